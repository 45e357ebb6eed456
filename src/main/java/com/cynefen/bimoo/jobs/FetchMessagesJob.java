/*
 * Fetches messages changed since the last stored MESSAGE time point, reading the response with the
 * raw adapter and handing it to MessagesFetchCallback.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.DownloadMessageClient;

public class FetchMessagesJob extends QueryNetworkJob<DownloadMessageClient> {


    public FetchMessagesJob() {
        super(DownloadMessageClient.class);
        setUseRawAdapter(true);
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.MESSAGE;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        // The time point is read when the job runs, not when it is queued.
        double timePoint = Resource.findByType(ResourceType.MESSAGE).getLastTimePoint();
        client.fetch(getAcceptHeader(), timePoint, new MessagesFetchCallback(this));
    }

}
