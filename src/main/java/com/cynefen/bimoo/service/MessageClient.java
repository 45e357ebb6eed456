/*
 * Retrofit interface that POSTs a Message to /messages with Accept and Signature headers; the
 * callback receives no body.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.Message;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface MessageClient {

    @POST("/messages")
    void newMessage(@Header("Accept") String accept, @Header("Signature") String signature, @Body Message message, Callback<Void> cb);

}
