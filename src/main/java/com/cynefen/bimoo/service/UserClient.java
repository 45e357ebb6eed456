/*
 * Retrofit interface for user accounts: registration, profile and device-token updates, and two
 * lookups. Registration sends no Signature header, while both PATCH calls do. The two PATCH calls
 * hit the same /users/{id} path and differ only in the body type sent. The GET paths carry a fixed
 * flag (photo_change_request=1 or pref=1), so callers pass only the id.
 */
package com.cynefen.bimoo.service;

import com.cynefen.bimoo.dto.DeviceTokenDTO;
import com.cynefen.bimoo.dto.PreferenceResult;
import com.cynefen.bimoo.dto.ProfileAdjustment;
import com.cynefen.bimoo.dto.Registration;
import com.cynefen.bimoo.dto.RegistrationResult;
import com.cynefen.bimoo.dto.SignatureResult;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

public interface UserClient {

    @POST("/users")
    void register(@Header("Accept") String accept, @Body Registration registration, Callback<RegistrationResult> cb);

    @PATCH("/users/{id}")
    void update(@Header("Accept") String accept, @Header("Signature") String signature, @Path("id") long id, @Body ProfileAdjustment profileAdjustment, Callback<Void> cb);

    @PATCH("/users/{id}")
    void assignDeviceToken(@Header("Accept") String accept, @Header("Signature") String signature, @Path("id") long id, @Body DeviceTokenDTO deviceToken, Callback<Void> cb);

    @GET("/users/{id}?photo_change_request=1")
    void signUpdatedPhoto(@Header("Accept") String accept, @Path("id") long id, Callback<SignatureResult> cb);

    @GET("/users/{id}?pref=1")
    void preferenceChange(@Header("Accept") String accept, @Path("id") long id, Callback<PreferenceResult> cb);

}
