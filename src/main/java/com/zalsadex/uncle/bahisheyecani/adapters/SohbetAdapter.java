/*
 * Binds a list of Sohbet chat messages into RecyclerView rows. Messages whose user_id matches the
 * current user from AppController use the my_sohbet layout, and all others use order_sohbet.
 * onBindViewHolder converts each message's BBCode-style tags to HTML in the same steps as
 * PostAdapter: quote stripping, QUOTE header trimming, a regex table applied one or more times,
 * then Html.fromHtml and webLinksOnly so that only http and https links remain. MeViewHolder holds
 * the username, message and avatar views that binding fills.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.Sohbet;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SohbetAdapter extends RecyclerView.Adapter<SohbetAdapter.MeViewHolder> {
    private Context context;
    private List<Sohbet> sohbets;
    /**
     * View type for the current user's messages, which onCreateViewHolder maps to the my_sohbet
     * layout.
     */
    private int SELF=1000000;

    public SohbetAdapter(Context context, List<Sohbet> sohbets) {
        this.context = context;
        this.sohbets = sohbets;
    }


    @Override
    public int getItemViewType(int position) {
        // Yields SELF for the current user's messages and the position for everyone else's, e.g.
        // row 2 by another user gives 2.
        Sohbet sohbet=sohbets.get(position);
       int id= AppController.getInstance(context).getUser().getUser_id();
       if(sohbet.getUser_id()==id){
           return SELF;
       }
       else {
           return position;
       }
    }
    @NonNull
    @Override
    public MeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Every view type other than SELF inflates order_sohbet; passing false leaves attaching
         // the view to RecyclerView.
         View view= (viewType==SELF)?LayoutInflater.from(context).inflate(R.layout.my_sohbet,parent,false) : LayoutInflater.from(context).inflate(R.layout.order_sohbet,parent,false);
        return new MeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeViewHolder holder, int position) {
        Sohbet sohbet=sohbets.get(position);
        String Message =sohbet.getMessage();
        String regex="(\r\n|\r|\n|\n\r)";
        // Quotes are stripped first because the generated attributes are single-quoted. The QUOTE
        // header is trimmed to "[QUOTEname]" by cutting from the tag's first comma to its "]".
        try {
            // Turns [URL unfurl="true"]x[/URL] into [URL]x[/URL] so that the plain URL pattern can
            // handle it.
            if (Message.contains(" unfurl=\"true\"")) {
                Message = Message.replaceAll(" unfurl=\"true\"", "");
            }
            if (Message.contains("\"")) {
                Message = Message.replaceAll("\"", "");
            }
            if (Message.contains("'")) {
                Message = Message.replaceAll("'", "");
            }
            if (Message.contains("[QUOTE")) {
                String quoted = Message.replaceAll("QUOTE=", "QUOTE");
                // With no comma in the tag, or its "]" first, this throws. Control goes to the catch
                // and the earlier removals stay in Message.
                int tag = quoted.indexOf("[QUOTE");
                String postRef = quoted.substring(quoted.indexOf(",", tag), quoted.indexOf("]", tag));
                // The cut range comes from the first QUOTE tag only, but replace removes every
                // occurrence of that exact text.
                Message = quoted.replace(postRef, "");
            }
        }catch (Exception e){
            // Binding continues after the toast with the removals made so far.
            Toast.makeText(context,"Opss..! Hatalı bbcode",Toast.LENGTH_SHORT).show();
        }
        // Regex keys map to replacement templates that use groups $1 and $2; the map is rebuilt on
        // each bind.
        final Map<String, String> regexList = new HashMap<>();
        // Line breaks of every form become <br/>, because Html.fromHtml treats raw newlines as
        // whitespace.
        regexList.put(regex,"<br/>");
        regexList.put("\\[B\\](.+?)\\[/B\\]", "<strong>$1</strong>");
        regexList.put("\\[I\\](.+?)\\[/I\\]", "<span style='font-style:italic;'>$1</span>");
        regexList.put("\\[U\\](.+?)\\[/U\\]", "<span style='text-decoration:underline;'>$1</span>");
        regexList.put("\\[S\\](.+?)\\[/S\\]", "<span style='text-decoration:line-through;'>$1</span>");
        regexList.put("\\[SIZE=(.+?)\\](.+?)\\[/SIZE\\]", "<h6 style='$1'>$2</h6>");
        // This tag and the following tags up to HIDE all render their content as an h1 heading.
        regexList.put("\\[LIST\\](.+?)\\[/LIST\\]", "<h1>$1</h1>");
        regexList.put("\\[RIGHT\\](.+?)\\[/RIGHT\\]", "<h1>$1</h1>");
        regexList.put("\\[INDENT\\](.+?)\\[/INDENT\\]", "<h1>$1</h1>");
        regexList.put("\\[ISPOILER\\](.+?)\\[/ISPOILER\\]", "<h1>$1</h1>");
        regexList.put("\\[CODE\\](.+?)\\[/CODE\\]", "<h1>$1</h1>");
        regexList.put("\\[TABLE\\](.+?)\\[/TABLE\\]", "<h1>$1</h1>");
        regexList.put("\\[TR\\](.+?)\\[/TR\\]", "<h1>$1</h1>");
        regexList.put("\\[TD\\](.+?)\\[/TD\\]", "<h1>$1</h1>");
        regexList.put("\\[HIDE-REPLY\\](.+?)\\[/HIDE-REPLY\\]", "<h1>$1</h1>");
        regexList.put("\\[HIDE-POST\\](.+?)\\[/HIDE-POST\\]", "<h1>$1</h1>");
        regexList.put("\\[HIDE-THANKS\\](.+?)\\[/HIDE-THANKS\\]", "<h1>$1</h1>");
        regexList.put("\\[HIDE-REPLY-THANKS\\](.+?)\\[/HIDE-REPLY-THANKS\\]", "<h1>$1</h1>");
        regexList.put("\\[SHOWTOGROUPS\\](.+?)\\[/SHOWTOGROUPS\\]", "<h1>$1</h1>");
        regexList.put("\\[HIDE\\](.+?)\\[/HIDE\\]", "<h1>$1</h1>");
        // Emits only an opening div before the content, e.g. [CENTER]x[/CENTER] gives <div
        // align='center'>x.
        regexList.put("\\[CENTER\\](.+?)\\[/CENTER\\]","<div align='center'>$1");
        regexList.put("\\[URL\\](.+?)\\[/URL\\]", "<a href='$1'>$1</a>");
        regexList.put("\\[URL=(.+?)\\](.+?)\\[/URL\\]", "<a href='$1'>$2</a>");
        regexList.put("\\[URL unfurl=(.+?)\\](.+?)\\[/URL\\]", "<a href='$1'>$2</a>");
        regexList.put("\\[COLOR=(.+?)\\](.+?)\\[/COLOR\\]", "<span style='color:$1;'>$2</span>");
        // The USER attribute is placed in a color style, e.g. [USER=5]n[/USER] gives a span styled
        // color:5 around n.
        regexList.put("\\[USER=(.+?)\\](.+?)\\[/USER\\]", "<span style='color:$1;'>$2</span>");
        // Given the trimmed form [QUOTEname]body[/QUOTE], name becomes the bold header and body
        // follows inside the blockquote.
        regexList.put("\\[QUOTE(.+?)\\](.+?)\\[/QUOTE\\]", "<blockquote><strong>$1 ad'lı kullanıcı'dan alıntı</strong> $2</blockquote>");
        // Unlike PostAdapter, this uses the image address itself as the link text.
        regexList.put("\\[IMG\\](.+?)\\[/IMG\\]", "<a href='$1'>$1</a>");
        regexList.put("\\[MEDIA=youtube\\](.+?)\\[/MEDIA\\]", "<a href='https://www.youtube.com/watch?v=$1'>https://www.youtube.com/watch?v=$1</a>");
        regexList.put("\\[MEDIA=twitter\\](.+?)\\[/MEDIA\\]","<a href='https://twitter.com/i/web/status/$1'>https://twitter.com/i/web/status/$1</a>");
        regexList.put("\\[MEDIA=instagram\\](.+?)\\[/MEDIA\\]","<a href='https://www.instagram.com/p/$1'>https://www.instagram.com/p/$1</a>");
        regexList.put("\\[MEDIA=dailymotion\\](.+?)\\[/MEDIA\\]","<a href='https://www.dailymotion.com/video/$1'>https://www.dailymotion.com/video/$1</a>");
        // Only the inner text ($2) is kept, appended to a fixed attachments path.
        regexList.put("\\[ATTACH(.+?)\\](.+?)\\[/ATTACH]","<a href='https://forum.example/index.php?attachments/-jpg.$2'>Ekli dosyayı görüntüle </a>");
        // Entries follow HashMap iteration order, not put order. Because (.+?) does not cross line
        // terminators, multi-line tags match only after the line-break entry has run.
        for (Map.Entry valeurs : regexList.entrySet()) {
            Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
        }
        // These checks rerun the full table when tag text survives the first pass; there are at
        // most five extra passes, the last triggered by any leftover closing tag.
        if (Message.contains("[B]")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        if (Message.contains("[CENTER]")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        if (Message.contains("[COLOR")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        if (Message.contains("[ATTACH")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        if (Message.contains("[/")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        // Makes the converted link spans respond to taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.message.setLinkTextColor(Color.BLUE);
        holder.usernameData.setText(sohbet.getUsername());
        // Non-web link spans are removed before the text is shown.
        holder.message.setText(webLinksOnly(Html.fromHtml(Message)));
        Picasso.with(context).load(sohbet.getSohbet_resim()).into(holder.sohbet_Resim);
    }

    /**
     * Copies the spanned text and removes each URLSpan whose scheme is missing or is not http or
     * https, ignoring case. For example, a mailto: link keeps its text but loses its link.
     */
    private static CharSequence webLinksOnly(Spanned html) {
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            String url = span.getURL();
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                builder.removeSpan(span);
            }
        }
        return builder;
    }

    @Override
    public int getItemCount() {
        return sohbets.size();
    }
    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content. Both layouts need these three ids for binding to work.
     */
    public class MeViewHolder extends RecyclerView.ViewHolder{
         TextView usernameData,message;
         CircleImageView sohbet_Resim;
         public MeViewHolder(@NonNull View itemView) {
             super(itemView);
             usernameData=itemView.findViewById(R.id.sohbet_username);
             message=itemView.findViewById(R.id.sohbet_message);
             sohbet_Resim=itemView.findViewById(R.id.user_chat_resim);
         }
     }
}
