/*
 * Retrofit interface that GETs posts relative to a time point in a numeric direction and returns
 * the raw body as a String.
 */
package com.cynefen.bimoo.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface DownloadPostClient {

    @GET("/posts")
    void fetch(@Header("Accept") String accept, @Query("time_point") double timePoint, @Query("direction") int direction, Callback<String> cb);

}
