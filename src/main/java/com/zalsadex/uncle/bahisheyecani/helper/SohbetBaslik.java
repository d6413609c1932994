/*
 * A read-only conversation heading: the title, the starter's username, an int start time and an
 * image string.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class SohbetBaslik {
    private String title;
    private String username;
    private int start_date;
    private String sohbet_title_resim;

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public int getStart_date() {
        return start_date;
    }

    public String getSohbet_title_resim() {
        return sohbet_title_resim;
    }
}
