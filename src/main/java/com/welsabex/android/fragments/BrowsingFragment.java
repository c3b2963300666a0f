/*
 * Fills a two-column grid with a fixed list of category labels, in Spanish or English depending on
 * the device locale. The toolbar offers a search action, and a Giphy logo can be shown.
 * newInstance stores the logo flag in the arguments, and onCreateView reads it back. onCreateView
 * then builds the adapter and the grid before calling loadData. Because the adapter only exists
 * after onCreateView runs, loadData must not be called before it. Butter Knife binds recyclerView
 * and giphyLogo, and onDestroyView releases that binding.
 */
package com.welsabex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.activities.SearchActivity;
import com.welsabex.android.adapters.CategoryAdapter;

import java.util.Arrays;
import java.util.Locale;

public class BrowsingFragment extends BaseFragment {

    /**
     * A new adapter is created on each onCreateView. The field is null until the first view is
     * built, and loadData uses it.
     */
    private CategoryAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.giphy)
    ImageView giphyLogo;

    /**
     * Handle returned by ButterKnife.bind. Unbinding it sets the bound view fields back to null.
     */
    private Unbinder unbinder;

    /**
     * The logo flag travels in the arguments Bundle, so the fragment still has it when the system
     * recreates the fragment.
     */
    public static BrowsingFragment newInstance(boolean showGiphyLogo) {
        BrowsingFragment browsingFragment = new BrowsingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.SHOW_GIPHY_LOGO, showGiphyLogo);
        browsingFragment.setArguments(bundle);
        return browsingFragment;
    }

    /**
     * Replaces the adapter data with one of two lists of 22 entries each. Every entry is a pair of
     * escaped characters, two newlines, then a hashtag label. Both lists share the same order and
     * the same escapes, so each position holds the same category in either language.
     */
    public void loadData() {
        // The Spanish list is chosen when the default locale's ISO 3 language code equals "es" or
        // "spa", ignoring case.
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("es") || Locale.getDefault().getISO3Language().equalsIgnoreCase("spa")) {
            this.adapter.setData(Arrays.asList(
                    "\uD83D\uDD17 \n\n #accion"
                    , "\uD83D\uDC08 \n\n #animales"
                    , "\uD83C\uDFE3 \n\n #anime"
                    , "\uD83C\uDFA8 \n\n #arte"
                    , "\uD83D\uDCAD \n\n #cartoons"
                    , "\uD83C\uDF89 \n\n #celebridades"
                    , "\uD83D\uDCE0 \n\n #decadas"
                    , "\uD83D\uDE18 \n\n #emociones"
                    , "\uD83D\uDC5C \n\n #estilo"
                    , "\uD83C\uDF54 \n\n #comida"
                    , "\uD83C\uDFB2 \n\n #juegos"
                    , "\uD83D\uDDFC \n\n #feriados"
                    , "\uD83D\uDC27 \n\n #memes"
                    , "\uD83C\uDFAC \n\n #peliculas"
                    , "\uD83C\uDFB5 \n\n #musica"
                    , "\uD83C\uDF34 \n\n #naturaleza"
                    , "\uD83D\uDCF0 \n\n #noticias"
                    , "\uD83D\uDE40 \n\n #reacciones"
                    , "\uD83D\uDD2C \n\n #ciencias"
                    , "\uD83C\uDFC0 \n\n #deportes"
                    , "\uD83D\uDE97 \n\n #transportes"
                    , "\uD83D\uDCFA \n\n #tv"
            ));
        } else {
            // Every other locale gets the English labels.
            this.adapter.setData(Arrays.asList(
                    "\uD83D\uDD17 \n\n #actions"
                    , "\uD83D\uDC08 \n\n #animals"
                    , "\uD83C\uDFE3 \n\n #anime"
                    , "\uD83C\uDFA8 \n\n #art"
                    , "\uD83D\uDCAD \n\n #cartoons"
                    , "\uD83C\uDF89 \n\n #celebrities"
                    , "\uD83D\uDCE0 \n\n #decades"
                    , "\uD83D\uDE18 \n\n #emotions"
                    , "\uD83D\uDC5C \n\n #fashion"
                    , "\uD83C\uDF54 \n\n #food"
                    , "\uD83C\uDFB2 \n\n #gaming"
                    , "\uD83D\uDDFC \n\n #holidays"
                    , "\uD83D\uDC27 \n\n #memes"
                    , "\uD83C\uDFAC \n\n #movies"
                    , "\uD83C\uDFB5 \n\n #music"
                    , "\uD83C\uDF34 \n\n #nature"
                    , "\uD83D\uDCF0 \n\n #news"
                    , "\uD83D\uDE40 \n\n #reactions"
                    , "\uD83D\uDD2C \n\n #science"
                    , "\uD83C\uDFC0 \n\n #sports"
                    , "\uD83D\uDE97 \n\n #transportation"
                    , "\uD83D\uDCFA \n\n #tv"
            ));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view itself.
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The toolbar is looked up directly rather than through Butter Knife, so the binding does
        // not clear it.
        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        toolbar.setTitle(getString(R.string.categories));
        toolbar.inflateMenu(R.menu.menu_search);
        // Only the search item does anything, and it opens SearchActivity. Returning true marks
        // every menu click as handled.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_search) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
            return true;
        });

        // The arguments must come from newInstance. A missing flag counts as false, and GONE hides
        // the logo so it takes no layout space.
        int visibility = getArguments().getBoolean(Constants.SHOW_GIPHY_LOGO, false) ? View.VISIBLE : View.GONE;
        giphyLogo.setVisibility(visibility);

        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setItemViewCacheSize(10);
        // With the item animator removed, setData shows its new items without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Runs last because loadData dereferences the adapter created just above.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against unbinding when ButterKnife.bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * BaseFragment reports this identifier when this fragment becomes visible.
     */
    @Override
    String getScreenName() {
        return Constants.ScreenId.BROWSE;
    }
}
