/*
 * Runs when an App Indexing call completes, whatever the status, and clears the fragment's
 * appIndexClient reference.
 */
package com.cynefen.bimoo.fragments;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class ClearFieldResultCallback implements ResultCallback<Status> {

	final EventBusFragment fragment;

	ClearFieldResultCallback(final EventBusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Status status) {
		fragment.appIndexClient = null;
	}
}
