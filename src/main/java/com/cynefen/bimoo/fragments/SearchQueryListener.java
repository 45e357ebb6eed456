/*
 * Turns search view events into searches on the list fragment. Submitting runs the search and
 * hides the keyboard. Clearing the text in an expanded view resets the search.
 */
package com.cynefen.bimoo.fragments;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;

/**
 * Search event listener.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

	final EventBusListFragment fragment;
	final SearchView searchView;

	SearchQueryListener(final EventBusListFragment fragment,
						final SearchView searchView) {
		this.fragment = fragment;
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		fragment.search(query);
		// Clearing focus before hiding the keyboard stops the search view from holding the input.
		searchView.clearFocus();
		// Hide soft keyboard on submitting the query.
		try {
			((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		} catch (NullPointerException npx) {
			// getActivity() returns null once the fragment is detached, which makes the keyboard
			// lookup throw; the search has already run by then.
			Crashlytics.logException(npx);
		}

		// True marks the submit as handled, so the search view takes no default action.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Clears only when the view is expanded and the text became empty, as when the user erases
		// the query.
		if (!searchView.isIconified() && TextUtils.isEmpty(newText)) {
			fragment.clearSearch();
		}

		// False leaves the text change to the search view's default handling.
		return false;
	}
}
