/*
 * List entry holding only a result count string, so a title row can show it.
 */
package com.welsabex.android.models;

public class SearchResultsTitleListItem implements ListItem {
    private String count;

    public SearchResultsTitleListItem(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
