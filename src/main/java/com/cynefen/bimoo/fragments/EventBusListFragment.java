/*
 * Base for list fragments that take EventBus events: the fragment is on the default bus from
 * onCreate until onDestroy, so subclass onEvent methods get events only between those two calls.
 * The same two lifecycle methods open and end an analytics event keyed by getScreenName. Every
 * view inflates the shared list layout with a watermark sized for the orientation, the Up button
 * finishes the host activity, and search and clearSearch are empty hooks that subclasses override
 * and that setupSearchView hands to the search listeners.
 */
package com.cynefen.bimoo.fragments;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.AnalyticsHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;

/**
 * An abstract list fragment used by all list fragments interested in handling EventBus events.
 * This fragment handles registering/unregistering itself with the bus. Additionally, it provides a
 * default event handler if no handler is defined.
 */
public abstract class EventBusListFragment extends ListFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this flag the options menu callbacks of this class and its subclasses are not
    // called.
    setHasOptionsMenu(true);
    EventBus.getDefault().register(this);
    // Paired with endTimedEvent in onDestroy; both calls use getScreenName, so the name must not
    // change during one instance's life.
    AnalyticsHelper.logEvent(getScreenName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list, container, false);
    ImageView watermark = (ImageView) view.findViewById(R.id.watermark);
    configureWatermark(watermark);
    return view;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    AnalyticsHelper.endTimedEvent(getScreenName());
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      // The Up (home) button finishes the whole host activity.
      case android.R.id.home:
        finishActivity();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  /**
   * Default event handler for the {@link NoSubscriberEvent} event. In this case, the event is
   * ignored.
   *
   * @param event the unhandled event
   */
  @SuppressWarnings("UnusedParameters")
  public void onEvent(NoSubscriberEvent event) {

  }

  protected void setActivityTitle(String title) {
    // getActivity() is null once the fragment is detached; the resulting exception is logged to
    // Crashlytics instead of crashing the app.
    try {
      getActivity().setTitle(title);
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
  }

  protected void configureWatermark(ImageView watermark) {
    int orientation = getActivity().getResources().getConfiguration().orientation;
    // Portrait keeps this crop; landscape fits the image whole from Honeycomb on and hides the
    // watermark on older versions.
    watermark.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        watermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
        watermark.setVisibility(View.GONE);
      }
    }
  }

  protected void setupSearchView(MenuItem searchItem) {
    final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    searchView.setQueryHint(getResources().getString(R.string.search_hint));
    // Both listeners receive this fragment and the same SearchView.
    searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
    MenuItemCompat.setOnActionExpandListener(searchItem, new SearchActionExpandListener(this, searchView));
  }

  protected void updateMenuItemAlpha(MenuItem checkItem)
  {
    // Enabled items get a fully opaque icon (255 of 255); disabled ones are dimmed to 75.
    if (checkItem.isEnabled())
      checkItem.getIcon().setAlpha(255);
    else
      checkItem.getIcon().setAlpha(75);
  }

  protected void finishActivity() {
    try {
      getActivity().finish();
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Does nothing here; ForumListFragment overrides this and clearSearch.
   */
  protected void search(String keyword) {

  }

  protected void clearSearch() {

  }

  public String getScreenName() {
    // replace removes every occurrence, not just a suffix: ForumListFragment becomes Forum and
    // HomeListFragment becomes Home; ListFragment is removed first so no stray List is left.
    return getClass().getSimpleName().replace("ListFragment", "").replace("Fragment", "");
  }
}
