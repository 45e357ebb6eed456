/*
 * Shows a dialog listing the trip filter labels from resources, trimmed to the current account's
 * trip state, with row clicks going to FilterItemClickListener. An unknown or completed trip drops
 * the last label, and an unknown trip also swaps the title for a prompt.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.MapDialogAdapter;
import com.cynefen.bimoo.models.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventFilterDialogFragment extends DialogFragment {
  private final String tag = "EventFilterDialogFragment";

  private ListView filterList;

  public EventFilterDialogFragment() {
  }
  // Creates a new instance of this dialog fragment
  public static EventFilterDialogFragment newInstance() {
    return new EventFilterDialogFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style takes effect only if set here, before the dialog is created.
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
  }
  // Return an instance of a layout defined in res/layout/*.xml
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_filter_dialog, container, false);
    filterList = (ListView) view.findViewById(android.R.id.list);

    // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove would
    // throw UnsupportedOperationException.
    List<String> headers = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.trip_filters)));

    getDialog().setTitle(getResources().getString(R.string.filter));

    Account account = Account.getCurrent();

    // Example: with four filter labels, an unknown or completed trip shows the first three; the
    // array must hold at least one label for these removes.
    if (account.isTripUnknown()) {
      getDialog().setTitle(getResources().getString(R.string.event_filter_prompt));
      headers.remove(headers.size() - 1);
    } else if (account.isTripCompleted()) {
      headers.remove(headers.size() - 1);
    }

    setupList(headers);

    return view;
  }

  private void setupList(List<String> items) {
    try {
      // A null activity surfaces here as a NullPointerException, which is logged; the click
      // listener below is set either way.
      MapDialogAdapter mArrayAdapter = new MapDialogAdapter(getActivity(), items);
      filterList.setAdapter(mArrayAdapter);
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
    filterList.setOnItemClickListener(new FilterItemClickListener(this));
  }
}
