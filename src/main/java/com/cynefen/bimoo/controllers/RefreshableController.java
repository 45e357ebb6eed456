package com.cynefen.bimoo.controllers;

import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.events.BackgroundEvent;
import com.cynefen.bimoo.helpers.DateHelper;

import java.util.Date;

/**
 * The abstract base of the Controller objects that all load resources only on demand.
 */
public abstract class RefreshableController {
    protected boolean loaded;
    protected boolean inBackground;

    //region Protected Methods
    protected boolean shouldRefresh() {
        // 300000 ms is five minutes.
        return shouldRefresh(300000L);
    }

    /**
     * True on the first call, or once strictly more than refreshInterval ms have passed. A true
     * result also restarts the interval, so two quick calls give true, then false.
     */
    protected boolean shouldRefresh(final long refreshInterval) {
        Date now = DateHelper.now();
        boolean should = lastRefreshTime == null || now.getTime() - lastRefreshTime.getTime() > refreshInterval;

        if (should) {
            lastRefreshTime = now;
        }

        return should;
    }

    /**
     * Clears loaded but restarts the interval from now. Subclasses then reload through !loaded,
     * while shouldRefresh stays false for a full interval.
     */
    protected void resetRefreshTimer() {
        loaded = false;
        lastRefreshTime = DateHelper.now();
    }

    protected void scheduleJob(final Job job) {
        // Queue the job after a short delay
        Handler handler = new Handler();
        // A new Handler binds to the calling thread's Looper, so this must run on a thread that
        // has one. The job is added 3000 ms (3 s) later.
        handler.postDelayed(new JobRunnable(this, job), 3000L);
    }

    public void onEventMainThread(final BackgroundEvent event) {
        inBackground = true;
        reportBackgroundEntered();
    }

    public void onEventMainThread(final ForegroundEvent event) {
        inBackground = false;
        reportBackgroundLeft();
    }

    /**
     * Report the background state
     */
    protected void reportBackgroundEntered() {
        Crashlytics.setBool("background", inBackground);
    }

    /**
     * Report the background state
     */
    protected void reportBackgroundLeft() {
        Crashlytics.setBool("background", inBackground);
    }
    //endregion

    //region Variables
    private Date lastRefreshTime;
    //endregion
}
