/*
 * Retrofit interface for a Cloudinary image upload. It makes a multipart POST with cloud name, API
 * key, public id, timestamp and signature as text parts, plus the file part, and expects no
 * response body.
 */
package com.cynefen.bimoo.service;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface CloudinaryClient {

    @Multipart
    @POST("/image/upload")
    void upload(@Part("cloud_name") String cloudName, @Part("api_key") String apiKey, @Part("public_id") String publicId, @Part("timestamp") String timestamp, @Part("signature") String signature, @Part("file") TypedFile file, Callback<Void> cb);

}
