/*
 * Shows the detail screen for one post. newInstance stores the post id in the arguments, onCreate
 * reads it back, and onCreateView inflates the list and starts an asynchronous post load. For a
 * spotlight post, onPostLoaded registers a host key built from a string resource and the post id,
 * and onStop unregisters the hostPost key. The options menu shows a place item only when poiId is
 * positive, and it connects the share action provider to this post only for accounts whose
 * registration is completed. Choosing the place item hands poiId to the host activity, which must
 * implement PostDetailsCallback.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.providers.PostActionProvider;

/**
 * A fragment representing a single Post detail screen.
 */
public class PostDetailsFragment extends EventBusFragment {
    static int expandedGroupCount = 3;
    ExpandableListView listView;
    /**
     * Place id behind the place menu item; the item is visible only when this is greater than
     * zero, so the default 0 hides it.
     */
    long poiId;
    long postId;
    MenuItem poiMenuItem;
    /**
     * Set only in onPostLoaded for spotlight posts, so it stays null for other posts; onStop
     * passes whatever value it holds.
     */
    String hostPost;
    String hostName;

    PostDetailsCallback callbacks;

    public static PostDetailsFragment newInstance(long postId) {
        PostDetailsFragment fragment = new PostDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("postId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Long.MIN_VALUE marks arguments without a "postId" entry; a fragment with no
            // arguments at all keeps the field default of 0.
            postId = getArguments().getLong("postId", Long.MIN_VALUE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterHost(hostPost);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_details, container, false);

        listView = (ExpandableListView) rootView.findViewById(R.id.listView);

        // The load is asynchronous, so the view is returned before the post is known and spotlight
        // registration happens later in onPostLoaded.
        Post.loadPostByIdAsync(Long.valueOf(postId), new PostDetailsLoadListener(this));

        return rootView;
    }

    void onPostLoaded(Post post) {
        if (post.isSpotlight()) {
            Resources resources = getResources();
            // Combining the resource string with postId gives each spotlight post its own key, for
            // example a different key for post 12 than for post 13.
            hostPost = createHostKey(resources.getString(R.string.host_post), postId);

            registerHost(hostPost);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_post_details, menu);

        poiMenuItem = menu.findItem(R.id.menu_item_poi);
        poiMenuItem.setVisible(poiId > 0);

        MenuItem item = menu.findItem(R.id.menu_action_share);

        Account me = Account.getCurrent();

        // Accounts that have not finished registration get a disabled share item, and no post id
        // or listener is set on its provider.
        if (!me.isRegistrationCompleted()) {
            item.setEnabled(false);
        }
        else {
            PostActionProvider shareActionProvider = (PostActionProvider) MenuItemCompat.getActionProvider(item);

            shareActionProvider.setPostId(postId);
            shareActionProvider.setMenuItemClickListener(new PostDetailsMenuListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_poi:

                // callbacks is set in onAttach and cleared in onDetach, so this is only valid
                // while the fragment is attached.
                callbacks.onPlaceSelected(poiId);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement PostDetailsCallback; otherwise attaching fails at
            // once with a clearer message.
            callbacks = (PostDetailsCallback) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the departed activity.
        callbacks = null;
    }
}
