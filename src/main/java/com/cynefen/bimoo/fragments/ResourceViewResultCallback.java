/*
 * Handles the status of an App Indexing resource-view report. On one branch it clears the
 * preference keyed by source and logs the source; on the other it logs an error message that
 * includes the status text.
 */
package com.cynefen.bimoo.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.cynefen.bimoo.ProfileStore;
import com.cynefen.bimoo.helpers.AnalyticsHelper;

class ResourceViewResultCallback implements ResultCallback<Status> {

	final EventBusFragment fragment;
	final String source;

	ResourceViewResultCallback(final EventBusFragment fragment,
							   final String source) {
		this.fragment = fragment;
		this.source = source;
	}

	@Override
	public void onResult(Status status) {
		// Interpret the success status.
		if (status.e()) {
            // The source string serves as both the preference key that is cleared and the value
            // logged with the event.
            ProfileStore.getInstance().clearPreference(source);
			AnalyticsHelper.logEvent("AppIndex", "source", source);
		} else {
			// There was a problem reporting the resource view.
			AnalyticsHelper.logEvent("Log", "message",
					"App Indexing API: There was an error recording the resource view."
							+ status.toString());
		}
	}
}
