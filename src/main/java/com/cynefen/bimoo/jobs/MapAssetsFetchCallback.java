package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.events.MapAssetsFetchedEvent;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the map asset fetch result into a MapAssetsFetchedEvent; the response body must already
 * be a String.
 */
class MapAssetsFetchCallback implements Callback {

    final FetchMapAssetsJob job;

    MapAssetsFetchCallback(FetchMapAssetsJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        // A non-String body here throws ClassCastException.
        postMapAssetsEvent((String) o, response);
    }

    public void postMapAssetsEvent(String result, Response response) {
        EventBus.getDefault().post(new MapAssetsFetchedEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        // The job handles the error first; then subscribers still get a FetchFailedEvent tagged
        // MAP_ASSET.
        job.handleError(error);
        EventBus.getDefault().post(new FetchFailedEvent(Resource.ResourceType.MAP_ASSET));
    }
}
