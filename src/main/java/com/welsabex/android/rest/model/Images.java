/*
 * Groups three renditions of one image, each read from its own JSON key into DownsizedSmall,
 * Original and PreviewWebp objects. A rendition missing from the JSON is left null, so getter
 * results need a null check.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    @SerializedName("downsized_small")
    @Expose
    private DownsizedSmall downsizedSmall;
    @SerializedName("original")
    @Expose
    private Original original;
    @SerializedName("preview_webp")
    @Expose
    private PreviewWebp previewWebp;

    public DownsizedSmall getDownsizedSmall() {
        return downsizedSmall;
    }

    public Original getOriginal() {
        return original;
    }

    public PreviewWebp getPreviewWebp() {
        return previewWebp;
    }

}
