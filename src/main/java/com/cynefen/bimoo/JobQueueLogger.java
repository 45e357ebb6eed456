/*
 * Routes the job queue's log calls to crash and analytics reporting. Errors carrying a Throwable
 * go to Crashlytics with their formatted message, plain errors become a Flurry Log event, and
 * debug messages are dropped. AppConfig switches debug reporting on or off.
 */
package com.cynefen.bimoo;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.path.android.jobqueue.log.CustomLogger;
import com.cynefen.bimoo.jobs.AppConfig;

import java.util.HashMap;

class JobQueueLogger implements CustomLogger {

    final BimooApplication application;

    JobQueueLogger(BimooApplication application) {
        this.application = application;
    }

    @Override
    public boolean isDebugEnabled() {
        return AppConfig.isJobDebugging();
    }

    /**
     * Discards debug output even when isDebugEnabled returns true.
     */
    @Override
    public void d(String text, Object... args) {}

    @Override
    public void e(Throwable t, String text, Object... args) {
        Crashlytics.log(Log.ERROR, "JOBS", String.format(text, args));
        Crashlytics.logException(t);
    }

    @Override
    public void e(String text, Object... args) {
        FlurryAgent.logEvent("Log", new HashMap<String, String>() {
            {
                String message = String.format(text, args);
                put("message", message);
            }
        });
    }
}
