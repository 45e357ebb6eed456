/*
 * Retrofit interface that GETs messages from a given time point and returns the raw body as a
 * String.
 */
package com.cynefen.bimoo.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface DownloadMessageClient {

    @GET("/messages")
    void fetch(@Header("Accept") String accept, @Query("time_point") double timePoint, Callback<String> cb);

}
