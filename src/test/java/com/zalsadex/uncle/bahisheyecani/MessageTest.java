/*
 * These tests check private conversations and the chat room. Messaging another poster from a
 * thread makes a new conversation for both sides, and the conversation list shows its rows. The
 * chat room tells own messages from others by background colour, renders quotes, and adds a sent
 * message to the list.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.fcm.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends ForumTest {

    /**
     * Signs in, opens the messages item of the drawer and returns the loaded conversation list.
     */
    private static ListView conversations(String username, String password) throws Exception {
        Activity home = home(username, password);
        menu(home, R.id.nav_mesajlar);
        return list(next(home));
    }

    /**
     * A fresh view holder is made for the position's view type, so the colour read depends only on
     * the view type and not on bound data.
     */
    private static int background(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return ((ColorDrawable) adapter.createViewHolder(list, adapter.getItemViewType(position)).itemView.getBackground()).getColor();
    }

    @Test
    public void messageToAPosterStartsAConversation() throws Exception {
        ListView posts = posts(0);
        // Row 1 is the other account's post; the post menu asks for confirmation before opening
        // the send screen.
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.post_menu_button).performClick();
        yes();
        Activity send = next((Activity) posts.getContext());
        assertEquals("mehmet ad'lı kullanıcı'ya mesaj", text(send.getWindow().getDecorView(), R.id.mesaj_kime));
        ((EditText) send.findViewById(R.id.mesaj_baslik)).setText("Soru");
        send.findViewById(R.id.mesaj_gonder).performClick();
        assertEquals("Başlık ve mesaj boş olamaz..!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("konusma_baslat"));

        ((EditText) send.findViewById(R.id.mesaj_icerik)).setText("Merhaba");
        send.findViewById(R.id.mesaj_gonder).performClick();
        // The send screen finishes itself after a successful send, so the wait ends on
        // isFinishing.
        waitFor(send::isFinishing);
        // The new conversation shows for both sides: the sender's list grows from 1 to 2, and the
        // recipient now has 3.
        assertEquals(2, conversations("ahmet", "ahmet123").getCount());
        assertEquals(3, conversations("mehmet", "mehmet123").getCount());
    }

    @Test
    public void conversationsOfTheSignedInUser() throws Exception {
        ListView list = conversations("ahmet", "ahmet123");
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The title, starter name and formatted start time are joined with spaces.
        assertEquals("Selam ahmet 11-15-2023 01:13:20", text(row, R.id.sohbet_title) + " "
                + text(row, R.id.sohbet_username) + " " + text(row, R.id.start_date));
        waitFor(() -> ((ImageView) row.findViewById(R.id.sohbet_image)).getDrawable() != null);
    }

    @Test
    public void chatRoomListsAndSendsMessages() throws Exception {
        // This stored token matches the chat password, so the chat button is visible and can be
        // tapped.
        SPManager.getInstance(app).storeToken("YOUR_CHAT_PASSWORD");
        Activity home = home("ahmet", "ahmet123");
        home.findViewById(R.id.sohbet_giris_button).performClick();
        Activity chat = next(home);
        RecyclerView list = chat.findViewById(R.id.sohbet_list);
        waitFor(() -> list.getAdapter() != null);
        // The first message is the signed-in user's own and the second is another user's. Their
        // view types give the two rows different backgrounds.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0xFFC8E6C9, background(list, 0));
        assertEquals(0xFFE3F2FD, background(list, 1));
        RecyclerView.ViewHolder own = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(own, 0);
        assertEquals("ahmet", text(own.itemView, R.id.sohbet_username));
        Spanned message = (Spanned) ((TextView) own.itemView.findViewById(R.id.sohbet_message)).getText();
        // The quote is rendered inline with its attribution line. The \s+ parts of the pattern
        // allow line breaks around it.
        assertTrue(message.toString().matches("Selam\\s+mehmet ad'lı kullanıcı'dan alıntı Naber\\s+millet\\s*"));
        // A bold span starts at character 0, on the message's first word.
        assertEquals(0, message.getSpanStart(message.getSpans(0, message.length(), StyleSpan.class)[0]));

        ((EditText) chat.findViewById(R.id.sohbet_edit)).setText("Yeni mesaj");
        chat.findViewById(R.id.sohbet_gonder).performClick();
        // After sending, the list grows from two messages to three, and the server log records
        // "sohbet_gonder".
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(server.calls.contains("sohbet_gonder"));
    }
}
