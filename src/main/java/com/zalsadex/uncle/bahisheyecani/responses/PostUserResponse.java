/*
 * Wraps a reply holding an "error" flag and a single PostUser object under "xf_user", not a list
 * like the thread and attachment replies.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.PostUser;

public class PostUserResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_user")
    private PostUser postUser;

    public PostUserResponse(boolean error, PostUser postUser)
    {
        this.error = error;
        this.postUser = postUser;

    }

    public boolean isError() {
        return error;
    }

    public PostUser getPostUser() {
        return postUser;
    }

}
