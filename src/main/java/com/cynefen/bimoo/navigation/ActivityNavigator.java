/*
 * Starts the app's screens from one held Activity. Each method asks the target activity's static
 * factory for an Intent, passing the held activity and the caller's values, and then starts that
 * intent from the same activity.
 */
package com.cynefen.bimoo.navigation;

import android.app.Activity;

import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.NewCommentActivity;
import com.cynefen.bimoo.activities.NewPostActivity;
import com.cynefen.bimoo.activities.PostDetailsActivity;
import com.cynefen.bimoo.activities.ZoomPhotoActivity;
import com.cynefen.bimoo.models.Post;

/**
 * Starts the app's activities from the given activity.
 */
public class ActivityNavigator {
    public ActivityNavigator(Activity activity) {
        // The reference is kept for this navigator's lifetime; every method uses it both to build
        // the intent and to start it.
        this.activity = activity;
    }

    public void openPostDetails(final long postId) {
        activity.startActivity(PostDetailsActivity.newPostIntent(activity, postId));
    }

    public void openNewPost(final Post.PostType postType, final long placeId) {
        // The place id goes to the new-post screen unchanged, next to the post type.
        activity.startActivity(NewPostActivity.newIntent(activity, postType, placeId));
    }

    public void openZoomPhoto(final String url, final String caption, final boolean portrait) {
        activity.startActivity(ZoomPhotoActivity.newIntent(activity, url, caption, portrait));
    }

    public void openNewComment(final long postId) {
        activity.startActivity(NewCommentActivity.newIntent(activity, postId));
    }

    public void openAssetDetails(final long assetId) {
        // Only the asset id comes from the caller; the factory's third argument is always false
        // from here.
        activity.startActivity(AssetDetailsActivity.newIntent(activity, assetId, false));
    }

    private Activity activity;
}
