/*
 * Signs a user in and moves on to the category screen. onCreate first checks the stored user: any
 * id other than -1 skips the form and goes straight on. Otherwise GirisYap checks the fields and
 * posts them to the login endpoint. On success it stores the returned user, starts a server
 * session for that id and opens CategoryActivity. Both ways out go through
 * SendUserToCategoryActivity, which calls finish, so pressing back does not return here.
 */
package com.zalsadex.uncle.bahisheyecani.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalsadex.uncle.bahisheyecani.R;
import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.clients.RetrofitClient;
import com.zalsadex.uncle.bahisheyecani.helper.AppController;
import com.zalsadex.uncle.bahisheyecani.helper.PostUser;
import com.zalsadex.uncle.bahisheyecani.responses.LoginResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SessionOlusturResponse;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private Context context = this;

    private EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check runs before setContentView, so a user who is already stored never sees the
        // login layout.
        if (AppController.getInstance(context).getUser().getUser_id() != -1) {
            SendUserToCategoryActivity();
            // The return stops the form from being inflated on an activity that is already
            // finishing.
            return;
        }

        setContentView(R.layout.activity_login);
        username = findViewById(R.id.login_username);
        password = findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GirisYap();
            }
        });
    }

    private void GirisYap() {
        String kullaniciAdi = username.getText().toString();
        String sifre = password.getText().toString();

        // If either field is empty, a toast is shown and no request is made.
        if (TextUtils.isEmpty(kullaniciAdi) || TextUtils.isEmpty(sifre)) {
            Toast.makeText(context, "Kullanıcı adı ve şifre boş olamaz..!", Toast.LENGTH_SHORT).show();
            return;
        }

        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<LoginResponse> call = apiService.login(kullaniciAdi, sifre);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A login the server turns down still arrives as a normal response, with an error
                // flag set. Its message is shown and nothing is stored.
                if (response.body().isError()) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                PostUser user = response.body().getUser();
                // The user is stored before the session call and the screen change, so the stored
                // user is in place before the next screen starts.
                AppController.getInstance(context).userLogin(user);
                // The session call is sent and not waited on. The next screen opens whatever its
                // outcome.
                SessionOlustur(user.getUser_id());
                SendUserToCategoryActivity();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(context, "Sunucuya bağlanılamadı..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void SessionOlustur(int user_id) {
        Api apiService = RetrofitClient.getRetrofit().create(Api.class);

        Call<SessionOlusturResponse> call = apiService.sessionOlustur(user_id);
        call.enqueue(new retrofit2.Callback<SessionOlusturResponse>() {
            @Override
            public void onResponse(Call<SessionOlusturResponse> call, Response<SessionOlusturResponse> response) {

            }

            @Override
            public void onFailure(Call<SessionOlusturResponse> call, Throwable t) {

            }
        });
    }

    private void SendUserToCategoryActivity() {
        startActivity(new Intent(context, CategoryActivity.class));
        finish();
    }
}
