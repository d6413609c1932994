/*
 * Holds one image string, sohbet_resim, with no accessor.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class SohbetResim {
    private String sohbet_resim;
}
