// Stand-in for the push service's instance id (GCM is not served): hands out a new random token.
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * The token is new on each call, while real tokens persist.
     */
    public String getToken() {
        return UUID.randomUUID().toString();
    }
}
