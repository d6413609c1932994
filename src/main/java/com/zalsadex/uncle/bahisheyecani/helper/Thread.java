/*
 * A read-only thread entry: id, title, author name and an int post time. Inside this package the
 * simple name Thread hides java.lang.Thread.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class Thread {
    private int thread_id;
    private String title;
    private String username;
    private int post_date;

    public int getThread_id() {
        return thread_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public int getPost_date() {
        return post_date;
    }
}
