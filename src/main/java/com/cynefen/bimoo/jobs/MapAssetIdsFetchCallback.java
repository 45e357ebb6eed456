/*
 * Bridges the linked map asset id fetch to the event bus. A success is posted together with the
 * job's ids; a failure goes only to the job's handleError and, unlike the other fetch callbacks,
 * posts no FetchFailedEvent.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.LinkedMapAssetsFetchedEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the fetched map asset id data together with the job's ids as a
 * LinkedMapAssetsFetchedEvent.
 */
class MapAssetIdsFetchCallback implements Callback {

    final FetchMapAssetsJob job;

    MapAssetIdsFetchCallback(FetchMapAssetsJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        // The converter must yield a String body, or this cast throws ClassCastException.
        postMapAssetIdsEvent((String) o, response);
    }

    public void postMapAssetIdsEvent(String result, Response response) {
        EventBus.getDefault().post(new LinkedMapAssetsFetchedEvent(result, job.ids));
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
    }
}
