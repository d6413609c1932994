/*
 * A subcategory's node id and title, listed under a Category.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class SubCategory {
    private int node_id;
    private String title;

    public int getNode_id() {
        return node_id;
    }

    public String getTitle() {
        return title;
    }
}
