/*
 * Maps a reply's "error" flag and "xf_thread" array onto a list of the imported helper Thread
 * type, not java.lang.Thread, which that import shadows.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Thread;

import java.util.List;

public class ThreadResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("xf_thread")
    private List<Thread> threads;


    public ThreadResponse(boolean error, List<Thread> threads)
    {
        this.error = error;
        this.threads = threads;
    }

    public boolean isError() {
        return error;
    }

    public List<Thread> getThreads() {
        return threads;
    }
}
