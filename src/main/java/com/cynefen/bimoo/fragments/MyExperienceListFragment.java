/*
 * Shows a fixed list of experience topics built from a string array, and hands a row click to the
 * host activity through its callback. The callback is bound in onAttach and released in onDetach,
 * so clicks reach only a host that is still attached.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.MyExperienceAdapter;
import com.cynefen.bimoo.models.MyExperienceTopic;

/**
 * My experience list fragment for listing experience items
 */
public class MyExperienceListFragment extends EventBusListFragment {

    private MyExperienceCallback callbacks;
    private MyExperienceTopic[] topics;
    private MyExperienceAdapter adapter;

    public static MyExperienceListFragment newInstance() {
        return new MyExperienceListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter needs the activity; a NullPointerException while building it is logged, and
        // the list then has no adapter.
        topics = MyExperienceTopic.createTopics(getResources().getStringArray(R.array.my_experiences));
        try {
            adapter = new MyExperienceAdapter(getActivity(), topics);
            setListAdapter(adapter);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement MyExperienceCallback, or attaching fails.
            callbacks = (MyExperienceCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment no longer holds the activity.
        callbacks = null;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The first row is my posts, and any other row is my connections.
        if (position == 0) {
            callbacks.onMyPostsSelected();
        } else {
            callbacks.onMyConnectionsSelected();
        }
    }
}
