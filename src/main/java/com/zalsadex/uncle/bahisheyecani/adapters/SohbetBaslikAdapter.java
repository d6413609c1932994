/*
 * Shows chat topics as list rows. For each SohbetBaslik the row shows the title, the starter's
 * username, the start time (given in seconds) formatted in the Turkey time zone, and an avatar
 * loaded with Picasso.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.helper.SohbetBaslik;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SohbetBaslikAdapter extends BaseAdapter {
    private Context context;
    private List<SohbetBaslik> baslikList;
    private int SELF=1000000;

    public SohbetBaslikAdapter(Context context, List<SohbetBaslik> baslikList) {
        this.context = context;
        this.baslikList = baslikList;
    }

    @Override
    public int getCount() {
        return baslikList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the SohbetBaslik.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call without reusing convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.sohbet_title, null);
        TextView title = view.findViewById(R.id.sohbet_title);
        TextView username = view.findViewById(R.id.sohbet_username);
        TextView date = view.findViewById(R.id.start_date);
        CircleImageView sohbet_image = view.findViewById(R.id.sohbet_image);

        SohbetBaslik sohbetBaslik=baslikList.get(position);
        title.setText(sohbetBaslik.getTitle());
        username.setText(sohbetBaslik.getUsername());
        // start_date is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 60 becomes 60000.
        Date date1 = new Date(sohbetBaslik.getStart_date() * 1000L);
        // Month-day-year with 24-hour time, always rendered in the Turkey time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Turkey"));
        date.setText(simpleDateFormat.format(date1));
        Picasso.with(context).load(sohbetBaslik.getSohbet_title_resim()).into(sohbet_image);
        return view;
    }
}
