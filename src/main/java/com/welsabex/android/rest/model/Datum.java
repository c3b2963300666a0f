/*
 * Holds an id and an Images set read from JSON through Gson-exposed fields, and serves as a
 * ListItem.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.welsabex.android.models.ListItem;

public class Datum implements ListItem {

    @Expose
    private String id;
    @Expose
    private Images images;

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }

}
