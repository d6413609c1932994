/*
 * Carries a parsed reply whose "xf_attachment_data" array becomes a list of Atak items, next to
 * the shared "error" flag.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Atak;

import java.util.List;

public class AttachResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_attachment_data")
    private List<Atak> ataks;

    public AttachResponse(boolean error, List<Atak> ataks) {
        this.error = error;
        this.ataks = ataks;
    }

    public boolean isError() {
        return error;
    }

    /**
     * Returns null, not an empty list, when the reply lacks that key, because Gson leaves absent
     * fields unset.
     */
    public List<Atak> getAtaks() {
        return ataks;
    }
}
