/*
 * This is the base for the Robolectric screen tests. It builds one ForumServer per JVM, publishes
 * its url in the "forum.url" system property and resets it before every test. Helpers drive the
 * real activities: launch opens the launcher screen, login and home sign in and wait, and next and
 * started read the intent that a screen started. Checks that depend on server replies poll through
 * waitFor, which runs the main looper and sleeps in turn. Chained helpers such as posts reach a
 * thread's posts in one call.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.activities.CategoryActivity;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;

import forum.ForumServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app from its launcher against the forum server stand-in, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTest {
    /**
     * The field is static, so one server outlives the per-test instances that JUnit creates and is
     * shared by every subclass.
     */
    protected static ForumServer server;
    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Only the first test creates the server and sets the property; later tests reuse it and
        // only reset it.
        if (server == null) {
            server = new ForumServer(0);
            System.setProperty("forum.url", server.url());
        }
        // Each test starts from the server's reset state, so calls, sessions or failing routes
        // from an earlier test do not carry over.
        server.reset();
    }

    /**
     * Each round idles the main looper for 10 ms of simulated time and then tests the condition.
     * If the condition is still false, the round sleeps 10 ms of real time. After 500 rounds,
     * about 5 seconds of real sleep, the test fails.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            // This is java.lang.Thread, since this package does not see helper.Thread. The real
            // sleep gives work outside the main looper time to finish.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The unchecked cast trusts the caller. If T does not match the intent's component class,
        // the failure is a ClassCastException at the caller's assignment. An intent without a
        // component throws a NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views and onCreate work exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager builds the launcher intent from the app's manifest, so this opens
        // whatever screen is declared as the entry point.
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
    }

    /** Signs out, types the pair into the login screen, taps and waits until a screen opens or a message shows. */
    protected static Activity login(String username, String password) throws Exception {
        // Signing out first makes the launcher show the login form. LoginTest shows that a
        // remembered user is sent straight to the home screen instead.
        AppController.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity login = launch();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Clearing old toasts keeps a toast from an earlier step from ending the wait at once.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity or next.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return login;
    }

    /** Signs in from the launcher and opens the home screen with its lists loaded. */
    protected static CategoryActivity home(String username, String password) throws Exception {
        // If login failed, no activity was started, and open throws a NullPointerException on the
        // missing intent.
        CategoryActivity home = open(shadowOf(login(username, password)).getNextStartedActivity());
        // The home screen is ready only when both the category list (liste) and the banner list
        // (liste1) have adapters.
        waitFor(() -> ((ExpandableListView) home.findViewById(R.id.liste)).getExpandableListAdapter() != null
                && ((ListView) home.findViewById(R.id.liste1)).getAdapter() != null);
        return home;
    }

    protected static <T extends Activity> T next(Activity activity) throws Exception {
        // next and started both consume the queued intent, so calling one of them uses up what the
        // other would have read.
        return open(shadowOf(activity).getNextStartedActivity());
    }

    protected static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The item's action runs as if it were tapped, with no flags.
     */
    protected static void menu(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    protected static void yes() throws InterruptedException {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so this returns after a single 10 ms looper idle. That
        // lets work the button posted run, with no real sleep.
        waitFor(() -> true);
    }

    protected static void subcategory(Activity home, int group, int child) {
        ExpandableListView liste = home.findViewById(R.id.liste);
        // Packed positions must be turned into flat list positions, and these depend on which
        // groups are expanded. With the first group expanded, group 0 child 0 is flat position 1,
        // since its header is at 0, and child 1 is flat position 2.
        liste.performItemClick(null, liste.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** The list of a screen, once the server's answer is shown. */
    protected static ListView list(Activity activity) throws Exception {
        // Several screens share the id list_view, so this helper serves the thread, post,
        // conversation and attachment lists alike.
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens, as ahmet, the thread at the given row of the first subcategory and returns its posts. */
    protected static ListView posts(int row) throws Exception {
        // The thread row index picks which fixture thread opens. ThreadTest uses row 0 for the
        // thread with a normal quote and row 1 for the thread with the malformed quote.
        CategoryActivity home = home("ahmet", "ahmet123");
        subcategory(home, 0, 0);
        Activity threads = next(home);
        list(threads).performItemClick(null, row, 0);
        return list(next(threads));
    }
}
