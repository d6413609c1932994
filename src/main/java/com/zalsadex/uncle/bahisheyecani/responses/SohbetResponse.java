/*
 * With no explicit constructor, instances come from Gson filling the "error" flag and the
 * "xf_conversation_message" array of Sohbet items.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Sohbet;

import java.util.List;

public class SohbetResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_conversation_message")
    private List<Sohbet> sohbets;

    public boolean isError() {
        return error;
    }


    public List<Sohbet> getSohbets() {
        return sohbets;
    }

}
