/*
 * Feeds a ListView with one image per banner. Each row is full width, 240 pixels tall, and loaded
 * by Glide from the banner's image URL.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsadex.uncle.bahisheyecani.helper.Banner;

import java.util.List;

/**
 * One banner image per row, loaded from its URL.
 */
public class BannerAdapter extends BaseAdapter {
    private Context context;
    private List<Banner> bannerList;

    public BannerAdapter(Context context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // The count follows the list given to the constructor. Changes to that list show only
        // after notifyDataSetChanged.
        return bannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is made on each call. convertView is ignored, so no row is reused.
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        Glide.with(context).load(bannerList.get(position).getResim()).into(view);
        return view;
    }
}
