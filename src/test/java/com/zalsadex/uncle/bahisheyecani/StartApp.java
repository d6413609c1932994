/*
 * Prints a text dump of the launcher screen under Robolectric. It prints the server url and the
 * activity's class name, then walks the view tree depth-first. For each shown TextView, it prints
 * the class name and its text, or its hint when the text is empty. Buttons and edit fields extend
 * TextView, so they are printed too.
 */
package com.zalsadex.uncle.bahisheyecani;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The app's start: the forum server stand-in, then the launcher screen in Robolectric, printed. */
public class StartApp extends ForumTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Forum server: " + server.url() + "\nScreen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : text.getHint()));
        }
        // The instanceof test in the loop condition stops the recursion at leaf views, which have
        // no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
