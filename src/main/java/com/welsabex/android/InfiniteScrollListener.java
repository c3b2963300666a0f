/*
 * Calls a listener when a downward scroll in a staggered grid brings the visible items within five
 * of the adapter's last item.
 */
package com.welsabex.android;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private StaggeredGridLayoutManager manager;
    private ScrollListener scrollListener;

    public InfiniteScrollListener(StaggeredGridLayoutManager manager,
                                  ScrollListener scrollListener) {
        this.manager = manager;
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and purely horizontal ones (dy <= 0) never trigger the listener.
        if (dy > 0) {
            int visibleItemCount = manager.getChildCount();
            int totalItemCount = manager.getItemCount();
            int[] firstVisibleItems = new int[totalItemCount];
            manager.findFirstVisibleItemPositions(firstVisibleItems);
            // Only the first span's first visible position is used. Example: 10 visible items, the
            // first at position 35 and 50 items in total give 45 >= 45, so the listener fires. It
            // fires again on each later downward scroll while the condition holds, so the listener
            // must tolerate repeated calls.
            int pastVisibleItems = firstVisibleItems[0];
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 5) {
                //End of list
                if (scrollListener != null) {
                    scrollListener.onOverscroll();
                }
            }
        }
    }

    public interface ScrollListener {
        void onOverscroll();
    }
}
