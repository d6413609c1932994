package com.zalsadex.uncle.bahisheyecani.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.fcm.SPManager;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.PostUser;

import java.io.IOException;

/**
 * Gets a push token, keeps it on the device and on the signed-in user, sends it to the server and
 * broadcasts "RegistrationSuccess".
 */
public class GCMRegistrationIntentService extends IntentService {

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken();
            // Stored on the device before the upload, so the device keeps the token even when the
            // server call below throws.
            SPManager.getInstance(this).storeToken(token);

            PostUser user = AppController.getInstance(this).getUser();
            // execute() blocks until the server answers, which onHandleIntent allows because it
            // runs off the main thread. With nobody signed in, the id sent is -1.
            RetrofitClient.getRetrofit().create(Api.class).tokenKayit(user.getUser_id(), token).execute();
            user.setToken(token);
            AppController.getInstance(this).userLogin(user);

            // Sent only after every step above has succeeded; an IOException skips it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RegistrationSuccess"));
        } catch (IOException e) {
            // The token stays unsaved on the user, so CategoryActivity's TokenKayit asks again.
        }
    }
}
