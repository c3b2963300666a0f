/*
 * Submitting the search field calls search, which hides the keyboard, stores the trimmed query,
 * empties the grid and asks RestClient for page 0. Scrolling near the end makes
 * InfiniteScrollListener request the next page of the same query. loadData's observer fills or
 * extends GiphyAdapter. The loadingData flag and the stored query decide whether a scroll may
 * start another request.
 */
package com.welsabex.android.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.InfiniteScrollListener;
import com.welsabex.android.R;
import com.welsabex.android.Utils;
import com.welsabex.android.adapters.GiphyAdapter;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.models.SearchResult;
import com.welsabex.android.models.SearchResultsTitleListItem;
import com.welsabex.android.network.RestClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches Giphy for the typed query: a title row with the result count, then the GIFs in a
 * two-column grid that loads further pages while scrolling.
 */
public class SearchActivity extends BaseActivity {

  /**
   * Holds the count row followed by the GIF items of every page loaded so far for the current
   * query.
   */
  private GiphyAdapter adapter;
  /**
   * The query being shown, null until one is submitted. A result that arrives for an older query
   * is dropped.
   */
  private String query;
  /**
   * True from the start of a request until its result or error arrives; while it is set, scrolling
   * requests no further page.
   */
  private boolean loadingData = false;
  /**
   * The last page requested for the current query. search resets it to 0, and only the scroll
   * callback raises it.
   */
  private int page = 0;

  @BindView(R.id.main_toolbar) Toolbar toolbar;
  @BindView(R.id.searchField) EditText searchField;
  @BindView(R.id.loading) View loading;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  /**
   * Page 0 starts the grid with the count row; later pages are added after the existing items.
   */
  private void loadData(final String query, final int newPage) {
    loadingData = true;
    // bindToLifecycle ends the subscription at the matching lifecycle end, so a response arriving
    // after the screen is destroyed does not touch its views.
    RestClient.getRestClient().search(query, newPage).compose(this.<SearchResult>bindToLifecycle()).subscribe(new Observer<SearchResult>() {
      @Override public void onSubscribe(Disposable d) {

      }

      @Override public void onNext(SearchResult searchResult) {
        // The query parameter is the one this request was made for. For example, an older "cats"
        // page that arrives after "dogs" was submitted no longer matches the field and is ignored.
        if (!query.equals(SearchActivity.this.query)) {
          return;
        }
        loading.setVisibility(View.INVISIBLE);
        loadingData = false;
        if (newPage == 0) {
          List<ListItem> items = new ArrayList<>();
          items.add(new SearchResultsTitleListItem(searchResult.getCount()));
          items.addAll(searchResult.getItems());
          adapter.setData(items);
        } else {
          adapter.append(searchResult.getItems());
        }
      }

      // An error only clears the flag and the spinner; the grid keeps what it had.
      @Override public void onError(Throwable e) {
        loadingData = false;
        loading.setVisibility(View.INVISIBLE);
      }

      @Override public void onComplete() {

      }
    });
  }

  /**
   * A blank query searches nothing and leaves the grid as it is.
   */
  private void search(String text) {
    Utils.hideKeyboard(this, searchField);
    if (text.trim().isEmpty()) {
      return;
    }
    query = text.trim();
    page = 0;
    adapter.clear();
    loading.setVisibility(View.VISIBLE);
    loadData(query, 0);
  }

  @Override String getScreenName() {
    return Constants.ScreenId.SEARCH;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adapter = new GiphyAdapter(AndroidUtils.getColumnWidth(this));
    final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    recyclerView.setLayoutManager(manager);
    // With no item animator, appended pages appear at once instead of animating in.
    recyclerView.setItemAnimator(null);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new InfiniteScrollListener(manager, () -> {
      // Before the first search there is no query to page through, so scrolling does nothing.
      if (!loadingData && query != null) {
        page++;
        loadData(query, page);
      }
    }));

    searchField.setOnEditorActionListener((view, actionId, event) -> {
      search(view.getText().toString());
      return true;
    });
    searchField.requestFocus();
    Utils.showKeyboard(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
