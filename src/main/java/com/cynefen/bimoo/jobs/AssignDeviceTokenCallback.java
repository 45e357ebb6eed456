/*
 * Receives the result of a device-token assignment request: a success logs a
 * PushNotificationAllowed analytics event, while a failure is dropped and never reaches the job.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.helpers.AnalyticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AssignDeviceTokenCallback implements Callback<Void> {

    final AssignDeviceTokenJob job;

    AssignDeviceTokenCallback(AssignDeviceTokenJob job) {
        this.job = job;
    }

    @Override
    public void success(Void aVoid, Response response) {
        logPushAllowed(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {

    }

    public void logPushAllowed(Void aVoid, Response response) {
        AnalyticsHelper.logEvent("PushNotificationAllowed");
    }
}
