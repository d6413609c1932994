/*
 * Parses a reply whose "message" key holds an object, read as SohbetResim, next to the "error"
 * flag.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.SohbetResim;

public class SohbetResimResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private SohbetResim sohbetResim;

    public SohbetResimResponse(boolean error, SohbetResim sohbetResim)
    {
        this.error = error;
        this.sohbetResim = sohbetResim;

    }

    public boolean isError() {
        return error;
    }

    /**
     * Gson rejects a string "message" for this type, since the field expects a JSON object.
     */
    public SohbetResim getSohbetResim() {
        return sohbetResim;
    }

}
