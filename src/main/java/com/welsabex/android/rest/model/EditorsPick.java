/*
 * Wraps the list of Gif objects read from the JSON key "data"; the list stays null when that key
 * is absent.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welsabex.android.models.Gif;

import java.util.List;

public class EditorsPick {

    @SerializedName("data")
    @Expose
    private List<Gif> data = null;

    public List<Gif> getData() {
        return data;
    }

}
