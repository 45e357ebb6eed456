/*
 * Drawer activity showing one of three photo galleries chosen from intent extras: all allowed
 * photos, the photos of one post, or photos matching a keyword. A VIEW intent with a data URI
 * replaces the post id with one parsed from the URI, warns when no such post exists, and logs the
 * deep link. Selections in the gallery fragment go to an ActivityNavigator, which opens the zoomed
 * photo, the post details or the new-post screen.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flurry.android.FlurryAgent;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.fragments.PhotoGalleryFragment;
import com.cynefen.bimoo.fragments.PostSelectionCallback;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Post.PostType;
import com.cynefen.bimoo.navigation.ActivityNavigator;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.UriHelper;

import java.util.HashMap;

public class PhotoGalleryActivity extends DrawerActivity implements PostSelectionCallback {

    private ActivityNavigator delegate;

    private String keyword;
    private long postId;
    private boolean allow;

    @Override
    protected Fragment createFragment() {
        // allow takes precedence. Otherwise a post id above Long.MIN_VALUE, the value for a
        // missing extra, selects the post gallery, and only then the keyword, which may be null.
        return allow ?
                PhotoGalleryFragment.newInstanceAllowed() :
                postId > Long.MIN_VALUE ?
                        PhotoGalleryFragment.newInstanceForPost(postId) :
                        PhotoGalleryFragment.newInstanceForKeyword(keyword);
    }

    /**
     * No post id is set, so createFragment falls through to the allowed gallery or the keyword
     * gallery.
     */
    public static Intent newKeywordIntent(Activity activity, String keyword, boolean allow) {
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("allow", allow);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    /**
     * Only the post id is set, and allow reads false in onCreate, so the post gallery is chosen.
     */
    public static Intent newPostIntent(Activity activity, long postId) {
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        postId = getIntent().getLongExtra("postId", Long.MIN_VALUE);
        allow = getIntent().getBooleanExtra("allow", false);
        keyword = getIntent().getStringExtra("keyword");

        // deep linking into photo gallery of posts
        String action = getIntent().getAction();
        Uri uri = getIntent().getData();
        if (Intent.ACTION_VIEW.equals(action) && uri != null) {
            // The id from the URI overrides any postId extra, but an allow flag in the same intent
            // still wins in createFragment.
            postId = UriHelper.parseIdFromUri(uri);

            // An unknown post only raises a warning dialog, and creation still goes on to build
            // the post gallery for that id.
            if (!Post.postExists(postId)) {
                showItemNotFound(postId, "UnknownPost");
            }

            AnalyticsHelper.logEvent("DeepLinking", "source", getReferrer(getIntent()), "action", uri.toString(), "external", String.valueOf(true));
        }

        super.onCreate(savedInstanceState);

        // no need to show generic title
        setTitle(null);
        // Created after super.onCreate, and the selection callbacks use it, so they rely on
        // onCreate having finished.
        delegate = new ActivityNavigator(this);
    }

    @Override
    protected void showItemNotFound(final long postId, String event) {
        // The double-brace map is an anonymous HashMap subclass filled in its initializer, so
        // postId has to be final for the initializer to capture it.
        FlurryAgent.logEvent(event, new HashMap<String, String>() {{
            put("PhotoGalleryActivity", String.valueOf(postId));
        }});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.warning));
        builder.setMessage(getResources().getString(R.string.item_not_found));
        // A null listener makes OK only dismiss the dialog.
        builder.setPositiveButton(R.string.ok_action, null);
        builder.show();
    }

    @Override
    public void onPostSelected(String url, String title, boolean portrait) {
        delegate.openZoomPhoto(url, title, portrait);
    }

    @Override
    public void onPostIdSelected(long postId) {
        delegate.openPostDetails(postId);
    }

    @Override
    public void onPostTypeSelected(PostType postType, long assetId) {
        delegate.openNewPost(postType, assetId);
    }

}
