/*
 * Tells the user service that the preferences of the given user changed, and hands the response to
 * PreferenceChangeCallback after the inherited client setup.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.UserClient;

public class PreferenceChangeJob extends QueryNetworkJob<UserClient> {


    private final long userId;

    public PreferenceChangeJob(long userId) {
        super(UserClient.class);
        this.userId = userId;
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.USER;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        client.preferenceChange(getAcceptHeader(), userId, new PreferenceChangeCallback(this));
    }

}
