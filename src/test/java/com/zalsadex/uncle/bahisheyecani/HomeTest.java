/*
 * These tests check the home screen against the server for each user group. They cover the
 * category tree, banners and the drawer header with the user's counters. They also cover the
 * session time and chat picture sent to the server, push token registration, and the chat and
 * advertiser buttons. Most tests sign in through home; others build CategoryActivity directly to
 * reuse the remembered user, or to run with no user after logout.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.activities.CategoryActivity;
import com.zalsadex.uncle.bahisheyecani.activities.ChatRoomActivity;
import com.zalsadex.uncle.bahisheyecani.activities.LoginActivity;
import com.zalsadex.uncle.bahisheyecani.activities.SohbetTitleActivity;
import com.zalsadex.uncle.bahisheyecani.activities.UploadBannerActivity;
import com.zalsadex.uncle.bahisheyecani.activities.UploadProfileActivity;
import com.zalsadex.uncle.bahisheyecani.fcm.SPManager;
import com.zalsadex.uncle.bahisheyecani.gcm.GCMRegistrationIntentService;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ForumTest {
    /**
     * pushRegistration expects this toast while the signed-in user has no token, and expects it to
     * be absent once the registration service has stored one.
     */
    private static final String PLAY_SERVICES_MISSING = "Google Play Service is not install/enabled in this device!";

    /**
     * The tree is flattened into "Group:child,child," text, for example
     * "Genel:Duyurular,Tanışma,Spor:Futbol,". The method asserts that every group is expanded and
     * assumes group and child rows are TextViews.
     */
    private static String categories(CategoryActivity home) {
        ExpandableListView liste = home.findViewById(R.id.liste);
        ExpandableListAdapter adapter = liste.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Expanded groups are part of what subcategory relies on, since flat positions only
            // count visible children.
            assertTrue(liste.isGroupExpanded(i));
            text.append(((TextView) adapter.getGroupView(i, true, null, liste)).getText()).append(":");
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                text.append(((TextView) adapter.getChildView(i, j, false, null, liste)).getText()).append(",");
            }
        }
        return text.toString();
    }

    @Test
    public void categoriesOfTheUsersGroup() throws Exception {
        // Different accounts get different category sets. The account in group three sees only its
        // one advertising group.
        assertEquals("Genel:Duyurular,Tanışma,Spor:Futbol,", categories(home("mehmet", "mehmet123")));
        assertEquals("Reklam:Reklam verenler,", categories(home("reklamci", "reklam123")));
        // After logout the default user has group id -1. Building CategoryActivity directly skips
        // the login screen, and it still gets the first account's set.
        AppController.getInstance(app).logout();
        CategoryActivity nobody = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> ((ExpandableListView) nobody.findViewById(R.id.liste)).getExpandableListAdapter() != null);
        assertEquals("Genel:Duyurular,Tanışma,Spor:Futbol,", categories(nobody));
    }

    @Test
    public void errorStatusLeavesTheListsEmpty() throws Exception {
        // Both home-screen routes are marked as failing, so the screen has to handle an error
        // reply for each list.
        server.failing.add("bannerlar");
        server.failing.add("kategoriler");
        AppController.getInstance(app).logout();
        CategoryActivity nobody = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView banners = nobody.findViewById(R.id.liste1);
        // Even after errors the screen sets both adapters. The wait ends on empty lists rather
        // than timing out.
        waitFor(() -> banners.getAdapter() != null
                && ((ExpandableListView) nobody.findViewById(R.id.liste)).getExpandableListAdapter() != null);
        assertEquals("", categories(nobody));
        assertEquals(0, banners.getCount());
    }

    @Test
    public void bannersFromTheServer() throws Exception {
        ListView banners = home("ahmet", "ahmet123").findViewById(R.id.liste1);
        assertEquals(1, banners.getCount());
        // The banner's image path is resolved against the server's own url.
        assertEquals(server.url() + "img/banner.png", ((Banner) banners.getItemAtPosition(0)).getResim());
    }

    @Test
    public void drawerHeaderShowsTheUser() throws Exception {
        View header = home("ahmet", "ahmet123").findViewById(R.id.navigation_view);
        ImageView picture = header.findViewById(R.id.nav_profile_image);
        // The name and the picture load on their own schedules, so both are polled before the
        // counters are read.
        waitFor(() -> text(header, R.id.nav_user_full_name).equals("ahmet") && picture.getDrawable() != null);
        // The message count, reaction score and trophy points of account 1, joined with spaces.
        assertEquals("42 17 5", text(header, R.id.nav_messagecount) + " " + text(header, R.id.nav_reactionscore)
                + " " + text(header, R.id.nav_trophypoints));
    }

    @Test
    public void sessionTimeAndChatPictureReachTheServer() throws Exception {
        login("ahmet", "ahmet123");
        // Login creates the session row on the server. Zeroing its "last" value lets a later
        // positive value prove that the new home screen wrote it.
        waitFor(() -> server.find("sessions", "user_id", "1") != null);
        server.find("sessions", "user_id", "1").addProperty("last", 0);
        // No login here: the home screen works from the user remembered by the earlier login.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        waitFor(() -> server.find("sessions", "user_id", "1").get("last").getAsLong() > 0
                && server.find("users", "user_id", "1").has("sohbet_resim"));
        // The home screen copies the user's picture url into the server's sohbet_resim field.
        assertEquals(server.url() + "img/user1.png", server.find("users", "user_id", "1").get("sohbet_resim").getAsString());
    }

    @Test
    public void pushRegistration() throws Exception {
        home("ahmet", "ahmet123");
        // Under Robolectric, Play Services are not available, so the home screen shows this toast.
        assertTrue(ShadowToast.showedToast(PLAY_SERVICES_MISSING));

        // handleIntent runs the service's onHandleIntent on the test thread, so token storage and
        // the server call are done when it returns.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class).create().handleIntent();
        String token = SPManager.getInstance(app).getDeviceToken();
        // The same token must appear in three places: SPManager on the device, the server's user
        // row and the saved PostUser.
        assertEquals(token, server.find("users", "user_id", "1").get("token").getAsString());
        assertEquals(token, AppController.getInstance(app).getUser().getToken());
        ShadowToast.reset();
        // Reopening the home screen with the token now saved on the user must not show the Play
        // Services toast again.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        assertFalse(ShadowToast.showedToast(PLAY_SERVICES_MISSING));
    }

    @Test
    public void chatPasswordShowsTheChatButton() throws Exception {
        // The home screen compares the stored device token with its expected chat password. This
        // value makes the chat entry button visible.
        SPManager.getInstance(app).storeToken("YOUR_CHAT_PASSWORD");
        CategoryActivity home = home("ahmet", "ahmet123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.sohbet_giris_button).getVisibility());
        home.findViewById(R.id.sohbet_giris_button).performClick();
        // The button starts ChatRoomActivity.
        assertEquals(ChatRoomActivity.class.getName(), started(home));

        // Any other stored value makes a new home screen show the error toast and hide the button.
        SPManager.getInstance(app).storeToken("baska");
        home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals("Sohbet şifresi hatalı..!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.sohbet_giris_button).getVisibility());
    }

    @Test
    public void advertiserButtonOnlyForGroupThree() throws Exception {
        // Only the account in user group three sees the advertiser button, and the button starts
        // UploadBannerActivity.
        assertEquals(View.GONE, home("ahmet", "ahmet123").findViewById(R.id.reklam_ver_button).getVisibility());
        CategoryActivity home = home("reklamci", "reklam123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.reklam_ver_button).getVisibility());
        home.findViewById(R.id.reklam_ver_button).performClick();
        assertEquals(UploadBannerActivity.class.getName(), started(home));
    }

    @Test
    public void drawerMenu() throws Exception {
        CategoryActivity home = home("ahmet", "ahmet123");
        // Each drawer item is checked by the activity it starts. started consumes each intent, so
        // the next check sees only its own.
        menu(home, R.id.nav_mesajlar);
        assertEquals(SohbetTitleActivity.class.getName(), started(home));
        menu(home, R.id.nav_update_resim);
        assertEquals(UploadProfileActivity.class.getName(), started(home));
        // Logout asks for confirmation first. Once confirmed, the saved user is cleared back to
        // the default id of -1, and the login screen opens.
        menu(home, R.id.nav_logout);
        yes();
        assertEquals(-1, AppController.getInstance(app).getUser().getUser_id());
        assertEquals(LoginActivity.class.getName(), started(home));
    }
}
