/*
 * Holds one GIF as the app uses it: the remote MP4 and WebP URLs, the pixel size, and the local
 * MP4 path once it has been downloaded. toGif builds one from a REST Datum, Gson fills the
 * annotated fields, and the Parcelable methods carry it between Android components. The parcel
 * constructor must read fields in the exact order that writeToParcel writes them.
 */
package com.welsabex.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welsabex.android.rest.model.Datum;
import com.welsabex.android.rest.model.DownsizedSmall;
import com.welsabex.android.rest.model.Images;
import com.welsabex.android.rest.model.Original;
import com.welsabex.android.rest.model.PreviewWebp;

public class Gif implements Parcelable, ListItem {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("mp4")
    private String mp4Url;

    @Expose
    @SerializedName("webp")
    private String webPUrl;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;

    private String localMp4File;
    private boolean downloaded;

    public Gif() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, local path, mp4, webp, flag byte, width,
     * height. Changing either side alone corrupts every field after the change.
     */
    protected Gif(Parcel in) {
        id = in.readString();
        localMp4File = in.readString();
        mp4Url = in.readString();
        webPUrl = in.readString();
        downloaded = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Returns null unless the images and all three renditions exist, so callers must skip nulls.
     * The MP4 comes from the downsized-small rendition, the WebP from the preview, and the size
     * from the original.
     */
    public static Gif toGif(Datum d) {
        Gif gif = new Gif();
        gif.setId(d.getId());

        Images images = d.getImages();
        if (images != null) {
            DownsizedSmall downsizedSmall = images.getDownsizedSmall();
            PreviewWebp webp = images.getPreviewWebp();
            Original original = images.getOriginal();

            if (downsizedSmall != null && webp != null && original != null) {
                gif.setMp4Url(downsizedSmall.getMp4());
                gif.setWebPUrl(webp.getUrl());
                gif.setWidth(original.getWidth());
                gif.setHeight(original.getHeight());
                return gif;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLocalMp4File() {
        return localMp4File;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getWebPUrl() {
        return webPUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalMp4File(String localMp4File) {
        this.localMp4File = localMp4File;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public void setWebPUrl(String webPUrl) {
        this.webPUrl = webPUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localMp4File);
        dest.writeString(mp4Url);
        dest.writeString(webPUrl);
        // The boolean is stored as one byte, 1 or 0, and read back as true when non-zero.
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild Gif instances and arrays from a parcel.
     */
    public static final Creator<Gif> CREATOR = new Creator<Gif>() {
        @Override
        public Gif createFromParcel(Parcel in) {
            return new Gif(in);
        }

        @Override
        public Gif[] newArray(int size) {
            return new Gif[size];
        }
    };
}
