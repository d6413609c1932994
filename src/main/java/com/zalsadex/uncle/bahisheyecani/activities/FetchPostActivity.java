/*
 * Lists the posts of one thread, titled with the thread title passed in the starting intent.
 * onCreate reads both extras and starts one asynchronous fetch. The callback runs on the main
 * thread and hands the returned posts to a PostAdapter for the ListView.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.adapters.PostAdapter;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.responses.PostResponse;

import retrofit2.Call;
import retrofit2.Response;

public class FetchPostActivity extends AppCompatActivity {
    private Context context = this;

    private ListView liste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        TextView title = findViewById(R.id.list_title);
        title.setText(getIntent().getStringExtra("thread_title"));
        liste = findViewById(R.id.list_view);

        // Without a "thread_id" extra the id defaults to 0, and that value is still sent to the
        // server.
        PostList(getIntent().getIntExtra("thread_id", 0));
    }

    private void PostList(int thread_id) {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<PostResponse> call = apiService.postGetir(thread_id);
        call.enqueue(new retrofit2.Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // The adapter is set only when the response arrives, so the list stays empty until
                // then.
                liste.setAdapter(new PostAdapter(context, response.body().getPosts()));
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {

            }
        });
    }
}
