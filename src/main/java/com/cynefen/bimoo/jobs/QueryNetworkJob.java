/*
 * Base for jobs that call the API through a Retrofit client of type T, with a default priority of
 * 250. onRun picks the adapter after the base run, so setUseRawAdapter must be called before the
 * job runs to take effect. handleError reports failures except 304 responses.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

public abstract class QueryNetworkJob<T> extends BaseJob<T> {

    private boolean useRawAdapter;

    protected QueryNetworkJob(Class<T> clazz) {
        this(clazz, 250);
    }

    protected QueryNetworkJob(Class<T> clazz, int priority) {
        super(clazz, new Params(priority));
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        if (useRawAdapter) {
            // A true flag selects the JsonTokenApiClient adapter; the default false uses
            // TokenApiClient.
            client = JsonTokenApiClient.getInstance().getRestAdapter().create(clazz);
        } else {
            client = TokenApiClient.getInstance().getRestAdapter().create(clazz);
        }
    }

    protected void handleError(RetrofitError error) {
		// a 304 (not modified) response is not reported
		if (error != null) {
			// An error with no HTTP response is always logged.
			if (error.getResponse() != null) {
				if (error.getResponse().getStatus() != 304) {
					logError(error);
				}
			} else {
				logError(error);
			}
		}
	}

    private void logError(RetrofitError error) {
        // Nothing is logged while isReady() is false.
        if (isReady()) {
            Crashlytics.log(this.getClass().getSimpleName());
            Crashlytics.logException(error);
        }
    }

    public void setUseRawAdapter(boolean useRawAdapter) {
        this.useRawAdapter = useRawAdapter;
    }
}
