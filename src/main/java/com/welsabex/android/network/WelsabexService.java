/*
 * Retrofit interface fetching the editors' pick JSON file, relative to the base URL that
 * RestClient gives it.
 */
package com.welsabex.android.network;

import com.welsabex.android.rest.model.EditorsPick;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface WelsabexService {
    @GET("welsabex-editors-pick/data.json")
    Observable<EditorsPick> editorsPick();
}
