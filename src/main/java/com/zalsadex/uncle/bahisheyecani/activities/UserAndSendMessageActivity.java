/*
 * Writes a first message to another user and sends it. The recipient's id and name come from the
 * starting intent: the name labels the screen, and the id is captured for the send button.
 * MesajGonder requires both a title and a message. It posts them with the stored sender id and
 * closes the screen once the server responds.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class UserAndSendMessageActivity extends AppCompatActivity {
    private Context context = this;

    private EditText baslik, mesaj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        // Final so the click listener can capture it. A missing extra gives 0, which is still sent
        // as the recipient.
        final int post_user_id = getIntent().getIntExtra("post_user_id", 0);
        TextView kime = findViewById(R.id.mesaj_kime);
        // A missing name extra is joined into the label as the text "null".
        kime.setText(getIntent().getStringExtra("adapter_post_username") + " ad'lı kullanıcı'ya mesaj");
        baslik = findViewById(R.id.mesaj_baslik);
        mesaj = findViewById(R.id.mesaj_icerik);

        findViewById(R.id.mesaj_gonder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MesajGonder(post_user_id);
            }
        });
    }

    private void MesajGonder(int post_user_id) {
        String title = baslik.getText().toString();
        String message = mesaj.getText().toString();

        // Both fields must be non-empty. If either is empty, a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            Toast.makeText(context, "Başlık ve mesaj boş olamaz..!", Toast.LENGTH_SHORT).show();
            return;
        }

        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<ResponseBody> call = apiService.mesajGonder(AppController.getInstance(context).getUser().getUser_id(),
                post_user_id, title, message);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Toast.makeText(context, "Mesajınız gönderildi", Toast.LENGTH_SHORT).show();
                // finish runs only when a response arrives, so after a failure the typed text
                // stays for another try.
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Mesaj gönderilemedi..!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
