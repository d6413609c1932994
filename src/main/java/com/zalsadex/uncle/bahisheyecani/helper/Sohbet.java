/*
 * A read-only chat message: the author's id and name, the message text and an image string.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class Sohbet {
    private int user_id;
    private String username;
    private String message;
    private String sohbet_resim;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getSohbet_resim() {
        return sohbet_resim;
    }
}
