/*
 * Retrofit interface for the GIF search and trending endpoints; both take an item offset and an
 * API key and emit one parsed GiphyData per call.
 */
package com.welsabex.android.network;

import com.welsabex.android.rest.model.GiphyData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GiphyService {
    @GET("search")
    Observable<GiphyData> search(
            @Query("q") String search,
            @Query("offset") int offset,
            @Query("api_key") String apiKey);

    @GET("trending")
    Observable<GiphyData> trending(@Query("api_key") String apiKey, @Query("offset") int offset);
}
