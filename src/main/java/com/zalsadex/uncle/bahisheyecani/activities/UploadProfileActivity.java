/*
 * Lets the user pick an image, previews it and uploads it as a multipart request. The pick button
 * opens a system content chooser, and onActivityResult keeps the chosen Uri and shows it.
 * ResimYukle reads the whole image, wraps it as the "resim" part and asks yukle for the call, so a
 * subclass changes only the endpoint. On success the preview is reloaded from the URL the server
 * returns.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.responses.UpdateResimResponse;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Picks an image, previews it and uploads it as the signed-in user's picture; UploadBannerActivity
 * changes only where it goes.
 */
public class UploadProfileActivity extends AppCompatActivity {
    /**
     * Request code that ties the chooser's result back to this screen in onActivityResult. Results
     * with any other code are ignored.
     */
    private static final int RESIM_SEC = 1;

    private Context context = this;

    private ImageView preview;
    /**
     * Null until a pick succeeds. A later pick replaces it.
     */
    private Uri resimUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        preview = findViewById(R.id.upload_preview);

        findViewById(R.id.resim_sec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RESIM_SEC);
            }
        });

        findViewById(R.id.resim_yukle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResimYukle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the earlier choice and its preview in place.
        if (requestCode == RESIM_SEC && resultCode == RESULT_OK && data != null) {
            resimUri = data.getData();
            preview.setImageURI(resimUri);
        }
    }

    private void ResimYukle() {
        if (resimUri == null) {
            Toast.makeText(context, "Önce bir resim seçin..!", Toast.LENGTH_SHORT).show();
            return;
        }

        byte[] resim;
        try {
            // The whole stream is read into one byte array before upload, so the full image is
            // held in memory.
            resim = Okio.buffer(Okio.source(getContentResolver().openInputStream(resimUri))).readByteArray();
        } catch (IOException e) {
            Toast.makeText(context, "Resim okunamadı..!", Toast.LENGTH_SHORT).show();
            return;
        }

        MultipartBody.Part part = MultipartBody.Part.createFormData("resim", "resim.png",
                RequestBody.create(MediaType.parse("image/*"), resim));

        Call<UpdateResimResponse> call = yukle(RetrofitClient.getRetrofit().create(Api.class), part);
        call.enqueue(new retrofit2.Callback<UpdateResimResponse>() {
            @Override
            public void onResponse(Call<UpdateResimResponse> call, Response<UpdateResimResponse> response) {
                // The preview is reloaded from the image URL the server returns, so it shows the
                // stored upload, not the local file.
                Glide.with(context).load(response.body().getUpdateResim().getResim()).into(preview);
                Toast.makeText(context, "Resim yüklendi", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<UpdateResimResponse> call, Throwable t) {
                Toast.makeText(context, "Resim yüklenemedi..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Default upload target. It sends the stored user id as a text/plain part beside the image.
     * UploadBannerActivity overrides it to post to the banner endpoint with no user id.
     */
    protected Call<UpdateResimResponse> yukle(Api apiService, MultipartBody.Part resim) {
        int user_id = AppController.getInstance(context).getUser().getUser_id();
        return apiService.resimYukle(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(user_id)), resim);
    }
}
