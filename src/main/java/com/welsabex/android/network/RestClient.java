/*
 * Builds the app's two Retrofit services on one shared OkHttp client and exposes them as RxJava
 * observables. Search and trending responses are mapped into app models: each Datum is converted
 * by Gif.toGif, and entries lacking needed renditions are dropped. Every observable does its
 * network work and mapping on the IO scheduler and delivers on the Android main thread.
 */
package com.welsabex.android.network;

import com.welsabex.android.models.Gif;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.models.SearchResult;
import com.welsabex.android.rest.model.Datum;
import com.welsabex.android.rest.model.EditorsPick;
import com.welsabex.android.rest.model.GiphyData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    /**
     * Base URLs can be overridden through system properties, falling back to the defaults given
     * here.
     */
    private static final String GIPHY_ROOT_URL = System.getProperty("welsabex.giphy.url", "http://api.giphy.com/v1/gifs/");
    private static final String WELSABEX_ROOT_URL = System.getProperty("welsabex.editors.url", "https://s3.amazonaws.com/");

    private static final String GIPHY_API_KEY = "YOUR_GIPHY_API_KEY";

    /**
     * Lazily created single instance; see getRestClient.
     */
    private static RestClient restClient = null;
    private GiphyService giphyService;
    private WelsabexService welsabexService;

    private RestClient() {
        OkHttpClient httpClient = new OkHttpClient();

        giphyService = new Retrofit.Builder()
                .baseUrl(GIPHY_ROOT_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GiphyService.class);

        welsabexService = new Retrofit.Builder()
                .baseUrl(WELSABEX_ROOT_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WelsabexService.class);
    }

    /**
     * Creates the instance on the first call and hands back that same one on every later call.
     */
    public static RestClient getRestClient() {
        if (restClient == null) {
            restClient = new RestClient();
        }

        return restClient;
    }

    public Observable<EditorsPick> editorsPick() {
        return welsabexService
                .editorsPick()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page is zero-based in units of 25 items, so page 2 requests offset 50. The count in the
     * result is the API's total match count, not the number of kept gifs.
     */
    public Observable<SearchResult> search(String q, int page) {
        return giphyService
                .search(q, page * 25, GIPHY_API_KEY)
                .map(gd -> {
                    Integer totalCount = gd.getPagination().getTotalCount();

                    List<Datum> gifs = gd.getData();
                    // Sized to the raw list, but may end up shorter because null conversions are
                    // skipped.
                    List<ListItem> data = new ArrayList<>(gifs.size());
                    for (Datum d : gifs) {
                        Gif gif = Gif.toGif(d);
                        if (gif != null) {
                            data.add(gif);
                        }
                    }

                    return new SearchResult(data, totalCount.toString());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same paging as search, so page 3 gives offset 75, but yields only the filtered gif
     * list with no total count. The service takes the key before the offset here.
     */
    public Observable<List<ListItem>> trending(int page) {
        return giphyService
                .trending(GIPHY_API_KEY, page * 25)
                .map(gd -> {
                    List<Datum> gifs = gd.getData();
                    List<ListItem> data = new ArrayList<>(gifs.size());
                    for (Datum d : gifs) {
                        Gif gif = Gif.toGif(d);
                        if (gif != null) {
                            data.add(gif);
                        }
                    }

                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
