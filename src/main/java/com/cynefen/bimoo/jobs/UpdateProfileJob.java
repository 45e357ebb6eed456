/*
 * Queues an update of the current user's profile, built from the Account at run time rather than
 * at construction. onRun builds a ProfileAdjustment, signs it with sha1 over its parameters and
 * the user token, and sends it for the account's user id, with UpdateProfileCallback receiving the
 * result.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.ProfileAdjustment;
import com.cynefen.bimoo.events.ProfileUpdateQueuedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.service.UserClient;

import de.greenrobot.event.EventBus;

public class UpdateProfileJob extends FreezableNetworkJob<UserClient> {

    public UpdateProfileJob() {
        super(UserClient.class);
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // Posts ProfileUpdateQueuedEvent at once when the job is added while isReady() is false.
        if (!isReady()) EventBus.getDefault().post(new ProfileUpdateQueuedEvent());
    }

    @Override
    protected Resource.ResourceType getResourceType() {
        return Resource.ResourceType.USER;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        Account account = Account.getCurrent();
        ProfileAdjustment adjustment = new ProfileAdjustment(account);

        // A pending temporary photo bumps the photo version: a stored user version of 3 is sent as
        // "4".
        if (account.getTempPhotoPath() != null) {
            long id = account.getUserId();
            User user = User.loadUser(id);
            int version = user.getVersion();
            version++;
            adjustment.setPhotoVersion(String.valueOf(version));
        }
        String payload = adjustment.appendParams(account.getUserToken());
        String signature = sha1(payload);
        client.update(getAcceptHeader(), signature, account.getUserId(), adjustment, new UpdateProfileCallback(this, adjustment, payload, signature));
    }
}
