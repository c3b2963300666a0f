/*
 * Pairs one page of list items with the total match count, kept as text, as RestClient.search
 * builds it.
 */
package com.welsabex.android.models;

import java.util.List;

public class SearchResult {
    private String count;
    private List<ListItem> items;

    public SearchResult(List<ListItem> items, String count) {
        this.items = items;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
