/*
 * Gson maps a post-list reply into this class; the posts come from the "xf_post" key as Post
 * entries.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Post;

import java.util.List;

public class PostResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_post")
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
