/*
 * Asks the server to sign an updated photo for the current account's user id, at QueryNetworkJob's
 * default priority. The response goes to an asynchronous RequestSignatureCallback built around
 * this job.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.UserClient;

public class RequestSignatureJob extends QueryNetworkJob<UserClient> {

    public RequestSignatureJob() {
        super(UserClient.class);
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.USER;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        Account account = Account.getCurrent();
        client.signUpdatedPhoto(getAcceptHeader(), account.getUserId(), new RequestSignatureCallback(this));
    }
}
