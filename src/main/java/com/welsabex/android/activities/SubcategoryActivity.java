/*
 * Shows a two-column grid of search results for a category name passed in the launching intent,
 * above a row of subcategory labels. onCreate builds the grid and the labels, then loads page 0.
 * Tapping a label makes its text the new search term and restarts at page 0 with an emptied grid.
 * Scrolling to the end loads the next page. The fields categoryName, page, loadingData and request
 * are shared between the click handler, the scroll callback and loadData, and loadData keeps only
 * one request alive at a time.
 */
package com.welsabex.android.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.Database;
import com.welsabex.android.InfiniteScrollListener;
import com.welsabex.android.R;
import com.welsabex.android.adapters.GiphyAdapter;
import com.welsabex.android.models.SearchResult;
import com.welsabex.android.network.RestClient;
import com.welsabex.android.views.SubcategoryView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SubcategoryActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Current search term. It starts as the intent extra and is replaced by a tapped subcategory
   * label; the scroll callback reads it to fetch further pages of the same term.
   */
  private String categoryName;
  private boolean loadingData = false;
  /**
   * Zero-based index of the last page requested. A label tap resets it to 0, and the scroll
   * callback increments it before each next-page load, so the pages go 0, 1, 2 for one term.
   */
  private int page = 0;
  private GiphyAdapter adapter;
  /**
   * Handle of the most recent search subscription, kept so the next loadData can dispose it.
   */
  private Disposable request;
  @BindView(R.id.loading) View loading;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.subCategories) LinearLayout subcategoriesView;

  /**
   * Goes through runOnUiThread so the observer callbacks can call it whatever thread they are
   * delivered on.
   */
  private void hideLoading() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        loading.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * loadingData stays true until the request returns a result or an error, so the scroll listener
   * cannot start a second page while one is in flight. With clearAdapter true the grid is emptied
   * and the spinner shown; with false, results are added after the existing items. A request
   * still in flight is dropped, so its results can't mix with the new ones.
   */
  private void loadData(String categoryName, int newPage, boolean clearAdapter) {
    if (request != null) {
      request.dispose();
    }
    loadingData = true;
    // The toolbar title always shows the term whose results are being loaded.
    setText(categoryName);
    if (clearAdapter) {
      adapter.clear();
      loading.setVisibility(View.VISIBLE);
    }

    // bindToLifecycle ties the subscription to the activity's lifecycle, so results are not
    // delivered to an activity that has ended.
    RestClient.getRestClient().search(categoryName, newPage).compose(this.<SearchResult>bindToLifecycle()).subscribe(new Observer<SearchResult>() {
      @Override public void onSubscribe(Disposable d) {
        // Stored before any result arrives, so a loadData call made while this request is pending
        // can dispose it.
        request = d;
      }

      @Override public void onNext(SearchResult searchResult) {
        hideLoading();
        loadingData = false;
        // setData adds to the items already shown. After a clear these are the first page;
        // otherwise they land after the earlier pages.
        adapter.setData(searchResult.getItems());
      }

      @Override public void onError(Throwable e) {
        // The flag is reset on failure too, or the scroll listener would never request another
        // page.
        loadingData = false;
        hideLoading();
      }

      @Override public void onComplete() {

      }
    });
  }
  /**
   * Looks up the toolbar and registers it as the action bar again on each call, so the up arrow
   * stays enabled after every title change.
   */
  private void setText(String text) {
    Toolbar toolbar = findViewById(R.id.main_toolbar);
    toolbar.setTitle(text);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override String getScreenName() {
    return Constants.ScreenId.SUB_CATEGORY;
  }

  /**
   * Every view given this listener must be a TextView, because its text becomes the search term.
   * Tapping a label reading "Cats" sets categoryName to "Cats", page to 0, and reloads an emptied
   * grid.
   */
  @Override public void onClick(View view){
    TextView v = (TextView) view;
    categoryName = v.getText().toString();
    page = 0;
    loadData(categoryName, 0, true);

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subcategory);
    ButterKnife.bind(this);
    // The extras bundle is required, but a missing name inside it falls back to an empty string.
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      throw new IllegalStateException("Category name must be supplied");
    }
    // Placeholder title; loadData at the end of onCreate replaces it with the category name.
    setText(getString(R.string.trending));
    categoryName = bundle.getString(Constants.CATEGORY_NAME, "");
    // A null or empty list leaves the subcategory row without labels.
    List<String> subcatgories = Database.getSubcatgories(categoryName);
    // The column width lets each item compute an image height that keeps the GIF's aspect ratio.
    adapter = new GiphyAdapter(AndroidUtils.getColumnWidth(this));
    recyclerView.setAdapter(adapter);
    final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    recyclerView.setLayoutManager(staggeredGridLayoutManager);
    recyclerView.setItemViewCacheSize(10);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setItemAnimator(null);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(this.adapter);
    // The flag is set before loadData so that repeated end-of-list callbacks cannot increment page
    // twice for one load.
    recyclerView.addOnScrollListener(new InfiniteScrollListener(staggeredGridLayoutManager, () -> {
      if (!loadingData) {
        loadingData = true;
        page++;
        loadData(categoryName, page, false);
      }
    }));
    if (subcatgories != null && subcatgories.size() > 0) {
      // Each label gets its position, 0, 1, 2 and so on, which setTitle receives along with the
      // text.
      int colorNumber = 0;
      for(String item: subcatgories) {
        SubcategoryView subcategoryView = new SubcategoryView(this);
        subcategoryView.setTitle(item, colorNumber, this);
        subcategoriesView.addView(subcategoryView);
        colorNumber++;
      }
    }
    loadData(categoryName, 0, true);

  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
