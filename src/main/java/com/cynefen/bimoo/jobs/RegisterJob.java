/*
 * Sends the current account's registration to the server when one is pending, at priority 250.
 * onRun builds the client from TokenApiClient itself and hands the outcome to an asynchronous
 * RegisterCallback. Cancelling the job posts a RegistrationFailedEvent so listeners learn the
 * registration did not complete.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.dto.Registration;
import com.cynefen.bimoo.events.RegistrationFailedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.UserClient;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

public class RegisterJob extends BaseJob<UserClient> {

    public RegisterJob() {
        super(UserClient.class, new Params(250));
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.USER;
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        EventBus.getDefault().post(new RegistrationFailedEvent());
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        Account account = Account.getCurrent();
        // With no pending registration, the job finishes without any request.
        if (account.isRegistrationPending()) {
            Registration registration = new Registration(account);
            client = TokenApiClient.getInstance().getRestAdapter().create(clazz);
            client.register(getAcceptHeader(), registration, new RegisterCallback(this, account));
        }
    }

    /**
     * Package-private so other classes in this package can report errors through it; nothing is
     * logged while isReady() is false.
     */
    final void logError(RetrofitError error) {
        if (isReady()) {
            Crashlytics.log(this.getClass().getSimpleName());
            Crashlytics.logException(error);
        }
    }
}
