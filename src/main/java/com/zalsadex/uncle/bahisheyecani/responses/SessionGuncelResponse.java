/*
 * Reads a reply made of an "error" flag and a plain "message" string, the same shape as
 * SessionOlusturResponse but kept as its own type.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;

public class SessionGuncelResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    public SessionGuncelResponse(boolean error, String message)
    {
        this.error = error;
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

}
