/*
 * Gson maps a reply's "error" flag and "banners" array onto this holder, with the list made of
 * Banner items.
 */
package com.zalsadex.uncle.bahisheyecani.responses;

import com.google.gson.annotations.SerializedName;
import com.zalsadex.uncle.bahisheyecani.helper.Banner;

import java.util.List;

public class AnaBannerResponse {

    @SerializedName("error")
    private boolean error;

    @SerializedName("banners")
    private List<Banner> banners;

    public AnaBannerResponse(boolean error,List<Banner> banners) {
        this.error = error;
        this.banners = banners;
    }

    public boolean isError() {
        return error;
    }

    /**
     * Returns the "banners" list even though the getter name differs from the field name.
     */
    public List<Banner> getAnaBanner() {
        return banners;
    }
}
