/*
 * Reads a reply whose "message" key is an object, parsed into UpdateResim, next to the "error"
 * flag, and the constructor also lets code build one without JSON.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.UpdateResim;

public class UpdateResimResponse {
    
    @SerializedName("error")
    private boolean error;
    
    @SerializedName("message")
    private UpdateResim updateResim;
    
    public UpdateResimResponse(boolean error, UpdateResim updateResim) {
        this.error = error;
        this.updateResim = updateResim;
    }

    public boolean isError() {
        return error;
    }

    public UpdateResim getUpdateResim() {
        return updateResim;
    }
}
