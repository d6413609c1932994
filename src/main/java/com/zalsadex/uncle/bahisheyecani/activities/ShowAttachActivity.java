/*
 * Shows the attachments of one content item as a column of images. The content id comes from the
 * starting intent. The fetched list feeds an inline ArrayAdapter whose rows are plain ImageViews,
 * each filled by Glide from its attachment's filename.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.Atak;
import com.zalsadex.uncle.bahisheyecani.responses.AttachResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ShowAttachActivity extends AppCompatActivity {
    private Context context = this;

    private ListView liste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        liste = findViewById(R.id.list_view);

        // A missing "content_id" extra falls back to 0, which is still sent.
        AttachList(getIntent().getIntExtra("content_id", 0));
    }

    private void AttachList(int content_id) {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<AttachResponse> call = apiService.attachGetir(content_id);
        call.enqueue(new retrofit2.Callback<AttachResponse>() {
            @Override
            public void onResponse(Call<AttachResponse> call, Response<AttachResponse> response) {
                // Resource id 0 is passed because getView is overridden and builds its own row, so
                // ArrayAdapter never inflates a layout.
                liste.setAdapter(new ArrayAdapter<Atak>(context, 0, response.body().getAtaks()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Each call makes a new ImageView. convertView is not reused.
                        ImageView view = new ImageView(context);
                        // Rows span the list's width and are a fixed 480 pixels tall.
                        // AbsListView.LayoutParams is the type a ListView expects for its
                        // children.
                        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
                        Glide.with(context).load(getItem(position).getFilename()).into(view);
                        return view;
                    }
                });
            }

            @Override
            public void onFailure(Call<AttachResponse> call, Throwable t) {

            }
        });
    }
}
