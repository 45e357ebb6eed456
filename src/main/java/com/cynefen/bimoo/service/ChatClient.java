/*
 * Retrofit interface for the chat endpoints. Every call is a POST that takes the Accept header
 * value and returns the response body as a String through an asynchronous callback. Recipients are
 * integer ids placed in the path. invite also puts a subject string in the path, confirm also puts
 * an index there, and sendMessage sends a ChatMessage as the body.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.ChatMessage;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ChatClient {

    @POST("/chat/send")
    void sendMessage(@Header("Accept") String accept, @Body ChatMessage chatMessage, Callback<String> cb);

    @POST("/chat/invitation/{to}/{subject}")
    void invite(@Header("Accept") String accept, @Path("to") int to, @Path("subject") String subject, Callback<String> cb);

    @POST("/chat/detection/{to}")
    void detect(@Header("Accept") String accept, @Path("to") int to, Callback<String> cb);

    @POST("/chat/confirmation/{to}/{index}")
    void confirm(@Header("Accept") String accept, @Path("to") int to, @Path("index") int index, Callback<String> cb);

    @POST("/chat/acceptance/{to}")
    void accept(@Header("Accept") String accept, @Path("to") int to, Callback<String> cb);

    @POST("/chat/rejection/{to}")
    void reject(@Header("Accept") String accept, @Path("to") int to, Callback<String> cb);

    @POST("/chat/disconnect/{to}")
    void disconnect(@Header("Accept") String accept, @Path("to") int to, Callback<String> cb);

}
