/*
 * Builds one forum-post row per Post. getView inflates the posts layout and fills in the username,
 * a formatted date, and the avatar and optional attachment images through Picasso. It also renders
 * the message body after converting its BBCode-style tags to HTML. The conversion strips quote
 * characters, reshapes the QUOTE header and runs a regex table one or more times. The result then
 * goes through Html.fromHtml and webLinksOnly, which keeps only http and https link spans. Tapping
 * the attachment image opens ShowAttachActivity, and the menu button offers to message the post's
 * author through UserAndSendMessageActivity unless the author is the current user, whose id comes
 * from AppController.
 */
package com.zalsadex.uncle.bahisheyecani.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.activities.ShowAttachActivity;
import com.zalsadex.uncle.bahisheyecani.activities.UserAndSendMessageActivity;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.Post;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PostAdapter extends BaseAdapter {
    private Context context;
    private List<Post> postList;
    /**
     * View-type value for rows written by the current user; every other row reports its own
     * position instead.
     */
    private int SELF=1000000;
    /**
     * The list is stored by reference, so changes the caller makes to it show up on the next
     * getCount or getView call.
     */
    public PostAdapter(Context context, List<Post> postList) {
        this.context = context;
        this.postList = postList;
    }
    @Override
    public int getItemViewType(final int position) {
        // Compares the post's user_id with the logged-in user's id from AppController. For
        // example, row 3 by someone else yields 3, while any row by the current user yields
        // 1000000.
        Post post=postList.get(position);
        int id= AppController.getInstance(context).getUser().getUser_id();
        if(post.getUser_id()==id){
            return SELF;
        }
        else {
            return position;
        }
    }
    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Post; code that needs the Post must index postList
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no listener,
        // visibility or text carries over from an earlier row.
        View view = LayoutInflater.from(context).inflate(R.layout.posts, null);
        final Post post = postList.get(position);
        TextView username = view.findViewById(R.id.post_username);
        TextView message = view.findViewById(R.id.post_message);
        TextView date = view.findViewById(R.id.post_date);
        CircleImageView resim = view.findViewById(R.id.post_image);
        final ImageView attach_resim = view.findViewById(R.id.attach_resim);
        Button button=view.findViewById(R.id.post_menu_button);
        // A content_id of 0 makes the tap do nothing; any other value is passed to
        // ShowAttachActivity under the key content_id.
        attach_resim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(post.getContent_id()==0){

               }
               else {
                   Intent intent=new Intent(context,ShowAttachActivity.class);
                   intent.putExtra("content_id",post.getContent_id());
                   context.startActivity(intent);
               }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's id is read at tap time, and a post by that same user gets a
                // toast instead of the dialog.
                int user_id=AppController.getInstance(context).getUser().getUser_id();
                if(post.getUser_id()!=user_id){
                    // The setCancelable(false) chained below on the same builder overrides this
                    // true, so the dialog closes only through its two buttons.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(context).setCancelable(true).setIcon(R.mipmap.ic_launcher);
                    alert.setMessage(post.getUsername()+" ad'lı kullanıcı'ya mesaj göndermek istiyor musunuz ?").setCancelable(false).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hands over the author's id and username so the message
                                    // screen knows who the recipient is.
                                    Intent intent = new Intent(context,UserAndSendMessageActivity.class);
                                    intent.putExtra("post_user_id",post.getUser_id());
                                    intent.putExtra("adapter_post_username",post.getUsername());
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                                // Has no action of its own; pressing the button just dismisses the
                                // dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
                else {
                    Toast.makeText(context, "Kendinize mesaj gönderemezsiniz..!" , Toast.LENGTH_SHORT).show();
                }
            }
        });
        String Message = post.getMessage();
        String regex="(\r\n|\r|\n|\n\r)";
        // Double and single quotes are removed so that text substituted into the single-quoted
        // href and style attributes below cannot end an attribute early. Apostrophes in ordinary
        // text are removed along with them.
        try {
            // A tag like [URL unfurl="true"]x[/URL] becomes [URL]x[/URL], which the plain URL
            // pattern then converts.
            if (Message.contains(" unfurl=\"true\"")) {
                Message = Message.replaceAll(" unfurl=\"true\"", "");
            }
            if (Message.contains("\"")) {
                Message = Message.replaceAll("\"", "");
            }
            if (Message.contains("'")) {
                Message = Message.replaceAll("'", "");
            }
            // Changes "[QUOTE=name, post: 12]" into "[QUOTEname]": it drops the "=", then cuts
            // from the tag's first comma up to its "]". The QUOTE pattern then captures "name" as
            // $1.
            if (Message.contains("[QUOTE")) {
                String quoted = Message.replaceAll("QUOTE=", "QUOTE");
                // With no comma in the tag, or its "]" first, substring throws. Control jumps to the
                // catch, and Message keeps the quote removals already made.
                int tag = quoted.indexOf("[QUOTE");
                String postRef = quoted.substring(quoted.indexOf(",", tag), quoted.indexOf("]", tag));
                // Only the first QUOTE tag decides the cut range, but replace removes every
                // occurrence of that exact text in the message.
                Message = quoted.replace(postRef, "");
            }
        }catch (Exception e){
            // After the toast, rendering carries on with whatever Message holds at the point of
            // failure.
            Toast.makeText(context,"Opss..! Hatalı bbcode",Toast.LENGTH_SHORT).show();
        }
        // Keys are regexes and values are replacement templates in which $1 and $2 refer to
        // capture groups. The map is rebuilt on every getView call.
        final Map<String, String> regexList = new HashMap<>();
        // Every kind of line break becomes <br/>, because Html.fromHtml treats raw newlines as
        // plain whitespace.
        regexList.put(regex,"<br/>");
        regexList.put("\\[B\\](.+?)\\[/B\\]", "<strong>$1</strong>");
        regexList.put("\\[I\\](.+?)\\[/I\\]", "<span style='font-style:italic;'>$1</span>");
        regexList.put("\\[U\\](.+?)\\[/U\\]", "<span style='text-decoration:underline;'>$1</span>");
        regexList.put("\\[S\\](.+?)\\[/S\\]", "<span style='text-decoration:line-through;'>$1</span>");
        // The size value goes verbatim into the style attribute, so [SIZE=4]x[/SIZE] gives <h6
        // style='4'>x</h6>.
        regexList.put("\\[SIZE=(.+?)\\](.+?)\\[/SIZE\\]", "<h6 style='$1'>$2</h6>");
        // This tag and the block tags that follow up to HIDE have no markup of their own; each
        // renders its content as an h1 heading.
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
        // Produces only an opening div before the content, e.g. [CENTER]x[/CENTER] gives <div
        // align='center'>x.
        regexList.put("\\[CENTER\\](.+?)\\[/CENTER\\]","<div align='center'>$1");
        // A bare URL uses its text as both target and label, while the = form below takes the
        // target from the attribute and the label from the inner text.
        regexList.put("\\[URL\\](.+?)\\[/URL\\]", "<a href='$1'>$1</a>");
        regexList.put("\\[URL=(.+?)\\](.+?)\\[/URL\\]", "<a href='$1'>$2</a>");
        regexList.put("\\[URL unfurl=(.+?)\\](.+?)\\[/URL\\]", "<a href='$1'>$2</a>");
        regexList.put("\\[COLOR=(.+?)\\](.+?)\\[/COLOR\\]", "<span style='color:$1;'>$2</span>");
        // The USER attribute goes into a color style, so [USER=5]name[/USER] wraps name in a span
        // styled color:5.
        regexList.put("\\[USER=(.+?)\\](.+?)\\[/USER\\]", "<span style='color:$1;'>$2</span>");
        // After the earlier trimming, [QUOTEname]body[/QUOTE] puts name as $1 in a bold header and
        // body as $2 inside the blockquote.
        regexList.put("\\[QUOTE(.+?)\\](.+?)\\[/QUOTE\\]", "<blockquote><strong>$1 ad'lı kullanıcı'dan alıntı</strong> $2</blockquote>");
        // Images are not shown inline; each becomes a text link to the image address.
        regexList.put("\\[IMG\\](.+?)\\[/IMG\\]", "<a href='$1'>Ekli resmi görüntüle </a>");
        // MEDIA tags carry only an id, which is appended to the matching site's address, e.g.
        // [MEDIA=youtube]abc[/MEDIA] links to the watch page with v=abc.
        regexList.put("\\[MEDIA=youtube\\](.+?)\\[/MEDIA\\]", "<a href='https://www.youtube.com/watch?v=$1'>https://www.youtube.com/watch?v=$1</a>");
        regexList.put("\\[MEDIA=twitter\\](.+?)\\[/MEDIA\\]","<a href='https://twitter.com/i/web/status/$1'>https://twitter.com/i/web/status/$1</a>");
        regexList.put("\\[MEDIA=instagram\\](.+?)\\[/MEDIA\\]","<a href='https://www.instagram.com/p/$1'>https://www.instagram.com/p/$1</a>");
        regexList.put("\\[MEDIA=dailymotion\\](.+?)\\[/MEDIA\\]","<a href='https://www.dailymotion.com/video/$1'>https://www.dailymotion.com/video/$1</a>");
        // The inner text ($2) is appended after a fixed attachments path, and the tag's attributes
        // ($1) are dropped.
        regexList.put("\\[ATTACH(.+?)\\](.+?)\\[/ATTACH]","<a href='https://forum.example/index.php?attachments/-jpg.$2'>Ekli dosyayı görüntüle </a>");
        // Entries run in HashMap iteration order, not in the order of the put calls. Since (.+?)
        // does not cross line terminators, a tag whose content spans lines matches only once the
        // line-break entry has already run.
        for (Map.Entry valeurs : regexList.entrySet()) {
            Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
        }
        // Each of these checks reruns the whole table when tag text still remains after the first
        // pass, for example a multi-line tag that can match only after its breaks have become
        // <br/>.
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
        // Matches any leftover closing tag; across the five checks, at most five extra passes run
        // after the first.
        if (Message.contains("[/")) {
            for (Map.Entry valeurs : regexList.entrySet()) {
                Message = Message.replaceAll(valeurs.getKey().toString(), valeurs.getValue().toString());
            }
        }
        // LinkMovementMethod makes the link spans in the message respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setLinkTextColor(Color.BLUE);
        // A null filename hides the attachment image, and any other value shows it; apart from
        // that, both branches fill the same date, username, images and message.
        if (post.getFilename() == null) {
            attach_resim.setVisibility(View.GONE);
            // post_date is taken as seconds, and multiplying by 1000L yields milliseconds in long
            // arithmetic, e.g. 1500000000 becomes 1500000000000.
            Date date1 = new Date(post.getPost_date() * 1000L);
            // The pattern is month-day-year followed by 24-hour time, and the formatter uses the
            // Turkey time zone whatever the device's own zone is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Turkey"));
            date.setText(simpleDateFormat.format(date1));
            username.setText(post.getUsername());
            Picasso.with(context).load(post.getPost_resim()).into(resim);
            Picasso.with(context).load(post.getFilename()).into(attach_resim);
            // The spans produced by Html.fromHtml pass through webLinksOnly before display, so
            // only web links remain clickable.
            message.setText(webLinksOnly(Html.fromHtml(Message)));
        } else if (post.getFilename() != null) {
            attach_resim.setVisibility(View.VISIBLE);
            Date date1 = new Date(post.getPost_date() * 1000L);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Turkey"));
            date.setText(simpleDateFormat.format(date1));
            username.setText(post.getUsername());
            Picasso.with(context).load(post.getPost_resim()).into(resim);
            Picasso.with(context).load(post.getFilename()).into(attach_resim);
            message.setText(webLinksOnly(Html.fromHtml(Message)));
        }
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setLinkTextColor(Color.BLUE);
        return view;
    }

    /**
     * Copies the spanned text with its spans and removes each URLSpan whose scheme is not http or
     * https, ignoring case. For example, a mailto: link or a relative href with no scheme keeps
     * its text but is no longer clickable. A span with a null URL is removed as well.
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
}
