/*
 * Retrofit interface that GETs map assets, either by an array of ids or by a time point. Both
 * overloads return the raw body as a String.
 */
package com.cynefen.bimoo.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface DownloadMapAssetClient {

    @GET("/map_assets")
    void fetch(@Header("Accept") String accept, @Query("ids") String[] ids, Callback<String> cb);

    @GET("/map_assets")
    void fetch(@Header("Accept") String accept, @Query("time_point") double timePoint, Callback<String> cb);

}
