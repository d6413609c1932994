/*
 * A read-only holder for one image string, called resim.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class Banner {
    private String resim;

    public String getResim() {
        return resim;
    }
}
