/*
 * Drives the picture-upload screen under Robolectric: a content URI is backed by a PNG read from
 * disk, the picker intent is answered with that URI, and then the upload button is pressed. One
 * test checks the warning for an empty selection, then checks that the stored profile picture URL
 * serves the same bytes. The other test checks that an advertiser's upload adds a banner row.
 */
package com.zalsadex.uncle.bahisheyecani;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends ForumTest {
    private static final Uri PICKED = Uri.parse("content://galeri/resim/7");

    /** Picks the picture in the system picker and uploads it; returns the bytes sent. */
    private static byte[] pickAndUpload(Activity upload) throws Exception {
        byte[] png = Files.readAllBytes(Path.of("stubs/img/ek.png"));
        // The resolver must know this URI before the picker result arrives, because the screen
        // reads the picture through it.
        shadowOf(upload.getContentResolver()).registerInputStreamSupplier(PICKED, () -> new ByteArrayInputStream(png));
        upload.findViewById(R.id.resim_sec).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the picker with RESULT_OK and the registered URI, as the system picker would.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICKED));
        upload.findViewById(R.id.resim_yukle).performClick();
        waitFor(() -> "Resim yüklendi".equals(ShadowToast.getTextOfLatestToast()));
        return png;
    }

    @Test
    public void profilePictureIsReplaced() throws Exception {
        Activity home = home("ahmet", "ahmet123");
        menu(home, R.id.nav_update_resim);
        Activity upload = next(home);
        upload.findViewById(R.id.resim_yukle).performClick();
        assertEquals("Önce bir resim seçin..!", ShadowToast.getTextOfLatestToast());
        // Pressing upload with nothing picked must not reach the server's resim_yukle path.
        assertFalse(server.calls.contains("resim_yukle"));

        byte[] png = pickAndUpload(upload);
        String url = RetrofitClient.getRetrofit().create(Api.class).profileGetir(1).execute().body().getPostUser().getResim();
        // The expected name assumes this is the first upload the server holds.
        assertEquals(server.url() + "img/yukleme1.png", url);
        // Fetching the URL checks that the server returns exactly the bytes that were sent.
        assertArrayEquals(png, new URL(url).openStream().readAllBytes());
    }

    @Test
    public void advertiserAddsABanner() throws Exception {
        Activity home = home("reklamci", "reklam123");
        home.findViewById(R.id.reklam_ver_button).performClick();
        pickAndUpload(next(home));
        // Logging in again builds a fresh home screen, so the list reflects the banners as they
        // stand after the upload.
        ListView banners = home("reklamci", "reklam123").findViewById(R.id.liste1);
        assertEquals(2, banners.getCount());
    }
}
