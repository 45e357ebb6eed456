/*
 * Common base for jobs that call a REST client of type T. It stores the client interface class so
 * subclasses can build the client when the job runs. It also logs cancellations and failures, and
 * gates running on network connectivity.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.Resource.ResourceType;

public abstract class BaseJob<T> extends Job {

    protected final Class<T> clazz;

    /**
     * Transient, so it is not serialized with persisted jobs; subclasses must create it in onRun
     * before use.
     */
    protected transient T client;

    protected BaseJob(Class<T> apiClient, Params params) {
        super(params);
        this.clazz = apiClient;
    }

    abstract protected ResourceType getResourceType();

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {

    }

    @Override
    protected void onCancel() {
        Crashlytics.log("cancelling job: " + getClass().getSimpleName());
    }

	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Crashlytics.logException(throwable);
        // Every throwable is logged and the job is never re-run.
        return false;
	}

    protected String getAcceptHeader() {
        // The version comes from the stored Resource record for this job's resource type, so each
        // resource can target its own API version.
        return String.format("application/json; application/api.example; version=%d", Resource.findByType(getResourceType()).getApiVersion());
    }

    /**
     * The job queue waits until this returns true before running the job.
     */
    public boolean isReady() {
        return BimooApplication.getInstance().isNetworkConnected();
    }
}
