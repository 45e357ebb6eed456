package com.cynefen.bimoo.fragments;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MenuItem;

/**
 * Reacts to the search action item expanding or collapsing. Collapsing clears the fragment's
 * search only when a query is present.
 */
class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {

	final EventBusListFragment fragment;
	final SearchView searchView;

	SearchActionExpandListener(final EventBusListFragment fragment,
							   final SearchView searchView) {
		this.fragment = fragment;
		this.searchView = searchView;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Skips clearSearch when the query is already empty, so collapsing an unused search view
		// does not reset the list.
		if (!TextUtils.isEmpty(searchView.getQuery())) {
			fragment.clearSearch();
		}
		// Returning true lets the menu item collapse; returning false would keep it expanded.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
}
