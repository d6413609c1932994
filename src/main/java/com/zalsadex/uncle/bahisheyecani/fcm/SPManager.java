/*
 * Keeps the device token in a private preferences file named "sp_manager". getInstance builds a
 * new wrapper on every call, and all of them read the same file.
 */
package com.zalsadex.uncle.bahisheyecani.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {
    private SharedPreferences preferences;

    private SPManager(Context context) {
        preferences = context.getSharedPreferences("sp_manager", Context.MODE_PRIVATE);
    }

    public static SPManager getInstance(Context context) {
        return new SPManager(context);
    }

    public void storeToken(String token) {
        preferences.edit().putString("device_token", token).apply();
    }

    public String getDeviceToken() {
        // Returns null until storeToken has run.
        return preferences.getString("device_token", null);
    }
}
