/*
 * A read-only holder for one file name, exposed by a single getter.
 */
package com.zalsadex.uncle.bahisheyecani.helper;

public class Atak {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
