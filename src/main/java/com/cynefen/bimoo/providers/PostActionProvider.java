/*
 * Post action provider that, once the base class has built the popup, shows the like item only
 * when Like.isUnliked returns true for the current post.
 */
package com.cynefen.bimoo.providers;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Like;

public class PostActionProvider extends BaseActionProvider {

    private long postId;

    public PostActionProvider(Context context) {
        super(context);
    }

    @Override
    public int getMenuResId() {
        return R.menu.post_action_sub_menu;
    }

    @Override
    public View onCreateActionView() {
        final View actionView = super.onCreateActionView();
        // The null check lets this run against a menu that has no like item.
        final MenuItem likeActionItem = popupMenu.getMenu().findItem(R.id.like_action);
        if(likeActionItem != null) likeActionItem.setVisible(Like.isUnliked(postId));

        return actionView;
    }

    /**
     * Must be set before the action view is created; otherwise the like check runs with the
     * default id 0.
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }
}
