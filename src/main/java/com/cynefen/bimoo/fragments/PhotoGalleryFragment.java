/*
 * Shows photo posts in a grid and reports taps and the add action to a host activity that must
 * implement PostSelectionCallback. Factory arguments set the mode fields in onCreate. onCreateView
 * starts either an asset-based load or a keyword search, with allowAll passed along to the search.
 * Listener objects built with this fragment sit beside package-level showPosts, selectPost and
 * scheduleZoomHint, which fill the grid, jump to one post and queue a one-time zoom hint. The
 * hint's Handler is cleared in onStop, and onResume may trigger a count of new posts.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.PostGridAdapter;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.ExpandableGridView;

import java.util.List;

public class PhotoGalleryFragment extends EventBusFragment {
    /**
     * Long.MIN_VALUE means no asset. None of the factories here stores "assetId", so each of them
     * leads to the keyword path.
     */
    private long assetId = Long.MIN_VALUE;
    private boolean allowAll;
    private String keyword;
    ExpandableGridView gridView;
    PostSelectionCallback callbacks;
    private long postId = Long.MIN_VALUE;
    /**
     * Read from "overrideMenus"; when true, onCreateOptionsMenu adds nothing.
     */
    private boolean hideMenus;
    private Handler handler;

    /**
     * This factory sets no keyword, so the search runs with a null keyword and allowAll false.
     * selectPost later looks for postId in the results.
     */
    public static PhotoGalleryFragment newInstanceForPost(long postId) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();

        Bundle args = new Bundle();
        args.putLong("postId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoGalleryFragment newInstanceAllowed() {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();

        Bundle args = new Bundle();
        args.putBoolean("allow", true);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstanceForKeyword(String keyword) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();

        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            assetId = getArguments().getLong("assetId", Long.MIN_VALUE);
            postId = getArguments().getLong("postId", Long.MIN_VALUE);
            allowAll = getArguments().getBoolean("allow", false);
            keyword = getArguments().getString("keyword");
            hideMenus = getArguments().getBoolean("overrideMenus");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // In allowAll mode nothing is reloaded on resume. Otherwise loadPosts runs, and it acts
        // only when there is no asset.
        if(!allowAll) {
            loadPosts();
        }
    }

    @Override
    public void onStop() {
        // Removing every pending callback stops a queued zoom hint from running after the fragment
        // stops. handler is null if no hint was ever scheduled.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_gallery, container, false);

        gridView = (ExpandableGridView) rootView.findViewById(R.id.gridView);
        gridView.setFastScrollEnabled(true);

        // An asset id selects the asset's photo posts; otherwise the keyword search runs.
        if(assetId != Long.MIN_VALUE) {
            loadPostsByAsset();
        } else {
            loadPostsByKeyword();
        }

        gridView.setOnItemClickListener(new PhotoGalleryClickListener(this));
        gridView.setOnItemLongClickListener(new PhotoGalleryLongClickListener(this));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.menu_item_search:
                // The search item is consumed but does nothing in this fragment.
                break;
            case R.id.menu_item_add:
                // assetId is passed as is, so it is Long.MIN_VALUE when the gallery has no asset.
                callbacks.onPostTypeSelected(Post.PostType.PHOTO, assetId);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When hideMenus is set, neither the superclass menu nor this menu is inflated.
        if(!hideMenus) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.fragment_photo_gallery, menu);

            Account account = Account.getCurrent();
            MenuItem item = menu.findItem(R.id.menu_item_add);
            item.setEnabled(account.isRegistrationCompleted());
            updateMenuItemAlpha(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callbacks = (PostSelectionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callbacks = null;
    }

    private void loadPostsByAsset() {
        Post.loadPostsByTypeAsync(assetId, Post.PostType.PHOTO, new PhotoGalleryLoadListener(this));
    }

    private void loadPostsByKeyword() {
        // Keyword results turn off the grid's custom measuring before the search starts.
        gridView.setDisableCustomMeasure(true);
        Post.searchPhotoPostsAsync(allowAll,  keyword, new PhotoGalleryRefreshListener(this));
    }

    final void scheduleZoomHint() {
        Account account = Account.getCurrent();

        // The hint is scheduled only while the account has not shown it, and runs after 5000 ms.
        // Each call creates a new Handler, so onStop clears only the most recent one.
        if(!account.isZoomHintShown()) {
            handler = new Handler();
            handler.postDelayed(new ZoomHintRunnable(this, account), 5000);
        }
    }

    void showPosts(List<Post> posts) {
        try {
            // A NullPointerException while setting the adapter is logged, and the subtitle is
            // still updated. posts itself must not be null, since size() is called outside the
            // try.
            gridView.setAdapter(new PostGridAdapter(getActivity(), posts));
        } catch(NullPointerException exc) {
            Crashlytics.logException(exc);
        }

        int count = posts.size();
        // count is passed twice: once to pick the plural form and once as the format argument. For
        // example, 1 gives the singular form showing "1".
        String subtitle = getResources().getQuantityString(R.plurals.photos, count, count);
        setSubtitle(subtitle);
    }

    void selectPost(List<Post> posts) {
        // The search is linear, and only the first post whose id matches is used. That post is
        // scrolled to, reported to the host and logged as "ViewedPhoto". Each post's getId() is
        // unboxed, so it must not be null.
        if(postId != Long.MIN_VALUE) {
            final int size = posts.size();
            for(int i = 0; i < size; i++) {
                Post post = posts.get(i);
                if (post.getId().longValue() == postId) {
                    gridView.setSelection(i);
                    callbacks.onPostSelected(post.getSharedPhotoUrl(), post.getTitle(), post.getPortrait());

                    AnalyticsHelper.logEvent("ViewedPhoto", "id", String.valueOf(postId));
                    break;
                }
            }
        }
    }

    private void loadPosts()
    {
        // New posts are counted only when the gallery is not tied to an asset.
        if(assetId == Long.MIN_VALUE) {
            Post.countNewPostsAsync(new PostResourceSyncListener(this));
        }
    }
}
