/*
 * Fetches editors' picks from the REST client and shows them in a two-column grid, where the first
 * item and every fifth after it take a whole row. onCreateView sets up the toolbar, the adapter
 * and the span lookup, then calls loadData. loadData copies the response into a mutable list,
 * inserts an EditorsPickListItem header at index 0, and passes the list to the adapter.
 * bindToLifecycle ends the request stream at the matching lifecycle event. Errors are only logged.
 */
package com.welsabex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.activities.SearchActivity;
import com.welsabex.android.adapters.GiphyAdapter;
import com.welsabex.android.models.EditorsPickListItem;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.network.RestClient;
import com.welsabex.android.rest.model.EditorsPick;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EditorsPickFragment extends BaseFragment {

    /**
     * Recreated on each onCreateView, sized from the column width that AndroidUtils computes for
     * the activity.
     */
    private GiphyAdapter adapter;
    /**
     * Kept so the span size lookup can be attached before the manager is handed to the
     * RecyclerView.
     */
    private GridLayoutManager manager;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.giphy)
    ImageView giphyLogo;

    private Unbinder unbinder;

    public static EditorsPickFragment newInstance(boolean showGiphyLogo) {
        EditorsPickFragment editorsPickFragment = new EditorsPickFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.SHOW_GIPHY_LOGO, showGiphyLogo);
        editorsPickFragment.setArguments(bundle);
        return editorsPickFragment;
    }

    /**
     * The map copies editorsPick.getData() into a new ArrayList typed as List<ListItem>. Because
     * of that copy, onNext can insert the header whatever kind of list getData returns.
     */
    public void loadData() {
        RestClient.getRestClient()
                .editorsPick()
                .compose(bindToLifecycle())
                .<List<ListItem>>map(editorsPick -> new ArrayList<>(editorsPick.getData()))
                .subscribe(new Observer<List<ListItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ListItem> listItems) {
                        // Inserting at index 0 moves every pick down one place. Under the span
                        // lookup, position 0 is therefore the header spanning both columns.
                        listItems.add(0, new EditorsPickListItem());
                        adapter.setData(listItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing is retried, and the grid keeps whatever data it already had.
                        Timber.e(e, "Unable to load editors' picks");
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
        toolbar.setTitle(getString(R.string.editors_pick_title));
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item opens SearchActivity, while every click reports itself
                // handled.
                if (item.getItemId() == R.id.action_search) {
                    getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                return true;
            }
        });

        // An absent flag counts as false and hides the logo entirely.
        int visibility = getArguments().getBoolean(Constants.SHOW_GIPHY_LOGO, false) ? View.VISIBLE : View.GONE;
        giphyLogo.setVisibility(visibility);

        // The adapter receives the column width, presumably for sizing its items.
        adapter = new GiphyAdapter(AndroidUtils.getColumnWidth(getActivity()));
        manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every fifth item spans both columns
                switch (position % 5) {
                    // For example, positions 0, 5 and 10 return 2 and fill a row. Positions 1–4
                    // return 1 each, giving two rows of two.
                    case 0:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Called after setAdapter, because onNext writes into this adapter.
        loadData();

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
        // This identifier is what BaseFragment logs for this screen.
        return Constants.ScreenId.EDITORS_PICK;
    }
}
