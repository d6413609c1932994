/*
 * A category title with its list of SubCategory entries, filled by Gson through CategoryResponse.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

import java.util.List;

public class Category {
    private String title;
    private List<SubCategory> sub_categories;

    public String getTitle() {
        return title;
    }

    public List<SubCategory> getSubCategories() {
        return sub_categories;
    }
}
