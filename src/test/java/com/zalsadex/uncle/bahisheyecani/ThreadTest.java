/*
 * These tests check thread browsing: a subcategory lists its threads, and posts render their
 * bbcode into spans. They also cover a malformed quote that still renders, the attachment button
 * opening the images of a post, and the post menu allowing messages only to other posters.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.activities.CategoryActivity;
import com.zalsadex.uncle.bahisheyecani.activities.ShowAttachActivity;
import com.zalsadex.uncle.bahisheyecani.activities.UserAndSendMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ThreadTest extends ForumTest {

    /**
     * Builds a fresh row view on each call, with no view to reuse, so each call gets newly bound
     * views.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void subcategoryListsItsThreads() throws Exception {
        CategoryActivity home = home("ahmet", "ahmet123");
        subcategory(home, 0, 0);
        Activity threads = next(home);
        ListView list = list(threads);
        // The thread screen's title shows the subcategory name, and its two rows use the standard
        // text1 and text2 views: the title, then "author - date".
        assertEquals("Duyurular", text(list.getRootView(), R.id.list_title));
        assertEquals(2, list.getCount());
        assertEquals("Foruma hoş geldiniz", text(row(list, 0), android.R.id.text1));
        assertEquals("ahmet - 11-15-2023 01:13:20", text(row(list, 0), android.R.id.text2));

        // The second subcategory has no threads, so its list loads with zero rows.
        subcategory(home, 0, 1);
        assertEquals(0, list(next(home)).getCount());
    }

    @Test
    public void postsAreRenderedFromBbcode() throws Exception {
        ListView posts = posts(0);
        assertEquals(2, posts.getCount());
        View first = row(posts, 0);
        Spanned message = (Spanned) ((TextView) first.findViewById(R.id.post_message)).getText();
        // The bbcode tags are removed from the text. The bold span runs from 0 to 7, which is
        // exactly the seven letters of "Merhaba", and one link span keeps its url.
        assertEquals("Merhaba herkese, site ve bu", message.toString());
        StyleSpan bold = message.getSpans(0, message.length(), StyleSpan.class)[0];
        assertEquals(0, message.getSpanStart(bold));
        assertEquals(7, message.getSpanEnd(bold));
        URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://forum.example", links[0].getURL());
        assertEquals("11-15-2023 01:13:20", text(first, R.id.post_date));
        // A post with attachments shows the attachment button; a post without any hides it with
        // GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.attach_resim).getVisibility());

        View second = row(posts, 1);
        assertEquals("mehmet", text(second, R.id.post_username));
        // The quote is rendered inline with its attribution, and the \s+ parts of the pattern
        // allow line breaks.
        assertTrue(text(second, R.id.post_message).matches("Evet,\\s+ahmet ad'lı kullanıcı'dan alıntı Merhaba\\s+Teşekkürler\\s*"));
        assertEquals(View.GONE, second.findViewById(R.id.attach_resim).getVisibility());
    }

    @Test
    public void malformedQuoteStillRenders() throws Exception {
        // The second thread's first post holds a malformed quote. The screen shows an error toast
        // but still renders the post's text.
        View post = row(posts(1), 0);
        assertEquals("Opss..! Hatalı bbcode", ShadowToast.getTextOfLatestToast());
        assertTrue(text(post, R.id.post_message).contains("Tamam"));
    }

    @Test
    public void attachmentOpensItsImages() throws Exception {
        ListView posts = posts(0);
        Activity screen = (Activity) posts.getContext();
        // Tapping the attachment button of a post without attachments starts no screen.
        row(posts, 1).findViewById(R.id.attach_resim).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        row(posts, 0).findViewById(R.id.attach_resim).performClick();
        // The post's content id, 500, goes along as the "content_id" extra, and the attachment
        // screen lists two images.
        assertEquals(500, shadowOf(screen).peekNextStartedActivity().getIntExtra("content_id", 0));
        Activity attachments = next(screen);
        assertTrue(attachments instanceof ShowAttachActivity);
        assertEquals(2, list(attachments).getCount());
    }

    @Test
    public void postMenuOffersAMessageToOthersOnly() throws Exception {
        ListView posts = posts(0);
        Activity screen = (Activity) posts.getContext();
        // Tapping the menu on one's own post only shows a toast and starts nothing.
        row(posts, 0).findViewById(R.id.post_menu_button).performClick();
        assertEquals("Kendinize mesaj gönderemezsiniz..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Tapping the menu on another user's post and confirming starts
        // UserAndSendMessageActivity. The intent carries that user's id, 2, and username as
        // extras.
        row(posts, 1).findViewById(R.id.post_menu_button).performClick();
        yes();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAndSendMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("post_user_id", 0));
        assertEquals("mehmet", intent.getStringExtra("adapter_post_username"));
    }
}
