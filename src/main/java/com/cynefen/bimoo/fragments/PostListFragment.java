/*
 * Lists posts of one type. The type, a fixed keyword, an allow flag and an optional asset id all
 * come from the arguments. onCreate wraps the posts list in either a spotlight adapter or a normal
 * adapter, then starts an unfiltered search; PostSearchResultListener receives the results, and
 * updatePosts refills that same list so the adapter sees them. A user search keyword survives
 * recreation through the saved state, and onResume counts new posts when allow is false and there
 * is no asset id. Search and add menu items appear only on non-spotlight lists whose menus are not
 * overridden, and clicks go to a host implementing PostTypeCallback.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.PostAdapter;
import com.cynefen.bimoo.adapter.SpotlightAdapter;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of posts.
 */
public class PostListFragment extends EventBusListFragment {
    Post.PostType postType;
    /**
     * Fixed filter taken from the arguments, sent with every search; searchKeyword holds what the
     * user typed instead.
     */
    String keyword;

    private boolean overrideMenus;
    private boolean isSpotlight;
    private boolean allow;
    /**
     * Long.MIN_VALUE means no asset. newInstance stores neither assetId nor overrideMenus, so
     * fragments built through it get Long.MIN_VALUE and false.
     */
    private long assetId;

    /**
     * The adapter wraps this exact list object, so its contents must be changed in place rather
     * than the field being reassigned.
     */
    private List<Post> posts;
    private MenuItem searchMenuItem;

    String searchKeyword;

    private PostTypeCallback callbacks;

    public static PostListFragment newInstance(Post.PostType postType, String keyword, boolean allow) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        // The type travels as its ordinal; onCreate turns it back into a type with
        // Post.PostType.fromValue.
        args.putInt("postType", postType.ordinal());
        args.putString("keyword", keyword);
        args.putBoolean("allow", allow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            postType = Post.PostType.fromValue(getArguments().getInt("postType"));
            keyword = getArguments().getString("keyword");
            allow = getArguments().getBoolean("allow", false);
            assetId = getArguments().getLong("assetId", Long.MIN_VALUE);
            overrideMenus = getArguments().getBoolean("overrideMenus");
        }

        // The list must exist before the adapter is built, because the adapter is handed this same
        // instance.
        posts = new ArrayList<Post>();

        // Tells PostAdapter whether the list is scoped to one asset.
        boolean hasAssetId = assetId != Long.MIN_VALUE;
        isSpotlight = postType == Post.PostType.SPOTLIGHT;

        // If building the adapter throws NullPointerException, the exception is logged to
        // Crashlytics and no adapter is set.
        try {
            ArrayAdapter<Post> postAdapter = isSpotlight
                    ? new SpotlightAdapter(getActivity(), posts)
                    : new PostAdapter(getActivity(), posts, hasAssetId);

            setListAdapter(postAdapter);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }

        // Passing null searches with only the fixed arguments and no user keyword.
        loadPosts(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!allow) {
            loadFeed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_list, container, false);
        ImageView watermark = (ImageView) rootView.findViewById(R.id.watermark);

        // The watermark appears only on normal lists whose menus are not overridden; spotlight
        // lists and overridden lists hide it.
        if (!overrideMenus && !isSpotlight) {
            configureWatermark(watermark);
        }
        else {
            watermark.setVisibility(View.GONE);
        }

        // With no asset id, the list's custom measuring is switched off.
        if (assetId == Long.MIN_VALUE) {
            CustomListView listView = (CustomListView) rootView.findViewById(android.R.id.list);
            listView.setDisableCustomMeasure(true);
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_search:
                // The search item is consumed here without further action; the search itself runs
                // through search and clearSearch.
                return true;
            case R.id.menu_item_add:

                callbacks.onPostTypeSelected(postType, assetId);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Spotlight lists and lists with overridden menus add no items, so searchMenuItem stays
        // null and updateSearchMenu returns early.
        if (overrideMenus || postType == Post.PostType.SPOTLIGHT) return;

        inflater.inflate(R.menu.fragment_post_list, menu);

        searchMenuItem = menu.findItem(R.id.menu_item_search);

        setupSearchView(searchMenuItem);
        updateSearchMenu();

        MenuItem addMenuItem = menu.findItem(R.id.menu_item_add);

        // NEW_DREAMER lists hide the add item; every other type enables it only for completed
        // registrations, and updateMenuItemAlpha shows that state.
        if (postType != Post.PostType.NEW_DREAMER) {
            Account me = Account.getCurrent();

            addMenuItem.setEnabled(me.isRegistrationCompleted());

            updateMenuItemAlpha(addMenuItem);
        }
        else {
            addMenuItem.setVisible(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callbacks = (PostTypeCallback) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Post post = (Post) getListAdapter().getItem(position);

        callbacks.onPostIdSelected(post.getId());
    }

    /**
     * Replaces the contents in place, then recomputes whether search is enabled, then notifies the
     * adapter. For example, an empty result disables the search item.
     */
    public void updatePosts(List<Post> posts) {
        this.posts.clear();
        this.posts.addAll(posts);

        updateSearchMenu();

        ((ArrayAdapter<Post>) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the user's search keyword is saved; the fixed keyword comes back from the arguments
        // instead.
        if (searchKeyword != null) {
            outState.putString("keyword", searchKeyword);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            searchKeyword = savedInstanceState.getString("keyword");

            // Re-running the restored search asks again for the filtered list that onCreate's
            // unfiltered load does not give.
            if (searchKeyword != null) {
                search(searchKeyword);
            }
        }
    }

    @Override
    protected void search(String keyword) {
        searchKeyword = keyword;

        loadPosts(keyword);
    }

    @Override
    protected void clearSearch() {
        searchKeyword = null;
        loadPosts(null);
    }

    private void loadPosts(String keyword) {
        // Both keywords are sent: this.keyword is the fixed filter and the parameter is the user's
        // search. The listener gets the user's keyword so it can tell which search the results
        // belong to.
        Post.searchPostsOfTypeAsync(
                postType,
                this.keyword,
                keyword,
                allow,
                assetId,
                new PostSearchResultListener(this, keyword));
    }

    private void loadFeed() {
        if (assetId == Long.MIN_VALUE) {
            Post.countNewPostsAsync(new PostListSyncListener(this));
        }
    }

    private void updateSearchMenu() {
        if (searchMenuItem == null) return;

        Account me = Account.getCurrent();

        // Search is enabled only when at least one post is listed and the current account has
        // completed registration; zero posts or an unregistered account disables it.
        searchMenuItem.setEnabled(posts.size() > 0 && me.isRegistrationCompleted());

        updateMenuItemAlpha(searchMenuItem);
    }
}
