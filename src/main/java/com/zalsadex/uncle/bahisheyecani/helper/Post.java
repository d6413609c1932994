/*
 * A read-only forum post that Gson fills from PostResponse's "xf_post" list. It holds the author's
 * id and name, the message text, an int post time, an image string, a content id and a file name.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class Post {
    private int user_id;
    private String username;
    private String message;
    private int post_date;
    private String post_resim;
    private int content_id;
    private String filename;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public int getPost_date() {
        return post_date;
    }

    public String getPost_resim() {
        return post_resim;
    }

    public int getContent_id() {
        return content_id;
    }

    public String getFilename() {
        return filename;
    }
}
