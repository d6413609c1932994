/*
 * These tests check the login screen: a right pair opens the home screen and is remembered, empty
 * fields never reach the server, and a wrong password shows the server's refusal.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalsadex.uncle.bahisheyecani.activities.CategoryActivity;
import com.zalsadex.uncle.bahisheyecani.activities.LoginActivity;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ForumTest {

    @Test
    public void rightPairOpensHomeAndIsRemembered() throws Exception {
        Activity login = login("ahmet", "ahmet123");
        assertEquals(CategoryActivity.class.getName(), started(login));
        // The id of the account is saved through AppController, and the server records a session
        // for it.
        assertEquals(1, AppController.getInstance(app).getUser().getUser_id());
        waitFor(() -> server.find("sessions", "user_id", "1") != null);

        // Without logout, the launcher forwards the remembered user straight to CategoryActivity.
        LoginActivity again = launch();
        assertEquals(CategoryActivity.class.getName(), started(again));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() throws Exception {
        // An empty password is refused on the device: a toast appears, the server log has no
        // "login" call and no screen is started.
        Activity login = login("ahmet", "");
        assertEquals("Kullanıcı adı ve şifre boş olamaz..!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("login"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        // A wrong password does reach the server. Its refusal shows as a toast and the login
        // screen stays.
        Activity login = login("ahmet", "yanlis");
        assertEquals("Kullanıcı adı veya şifre hatalı..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.calls.contains("login"));
    }
}
