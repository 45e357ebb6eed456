/*
 * Drawer activity that hosts a PostDetailsFragment for one post. The post id comes from an extra
 * or, for a VIEW intent with data, from the URI. A deep-linked post that does not exist triggers
 * the not-found handling, and the deep link is logged before the superclass sets up the screen.
 * Comment and place selections from the fragment go through an ActivityNavigator.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.PostDetailsCallback;
import com.cynefen.bimoo.fragments.PostDetailsFragment;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.navigation.ActivityNavigator;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.UriHelper;

public class PostDetailsActivity extends DrawerActivity implements PostDetailsCallback {

    private ActivityNavigator delegate;

    private long postId;

    @Override
    protected Fragment createFragment() {
        return PostDetailsFragment.newInstance(postId);
    }

    public static Intent newPostIntent(Activity context, long postId) {
        Intent intent = new Intent(context, PostDetailsActivity.class);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Long.MIN_VALUE is what an intent without a postId extra yields.
        postId = getIntent().getLongExtra("postId", Long.MIN_VALUE);

        // deep linking into post details
        String action = getIntent().getAction();
        Uri uri = getIntent().getData();
        if (Intent.ACTION_VIEW.equals(action) && uri != null) {
            // The id parsed from the URI replaces the extra, so an external link decides which
            // post is shown.
            postId = UriHelper.parseIdFromUri(uri);

            if (!Post.postExists(postId)) {
                showItemNotFound(postId, "UnknownPost");
            }

            AnalyticsHelper.logEvent("DeepLinking", "source", getReferrer(getIntent()), "action", uri.toString(), "external", String.valueOf(true));
        }

        super.onCreate(savedInstanceState);

        // no need to show generic title
        setTitle("");
        delegate = new ActivityNavigator(this);
    }

    @Override
    public void onCommentSelected(long postId) {
        delegate.openNewComment(postId);
    }

    @Override
    public void onPlaceSelected(long assetId) {
        delegate.openAssetDetails(assetId);
    }

}
