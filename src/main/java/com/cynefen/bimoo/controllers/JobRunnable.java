package com.cynefen.bimoo.controllers;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.cynefen.bimoo.BimooApplication;

/**
 * Adds the given job to the job queue when run
 */
class JobRunnable implements Runnable {
    final RefreshableController owner;
    final Job job;

    /**
     * Constructor
     *
     * @param owner
     * @param job
     */
    JobRunnable(final RefreshableController owner, final Job job) {
        this.owner = owner;
        this.job = job;
    }

    @Override
    public void run() {
        // The job manager is looked up when the delay expires, not when the job is scheduled.
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        // Adds the job without blocking the thread the Handler runs on.
        jobManager.addJobInBackground(job);
    }
}
