/*
 * Gson model holding the string under the "mp4" key of a JSON object.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownsizedSmall {

    @SerializedName("mp4")
    @Expose
    private String mp4;

    public String getMp4() {
        return mp4;
    }

}
