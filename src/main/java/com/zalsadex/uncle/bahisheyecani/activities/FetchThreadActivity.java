/*
 * Lists the threads of one category node and opens a thread's posts when a row is tapped. The node
 * id and title come from the starting intent. ThreadList fetches the threads asynchronously and
 * keeps the returned list in a field. The click listener reads that field by row position to pass
 * the thread's id and title on to FetchPostActivity.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.adapters.ThreadAdapter;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.Thread;
import com.zalsadex.uncle.bahisheyecani.responses.ThreadResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FetchThreadActivity extends AppCompatActivity {
    private Context context = this;

    /**
     * Starts empty and is replaced, not filled, by the fetched list.
     */
    private List<Thread> list = new ArrayList<>();
    private ListView liste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        TextView title = findViewById(R.id.list_title);
        title.setText(getIntent().getStringExtra("category_title"));
        liste = findViewById(R.id.list_view);

        // The fetch starts before the click listener is attached. That order does no harm, because
        // rows exist only once the response sets the adapter.
        ThreadList(getIntent().getIntExtra("category_node_id", 0));

        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position matches the list index because the adapter is built from this same
                // list.
                Thread thread = list.get(position);
                Intent intent = new Intent(context, FetchPostActivity.class);
                intent.putExtra("thread_id", thread.getThread_id());
                intent.putExtra("thread_title", thread.getTitle());
                startActivity(intent);
            }
        });
    }

    private void ThreadList(int node_id) {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<ThreadResponse> call = apiService.threadGetir(node_id);
        call.enqueue(new retrofit2.Callback<ThreadResponse>() {
            @Override
            public void onResponse(Call<ThreadResponse> call, Response<ThreadResponse> response) {
                // Assigning the field before building the adapter keeps the click listener and the
                // shown rows on one list.
                list = response.body().getThreads();
                liste.setAdapter(new ThreadAdapter(context, list));
            }

            @Override
            public void onFailure(Call<ThreadResponse> call, Throwable t) {

            }
        });
    }
}
