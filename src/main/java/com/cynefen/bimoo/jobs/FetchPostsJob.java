/*
 * Fetches posts changed since the last stored POST time point, reading the response with the raw
 * adapter and handing it to PostsFetchCallback.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.DownloadPostClient;

public class FetchPostsJob extends QueryNetworkJob<DownloadPostClient> {


    public FetchPostsJob() {
        super(DownloadPostClient.class);
        setUseRawAdapter(true);
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.POST;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        double timePoint = Resource.findByType(ResourceType.POST).getLastTimePoint();
        // The time point is read from the Resource record when the job runs.
        client.fetch(getAcceptHeader(), timePoint, 0, new PostsFetchCallback(this));
    }

}
