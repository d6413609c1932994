/*
 * Gson reads the "categories" array of a reply into this list; each element becomes a Category
 * with its own subcategory list.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Category;

import java.util.List;

public class CategoryResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
