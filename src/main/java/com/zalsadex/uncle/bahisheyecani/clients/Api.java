/*
 * Declares the forum's HTTP endpoints as a Retrofit interface.
 * RetrofitClient.getRetrofit().create(Api.class) turns it into the service each screen calls, and
 * paths are relative to the configured base URL. Form-encoded POSTs send @Field values in the
 * body, and GETs put @Query values in the URL. The two multipart POSTs carry image uploads. Calls
 * typed ResponseBody hand back the raw body with no Gson conversion.
 */
package com.zalsadex.uncle.bahisheyecani.clients;

import com.zalsadex.uncle.bahisheyecani.responses.AnaBannerResponse;
import com.zalsadex.uncle.bahisheyecani.responses.AttachResponse;
import com.zalsadex.uncle.bahisheyecani.responses.CategoryResponse;
import com.zalsadex.uncle.bahisheyecani.responses.LoginResponse;
import com.zalsadex.uncle.bahisheyecani.responses.PostResponse;
import com.zalsadex.uncle.bahisheyecani.responses.PostUserResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SessionGuncelResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SessionOlusturResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetBaslikResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetResimResponse;
import com.zalsadex.uncle.bahisheyecani.responses.SohbetResponse;
import com.zalsadex.uncle.bahisheyecani.responses.ThreadResponse;
import com.zalsadex.uncle.bahisheyecani.responses.UpdateResimResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("session_olustur")
    Call<SessionOlusturResponse> sessionOlustur(@Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("session_guncel")
    Call<SessionGuncelResponse> sessionGuncel(@Field("user_id") int user_id, @Field("session_user_id") int session_user_id);

    @FormUrlEncoded
    @POST("token_kayit")
    Call<ResponseBody> tokenKayit(@Field("user_id") int user_id, @Field("token") String token);

    /**
     * GET parameters go into the query string; for example, user_id 5 becomes ?user_id=5 after the
     * path.
     */
    @GET("profile")
    Call<PostUserResponse> profileGetir(@Query("user_id") int user_id);

    @GET("kategoriler")
    Call<CategoryResponse> categoryGetir(@Query("user_group_id") int user_group_id);

    @GET("bannerlar")
    Call<AnaBannerResponse> anaBannerGetir();

    @FormUrlEncoded
    @POST("sohbet_resim")
    Call<SohbetResimResponse> sohbetResim(@Field("user_id") int user_id, @Field("resim_user_id") int resim_user_id);

    @GET("konular")
    Call<ThreadResponse> threadGetir(@Query("node_id") int node_id);

    @GET("mesajlar")
    Call<PostResponse> postGetir(@Query("thread_id") int thread_id);

    @GET("ekler")
    Call<AttachResponse> attachGetir(@Query("content_id") int content_id);

    @GET("konusmalar")
    Call<SohbetBaslikResponse> sohbetBaslikGetir(@Query("user_id") int user_id);

    /**
     * The sender is sent as user_id and the recipient as to_user_id, in that argument order.
     */
    @FormUrlEncoded
    @POST("konusma_baslat")
    Call<ResponseBody> mesajGonder(@Field("user_id") int user_id, @Field("to_user_id") int to_user_id,
                                   @Field("title") String title, @Field("message") String message);

    /**
     * Takes no parameters, so every caller gets the same shared chat.
     */
    @GET("sohbet")
    Call<SohbetResponse> sohbetGetir();

    @FormUrlEncoded
    @POST("sohbet_gonder")
    Call<ResponseBody> sohbetGonder(@Field("user_id") int user_id, @Field("message") String message);

    @Multipart
    @POST("resim_yukle")
    Call<UpdateResimResponse> resimYukle(@Part("user_id") RequestBody user_id, @Part MultipartBody.Part resim);

    /**
     * Sends only the image part, with no user id, unlike resimYukle.
     */
    @Multipart
    @POST("banner_yukle")
    Call<UpdateResimResponse> bannerYukle(@Part MultipartBody.Part resim);
}
