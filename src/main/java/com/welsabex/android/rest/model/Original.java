/*
 * Holds the full-size rendition's dimensions and source strings as read from JSON, with setters
 * for size and width only.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Original {

    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("hash")
    @Expose
    private String hash;
    /**
     * Sizes are stored as text, so callers must parse them before doing arithmetic.
     */
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("webp")
    @Expose
    private String webp;
    @SerializedName("webp_size")
    @Expose
    private String webpSize;
    /**
     * Height and width are plain ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("mp4")
    @Expose
    private String mp4;
    @SerializedName("mp4_size")
    @Expose
    private String mp4Size;

    public int getHeight() {
        return height;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }


    public void setSize(String size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
