package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.ResourceTypeEvent;
import com.cynefen.bimoo.events.SearchEvent;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the map asset fetch result into a SearchEvent; the response body must already be a String.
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
        EventBus.getDefault().post(new SearchEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        // The job handles the error first; then subscribers still get a ResourceTypeEvent tagged
        // MAP_ASSET.
        job.handleError(error);
        EventBus.getDefault().post(new ResourceTypeEvent(Resource.ResourceType.MAP_ASSET));
    }
}
