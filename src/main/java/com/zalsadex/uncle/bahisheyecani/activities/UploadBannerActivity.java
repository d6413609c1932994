package com.zalsadex.uncle.bahisheyecani.activities;

import com.zalsadex.uncle.bahisheyecani.clients.Api;
import com.zalsadex.uncle.bahisheyecani.responses.UpdateResimResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;

/**
 * The picture flow of UploadProfileActivity, uploading the image as a new home banner.
 */
public class UploadBannerActivity extends UploadProfileActivity {

    /**
     * Keeps the same pick and preview flow and changes only the target. The image is sent alone,
     * with no user id part.
     */
    @Override
    protected Call<UpdateResimResponse> yukle(Api apiService, MultipartBody.Part resim) {
        return apiService.bannerYukle(resim);
    }
}
