/*
 * Retrofit interface with two POSTs to the same /posts endpoint that send a PostDTO with Accept
 * and Signature headers.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.PhotoSignatureResult;
import com.cynefen.bimoo.dto.PostDTO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface PostClient {

    @POST("/posts")
    void publishPost(@Header("Accept") String accept, @Header("Signature") String signature, @Body PostDTO post, Callback<Void> cb);

    /**
     * Sends the same request as publishPost; only the response type differs, parsed here as a
     * PhotoSignatureResult.
     */
    @POST("/posts")
    void publishPhoto(@Header("Accept") String accept, @Header("Signature") String signature, @Body PostDTO postDTO, Callback<PhotoSignatureResult> cb);

}
