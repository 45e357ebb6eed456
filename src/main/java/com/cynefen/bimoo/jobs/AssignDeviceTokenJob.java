/*
 * Registers the current account's push device token with the user service. It runs after the
 * registration check and client setup inherited from FreezableNetworkJob, signs the request, and
 * leaves the response to AssignDeviceTokenCallback.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.DeviceTokenDTO;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.UserClient;

public class AssignDeviceTokenJob extends FreezableNetworkJob<UserClient> {

    public AssignDeviceTokenJob() {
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
        DeviceTokenDTO dto = new DeviceTokenDTO(account.getDeviceToken());
        // The signature is the hex SHA-1 of the DTO's parameter string combined with the user
        // token, so it changes whenever the device token changes.
        String signature = sha1(dto.appendParams(account.getUserToken()));

        client.assignDeviceToken(getAcceptHeader(), signature, account.getUserId(), dto, new AssignDeviceTokenCallback(this));
	}

}
