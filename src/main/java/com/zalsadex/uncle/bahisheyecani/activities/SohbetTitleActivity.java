/*
 * Lists the signed-in user's conversation headings under a fixed title. The stored user id is read
 * when the request is built. The returned headings go straight into a SohbetBaslikAdapter once the
 * call answers on the main thread.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.adapters.SohbetBaslikAdapter;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetBaslikResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SohbetTitleActivity extends AppCompatActivity {
    private Context context = this;

    private ListView liste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        TextView title = findViewById(R.id.list_title);
        // The title is fixed text, unlike the other activity_list screens, which take theirs from
        // an intent extra.
        title.setText("Mesajlar");
        liste = findViewById(R.id.list_view);

        BaslikList();
    }

    private void BaslikList() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        // The id is read from AppController at request time, so it reflects whichever user is
        // stored then.
        Call<SohbetBaslikResponse> call = apiService.sohbetBaslikGetir(AppController.getInstance(context).getUser().getUser_id());
        call.enqueue(new retrofit2.Callback<SohbetBaslikResponse>() {
            @Override
            public void onResponse(Call<SohbetBaslikResponse> call, Response<SohbetBaslikResponse> response) {
                liste.setAdapter(new SohbetBaslikAdapter(context, response.body().getBasliks()));
            }

            @Override
            public void onFailure(Call<SohbetBaslikResponse> call, Throwable t) {

            }
        });
    }
}
