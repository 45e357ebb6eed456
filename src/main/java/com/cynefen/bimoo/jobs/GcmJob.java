/*
 * Obtains a push-messaging registration token when the account has none, stores it on the account,
 * and queues AssignDeviceTokenJob to send it to the server. Registration I/O failures are
 * swallowed, and the job is never retried.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.models.Account;

import java.io.IOException;

public class GcmJob extends Job {

    public GcmJob() {
        super(new Params(250).requireNetwork().persist());
    }

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() {
        try {
            Account account = Account.getCurrent();
            // When a token already exists, nothing is done, so repeated runs are harmless.
            if (account.getDeviceToken() == null) {
                BimooApplication app = BimooApplication.getInstance();

                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(app.getBaseContext());
                // This registration call blocks, which is acceptable because jobs run off the main
                // thread.
                String token = gcm.register(AppConfig.getGcmSenderId());
                account.setDeviceToken(token);
                account.setDirty(false);

                // The upload is a separate persisted job, so it can wait for the network and the
                // registration check independently.
                app.getJobManager().addJobInBackground(new AssignDeviceTokenJob());
            }
        } catch (IOException e) {
            // SERVICE_NOT_AVAILABLE is expected, for example when the device is offline, so only
            // other I/O failures are reported.
            if (!"SERVICE_NOT_AVAILABLE".equalsIgnoreCase(e.getLocalizedMessage())) {
                Crashlytics.logException(e);
            }
        }
	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
