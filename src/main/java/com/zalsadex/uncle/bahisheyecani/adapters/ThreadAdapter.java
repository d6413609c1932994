/*
 * Shows each thread in a two-line row: the title, then the starter's name and the thread's start
 * time.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.helper.Thread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lists a node's threads with title, starter and date.
 */
public class ThreadAdapter extends BaseAdapter {
    private Context context;
    private List<Thread> threadList;

    public ThreadAdapter(Context context, List<Thread> threadList) {
        this.context = context;
        this.threadList = threadList;
    }

    @Override
    public int getCount() {
        return threadList.size();
    }

    @Override
    public Object getItem(int position) {
        return threadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent gives the row default layout params. A new row is made on
        // every call.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, null);
        TextView title = view.findViewById(android.R.id.text1);
        TextView starter = view.findViewById(android.R.id.text2);
        Thread thread = threadList.get(position);
        title.setText(thread.getTitle());
        // A new formatter is built for each row. The pattern puts the month before the day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        // Times are shown in the Turkey time zone, whatever the device's own zone is.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Turkey"));
        // post_date is taken as seconds since the epoch, and times 1000 gives the milliseconds
        // that Date expects. Because 1000L is a long, the product is computed in long. In int
        // arithmetic it would overflow for any value above 2,147,483.
        starter.setText(thread.getUsername() + " - " + simpleDateFormat.format(new Date(thread.getPost_date() * 1000L)));
        return view;
    }
}
