/*
 * Gson fills this from a reply whose "xf_conversation_master" array becomes SohbetBaslik items,
 * next to the "error" flag.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.SohbetBaslik;

import java.util.List;

public class SohbetBaslikResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_conversation_master")
    private List<SohbetBaslik> basliks;

    public SohbetBaslikResponse(boolean error, List<SohbetBaslik> basliks) {
        this.error = error;
        this.basliks = basliks;
    }

    public boolean isError() {
        return error;
    }


    /**
     * Returns null rather than an empty list when the array key is missing from the reply.
     */
    public List<SohbetBaslik> getBasliks() {
        return basliks;
    }

}
