/*
 * Shows a shared chat as a vertical list and lets the signed-in user post to it. onCreate wires
 * the send button and loads the list once. SohbetGonder posts the typed text under the stored user
 * id and, once the server answers, clears the box and calls SohbetList again so the new message
 * shows. Each load builds a fresh SohbetAdapter from the whole returned list instead of appending
 * to the old one.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.adapters.SohbetAdapter;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class ChatRoomActivity extends AppCompatActivity {
    private Context context = this;

    private RecyclerView liste;
    private EditText mesaj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        liste = findViewById(R.id.sohbet_list);
        // A RecyclerView draws nothing without a layout manager, so this must be set before any
        // adapter arrives.
        liste.setLayoutManager(new LinearLayoutManager(context));
        mesaj = findViewById(R.id.sohbet_edit);

        findViewById(R.id.sohbet_gonder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SohbetGonder();
            }
        });

        // The first load starts after the listener is set. Its result arrives later on the main
        // thread, where RetrofitClient posts callbacks.
        SohbetList();
    }

    private void SohbetList() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<SohbetResponse> call = apiService.sohbetGetir();
        call.enqueue(new retrofit2.Callback<SohbetResponse>() {
            @Override
            public void onResponse(Call<SohbetResponse> call, Response<SohbetResponse> response) {
                // Swapping in a new adapter redraws the full list from the returned data.
                liste.setAdapter(new SohbetAdapter(context, response.body().getSohbets()));
            }

            @Override
            public void onFailure(Call<SohbetResponse> call, Throwable t) {

            }
        });
    }

    private void SohbetGonder() {
        String message = mesaj.getText().toString();

        // Empty text sends nothing and leaves the box as it is. Whitespace-only text passes, since
        // TextUtils.isEmpty checks length only.
        if (TextUtils.isEmpty(message))
            return;

        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<ResponseBody> call = apiService.sohbetGonder(AppController.getInstance(context).getUser().getUser_id(), message);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The box is cleared only after a response arrives, so a send that fails keeps the
                // typed text.
                mesaj.setText("");
                SohbetList();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
