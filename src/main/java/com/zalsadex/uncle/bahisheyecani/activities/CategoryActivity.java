/*
 * Builds the main screen after login: a drawer with the user's profile header, a banner list, and
 * an expandable category list whose entries open a thread screen. onCreate sets up the views and
 * then fires several Retrofit requests (profile, session update, chat image, banners, categories)
 * whose callbacks fill the views later on the main thread. The stored user from AppController
 * decides which category group is requested and whether the banner-upload button appears. The
 * device token saved by SPManager decides whether the chat button is shown. GCM registration
 * starts only when the stored user has no token yet.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.adapters.BannerAdapter;
import com.zalsadex.uncle.bahisheyecani.adapters.CategoryAdapter;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.fcm.SPManager;
import com.zalsadex.uncle.bahisheyecani.gcm.GCMRegistrationIntentService;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.Banner;
import com.zalsadex.uncle.bahisheyecani.helper.Category;
import com.zalsadex.uncle.bahisheyecani.helper.PostUser;
import com.zalsadex.uncle.bahisheyecani.helper.SubCategory;
import com.zalsadex.uncle.bahisheyecani.responses.AnaBannerResponse;
import com.zalsadex.uncle.bahisheyecani.responses.CategoryResponse;
import com.zalsadex.uncle.bahisheyecani.responses.PostUserResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SessionGuncelResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetResimResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Group id sent to the category request when the stored user's group id is -1.
     */
    private static final int DEFAULT_GROUP_ID = 2;
    /**
     * Users in this group see the banner-upload button; every other group has it hidden.
     */
    private static final int REKLAM_GROUP_ID = 3;

    /**
     * Holds the activity itself so that anonymous listeners and callbacks can pass it where a
     * Context is needed.
     */
    private Context context = this;

    /**
     * Replaced by the category response and read by the child-click listener, so its indices match
     * those of the adapter built from it.
     */
    private List<Category> list = new ArrayList<>();
    /**
     * Starts empty, so the banner adapter gets an empty list when the response has no body.
     */
    private List<Banner> bannerList = new ArrayList<>();
    private CategoryAdapter adapter;
    private BannerAdapter bannerAdapter;
    private ExpandableListView liste;
    private ListView bannerListe;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;

    private CircleImageView navProfileImage;
    private TextView navProfileUserName, navMessageCount, navReactionScore,
            navTrophyPoints;

    private Toolbar mToolbar;

    private Button sohbetButton, reklamButton;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private AdView adView;

    /**
     * onCreate fills in the view fields before it starts any request, because Retrofit delivers
     * callbacks on the main thread only after onCreate has returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        liste = findViewById(R.id.liste);
        bannerListe = findViewById(R.id.liste1);
        sohbetButton = findViewById(R.id.sohbet_giris_button);
        reklamButton = findViewById(R.id.reklam_ver_button);

        // Runs before the drawer is built; the chat check hides or shows sohbetButton, so that
        // view must already be looked up.
        TokenKayit();
        SessionGuncel();
        SohbetGiris();
        UploadSohbetResim();

        drawerLayout = findViewById(R.id.drawable_layout);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Syncs the toggle icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.navigation_view);

        // The request is sent before the header views are looked up below; this works because the
        // callback that writes to them cannot run until onCreate finishes.
        UserProfileInit();


        View view = navigationView.inflateHeaderView(R.layout.navigation_header);

        navProfileImage = view.findViewById(R.id.nav_profile_image);
        navProfileUserName = view.findViewById(R.id.nav_user_full_name);
        navMessageCount = view.findViewById(R.id.nav_messagecount);
        navReactionScore = view.findViewById(R.id.nav_reactionscore);
        navTrophyPoints = view.findViewById(R.id.nav_trophypoints);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                UserMenuSelector(menuItem);


                // Returning false leaves the tapped drawer item unmarked as selected.
                return false;
            }
        });

        if (AppController.getInstance(context).getUser().getUser_group_id() == REKLAM_GROUP_ID) {
            reklamButton.setVisibility(View.VISIBLE);
        } else {
            reklamButton.setVisibility(View.GONE);
        }

        BannerList();

        CategoryList();
        // At this point the category request is still pending, so the list has no adapter and this
        // call returns at once; the real sizing runs again in the response callback.
        setListViewHeight(liste);

        sohbetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendChatRoomActivity();
            }
        });

        reklamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendUserToUploadBannerActivity();
            }
        });


    }


    /**
     * Loads the banners and attaches a new BannerAdapter; when the body is null the current
     * bannerList (empty at first) is used, and on failure nothing is attached.
     */
    private void BannerList() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<AnaBannerResponse> call = apiService.anaBannerGetir();
        call.enqueue(new retrofit2.Callback<AnaBannerResponse>() {
            @Override
            public void onResponse(Call<AnaBannerResponse> call, Response<AnaBannerResponse> response) {
                if (response.body() != null) {
                    bannerList = response.body().getAnaBanner();
                }

                bannerAdapter = new BannerAdapter(context, bannerList);
                bannerListe.setAdapter(bannerAdapter);
            }

            @Override
            public void onFailure(Call<AnaBannerResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the expandable list's height to the sum of its rows, so it shows all rows at once
     * instead of scrolling on its own. Each group view is measured, along with every child of each
     * expanded group, and one divider is added between groups. Example: 3 expanded groups of 50px,
     * each with 2 children of 40px, and a 2px divider give 150 + 240 + 2 × 2 = 394px.
     */
    private void setListViewHeight(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();

        if(listAdapter == null){
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getGroupCount() ; i++) {
            View groupItem = listAdapter.getGroupView(i,true,null,listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            groupItem.measure(0,0);

            totalHeight +=groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)){
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i,j,false,null,listView);
                    listItem.measure(0,0);

                    totalHeight +=listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() -1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Fetches the stored user's profile and fills the drawer header with name, counters and image;
     * a null body or a null user leaves the header unchanged.
     */
    private void UserProfileInit() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<PostUserResponse> call = apiService.profileGetir(AppController.getInstance(context).getUser().getUser_id());
        call.enqueue(new retrofit2.Callback<PostUserResponse>() {
            @Override
            public void onResponse(Call<PostUserResponse> call, Response<PostUserResponse> response) {
                PostUser postUser = null;
                if (response.body() != null)
                {
                    postUser = response.body().getPostUser();
                }

                if (postUser == null) {
                    return;
                }

                navProfileUserName.setText(postUser.getUsername());
                navMessageCount.setText(String.valueOf(postUser.getMessage_count()));
                navReactionScore.setText(String.valueOf(postUser.getLike_count()));
                navTrophyPoints.setText(String.valueOf(postUser.getTrophy_points()));
                // Glide loads the image URL into the circular header image asynchronously.
                Glide.with(context).load(postUser.getResim()).into(navProfileImage);
            }

            @Override
            public void onFailure(Call<PostUserResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the home button and opens or closes the drawer; any other item
        // goes to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps drawer items to screens; logout asks first and only clears the session on "Evet".
     */
    private void UserMenuSelector(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.nav_mesajlar:
                SendUserToMessageActivity();
                break;

            case R.id.nav_logout:
                new AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setIcon(R.drawable.netronlogo)
                        .setMessage("Uygulama'dan çıkmak istediğinize emin misiniz ?")
                        .setCancelable(false)
                        .setPositiveButton("Evet",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        AppController.getInstance(context).logout();
                                        // The login screen is started without calling finish(), so
                                        // this activity stays on the back stack.
                                        SendUserToLoginActivity();
                                        return;

                                    }
                                })
                        .setNegativeButton("Hayır",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        return;
                                    }
                                }).show();
                break;

            case R.id.nav_update_resim:
                SendUserToUploadActivity();
                break;

        }
    }


    /**
     * Requests the categories for the stored user's group id, using DEFAULT_GROUP_ID when the
     * group id is -1. Both callbacks do the same work: they rebuild the adapter, expand every
     * group, and resize the list.
     */
    private void CategoryList() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        int userGroupId = AppController.getInstance(context).getUser().getUser_group_id();

        if (userGroupId == -1) {
            Call<CategoryResponse> call = apiService.categoryGetir(
                    DEFAULT_GROUP_ID
            );

            call.enqueue(new retrofit2.Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    if (response.body() != null) {
                        list = response.body().getCategories();
                    }

                    adapter = new CategoryAdapter(context, list);
                    liste.setAdapter(adapter);

                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        liste.expandGroup(i);
                    }

                    // Resizing has to follow expandGroup, because setListViewHeight counts child
                    // rows only for groups that are expanded.
                    setListViewHeight(liste);
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {

                }
            });
        } else {
            Call<CategoryResponse> call = apiService.categoryGetir(
                    userGroupId
            );

            call.enqueue(new retrofit2.Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    if (response.body() != null) {
                        list = response.body().getCategories();
                    }

                    adapter = new CategoryAdapter(context, list);
                    liste.setAdapter(adapter);

                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        liste.expandGroup(i);
                    }

                    setListViewHeight(liste);
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {

                }
            });
        }
        // Returning true consumes the click, so a tap on a group keeps it expanded and never
        // collapses it.
        liste.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                liste.expandGroup(i);

                return true;
            }
        });

        liste.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                // Parameter i is the group position and i1 the child position inside that group;
                // both index into list, the same data the adapter shows.
                SubCategory subCategory = list.get(i).getSubCategories().get(i1);
                Intent intent = new Intent(CategoryActivity.this, FetchThreadActivity.class);
                intent.putExtra("category_node_id", subCategory.getNode_id());
                intent.putExtra("category_title", subCategory.getTitle());
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Shows the chat button only when the saved device token equals the fixed string (case
     * ignored). Any other non-empty token hides it and shows an error toast. An empty or null
     * token returns early and leaves the button's visibility as the layout sets it.
     */
    public void SohbetGiris() {

        String deviceToken = SPManager.getInstance(context).getDeviceToken();

        if (TextUtils.isEmpty(deviceToken))
            return;

        String token = "YOUR_CHAT_PASSWORD";

        if (deviceToken.equalsIgnoreCase(token)) {
            sohbetButton.setVisibility(View.VISIBLE);
        } else if (!deviceToken.equalsIgnoreCase(token)) {
            Toast.makeText(context, "Sohbet şifresi hatalı..!", Toast.LENGTH_SHORT).show();
            sohbetButton.setVisibility(View.GONE);
        }
    }

    public void SendUserToUploadActivity() {
        Intent uploadIntent = new Intent(context, UploadProfileActivity.class);
        startActivity(uploadIntent);
    }

    /**
     * Unlike the other navigation helpers, this one finishes the current activity, so back from
     * the chat room does not return here.
     */
    private void SendChatRoomActivity() {
        Intent chatIntent = new Intent(context, ChatRoomActivity.class);
        startActivity(chatIntent);
        finish();
    }

    public void SendUserToMessageActivity() {
        Intent msgIntent = new Intent(context, SohbetTitleActivity.class);
        startActivity(msgIntent);

    }

    public void SendUserToLoginActivity() {
        Intent logIntent = new Intent(context, LoginActivity.class);
        startActivity(logIntent);
    }

    private void SendUserToUploadBannerActivity() {
        Intent bannerIntent = new Intent(context, UploadBannerActivity.class);
        startActivity(bannerIntent);
    }

    /**
     * Runs only when the stored user has no token. It registers a local receiver for
     * "RegistrationSuccess" and then checks Google Play services. If the services are available it
     * starts GCMRegistrationIntentService; otherwise it shows a toast, plus a system notification
     * when the error can be resolved by the user.
     */
    public void TokenKayit() {
        if (AppController.getInstance(context).getUser().getToken() == null) {

            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("RegistrationSuccess")) {

                    } else if (intent.getAction().equals("RegistrationTokenSent")) {

                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("RegistrationSuccess"));

            // Returns ConnectionResult.SUCCESS only when Play services are installed and usable on
            // the device.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

            if (ConnectionResult.SUCCESS != resultCode) {

                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                    Toast.makeText(getApplicationContext(),
                            "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                    GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());

                } else {

                    Toast.makeText(getApplicationContext(),
                            "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
                }
            } else {

                Intent intent = new Intent(this, GCMRegistrationIntentService.class);

                startService(intent);
            }
        }
    }


    /**
     * Sends the user id in both request parameters; the response and any failure are both ignored.
     */
    private void SessionGuncel() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<SessionGuncelResponse> call = apiService.sessionGuncel(
                AppController.getInstance(context).getUser().getUser_id(),
                AppController.getInstance(context).getUser().getUser_id()
        );
        call.enqueue(new retrofit2.Callback<SessionGuncelResponse>() {
            @Override
            public void onResponse(Call<SessionGuncelResponse> call, Response<SessionGuncelResponse> response) {

            }

            @Override
            public void onFailure(Call<SessionGuncelResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the user id for the chat image request, in both parameters; the response and any
     * failure are ignored.
     */
    private void UploadSohbetResim() {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        int user_id = AppController.getInstance(context).getUser().getUser_id();

        if (String.valueOf(user_id) == null)
            return;

        Call<SohbetResimResponse> call = apiService.sohbetResim(
                user_id,
                user_id
        );
        call.enqueue(new retrofit2.Callback<SohbetResimResponse>() {
            @Override
            public void onResponse(Call<SohbetResimResponse> call, Response<SohbetResimResponse> response) {

            }

            @Override
            public void onFailure(Call<SohbetResimResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that TokenKayit may have registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Not calling super means the back key does nothing on this screen; leaving happens only
     * through navigation or logout.
     */
    @Override
    public void onBackPressed() {

    }

}
