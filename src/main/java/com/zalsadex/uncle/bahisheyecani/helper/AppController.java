/*
 * Stores the signed-in user as one Gson JSON string under the key "user" in the private
 * "app_controller" preferences. Each getInstance call builds a fresh wrapper, so all state lives
 * in that file.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the signed-in user in SharedPreferences; with nobody signed in the user's ids are -1.
 */
public class AppController {
    private static final String NOBODY = "{\"user_id\":-1,\"user_group_id\":-1}";

    private SharedPreferences preferences;

    private AppController(Context context) {
        preferences = context.getSharedPreferences("app_controller", Context.MODE_PRIVATE);
    }

    public static AppController getInstance(Context context) {
        return new AppController(context);
    }

    public void userLogin(PostUser user) {
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public PostUser getUser() {
        // With no "user" key, for example after logout, the NOBODY default parses to ids -1, null
        // strings and zero counts.
        return new Gson().fromJson(preferences.getString("user", NOBODY), PostUser.class);
    }

    public void logout() {
        preferences.edit().clear().apply();
    }
}
