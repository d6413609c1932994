package com.zalsadex.uncle.bahisheyecani.clients;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The forum's address comes from the "forum.url" system property, so a run can point it elsewhere.
 * Callbacks run on the main thread, where the screens update their views.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Synchronized so that concurrent first calls build only one instance, which later calls
     * reuse. The base URL must end in "/" or the builder rejects it.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("forum.url", "https://forum.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
