/*
 * The user record that AppController saves and reloads as JSON, and that LoginResponse reads from
 * "xf_user". It holds ids, name, counters and picture. Only the token can change after loading, so
 * storing a new token means calling setToken and then saving the user again.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class PostUser {
    private int user_id;
    private int user_group_id;
    private String username;
    private int message_count;
    private int like_count;
    private int trophy_points;
    private String resim;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public int getUser_group_id() {
        return user_group_id;
    }

    public String getUsername() {
        return username;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getTrophy_points() {
        return trophy_points;
    }

    public String getResim() {
        return resim;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
