/*
 * Gson maps a login reply into this class: an "error" flag, a "message" string and the user object
 * under "xf_user", all exposed read-only.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.PostUser;

public class LoginResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    @SerializedName("xf_user")
    private PostUser user;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public PostUser getUser() {
        return user;
    }
}
