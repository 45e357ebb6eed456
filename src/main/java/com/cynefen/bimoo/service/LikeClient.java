/*
 * Retrofit interface that POSTs a NewLike to /likes with Accept and Signature headers; the
 * callback receives no body.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.NewLike;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface LikeClient {

    @POST("/likes")
    void publish(@Header("Accept") String accept, @Header("Signature") String signature, @Body NewLike like, Callback<Void> cb);

}
