/*
 * Retrofit interface that POSTs a NewComment with Accept and Signature headers; the callback
 * receives no body.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.NewComment;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface CommentClient {

    @POST("/comments")
    void publish(@Header("Accept") String accept, @Header("Signature") String signature, @Body NewComment newComment, Callback<Void> cb);

}
