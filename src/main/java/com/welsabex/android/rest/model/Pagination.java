/*
 * Carries the count, total count and offset of a paged JSON response.
 */
package com.welsabex.android.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    /**
     * Boxed Integers stay null when the key is missing, so unboxing a getter result without a
     * check can throw NullPointerException.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("offset")
    @Expose
    private Integer offset;

    public Integer getCount() {
        return count;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}
