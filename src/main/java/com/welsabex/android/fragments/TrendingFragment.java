/*
 * Shows trending GIFs in a two-column staggered grid that requests further pages as the user
 * scrolls. Its toolbar has actions for search and for picking a local GIF file. onCreateView
 * resets page to 0 and calls loadData with the spinner. After that, the InfiniteScrollListener
 * callback increments page and calls loadData without the spinner. The callback starts a request
 * only while loadingData is false, and loadData's observer resets the flag on a result or an
 * error. Page 0 replaces the adapter data, and later pages are appended.
 */
package com.welsabex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.InfiniteScrollListener;
import com.welsabex.android.R;
import com.welsabex.android.activities.SearchActivity;
import com.welsabex.android.adapters.GiphyAdapter;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.network.RestClient;

import droidninja.filepicker.FilePickerBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends BaseFragment {


    /**
     * Set to true when a request starts and to false in onNext or onError. The scroll callback
     * reads it to avoid overlapping page loads.
     */
    private boolean loadingData = false;

    private GiphyAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.giphy)
    ImageView giphyLogo;

    private Unbinder unbinder;

    /**
     * The last page number requested. Inside loadData the parameter of the same name hides this
     * field.
     */
    private int page = 0;

    /**
     * Posts through runOnUiThread, so it works from whichever thread the observer is called on. It
     * does nothing while no activity is attached.
     */
    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
        }
    }

    /**
     * The logo flag is stored in the arguments, which onCreateView reads back.
     */
    public static TrendingFragment newInstance(boolean showGiphyLogo) {
        TrendingFragment trendingFragment = new TrendingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.SHOW_GIPHY_LOGO, showGiphyLogo);
        trendingFragment.setArguments(bundle);
        return trendingFragment;
    }

    /**
     * Opens the file picker from the host activity for at most one file, with no preselected
     * files. The folder view and GIF support are on, and the camera and orientation are off.
     */
    private void pickGif() {
        String gif[] = new String[]{".gif"};
        FilePickerBuilder.getInstance().setMaxCount(1)
                .showGifs(true)
                .setSelectedFiles(new ArrayList<>())
                .enableOrientation(false)
                .enableCameraSupport(false)
                .showFolderView(true)
                .addFileSupport("GIF", gif, R.drawable.ic_gif)
                .setActivityTheme(R.style.AppTheme)
                .pickPhoto(getActivity());
    }

    /**
     * The first time, it asks before opening the picker, and afterwards it opens the picker
     * directly. The seen flag is saved before the dialog appears, so answering no still suppresses
     * the prompt next time.
     */
    private void selectLocalGif() {
        SharedPreferences preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        if (!preferences.getBoolean(Constants.USER_PREFS_SEEN_LOAD_LOCAL_GIF, false)) {
            preferences.edit().putBoolean(Constants.USER_PREFS_SEEN_LOAD_LOCAL_GIF, true).apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.add_message))
                    .setPositiveButton(getString(R.string.yes), (dialog, which) -> pickGif())
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } else {
            pickGif();
        }
    }


    public void loadData(int page, boolean loader) {
        loadingData = true;
        // Only the first load shows the spinner, while loads started by scrolling pass false.
        if (loader) {
            loadingView.setVisibility(View.VISIBLE);
        }
        RestClient.getRestClient()
                .trending(page)
                .compose(bindToLifecycle())
                .subscribe(new Observer<List<ListItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ListItem> listItems) {
                        // Called on every result. Hiding a spinner that was never shown does no
                        // harm.
                        hideLoading();
                        loadingData = false;
                        // Uses the page parameter captured by this request. For example, a result
                        // for page 2 is appended after pages 0 and 1, and a page 0 result replaces
                        // everything.
                        if (page == 0) {
                            adapter.setData(listItems);
                        } else {
                            adapter.append(listItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets the next scroll callback start a new request, and
                        // the spinner is hidden the same as on success.
                        loadingData = false;
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        unbinder = ButterKnife.bind(this, view);
        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        toolbar.setTitle(getString(R.string.trending));
        toolbar.inflateMenu(R.menu.menu_trending);
        // The add item starts the local GIF flow and search opens SearchActivity. Any other item
        // is ignored but still reported as handled.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_add) {
                selectLocalGif();
            } else if (item.getItemId() == R.id.action_search) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
            return true;
        });

        int visibility = getArguments().getBoolean(Constants.SHOW_GIPHY_LOGO, false) ? View.VISIBLE : View.GONE;
        giphyLogo.setVisibility(visibility);

        adapter = new GiphyAdapter(AndroidUtils.getColumnWidth(getActivity()));
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // This gap strategy lets the manager move items between the two columns to close gaps left
        // by items of differing heights.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(manager);

        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The callback sets loadingData itself before loading, so repeated calls before the
        // request starts are ignored. Page is incremented first, so scrolling requests pages 1, 2,
        // 3 and so on.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(manager, () -> {
            if (!loadingData) {
                loadingData = true;
                page++;
                loadData(page, false);
            }
        }));

        // A new view has an empty adapter, so it starts again from page 0 and shows the spinner.
        page = 0;
        // Shows the spinner because the new adapter is still empty.
        loadData(page, true);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    String getScreenName() {
        // BaseFragment reports this identifier when the fragment becomes visible.
        return Constants.ScreenId.MAIN;
    }
}
