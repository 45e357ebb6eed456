/*
 * Drawer activity that lists the posts of the forum type given in its intent, optionally narrowed
 * by a keyword and the allow flag, and titled with the topic's title. Tapping a post opens its
 * details, and choosing a post type opens the new-post screen, both through an ActivityNavigator.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.PostListFragment;
import com.cynefen.bimoo.fragments.PostTypeCallback;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.Post.PostType;
import com.cynefen.bimoo.navigation.ActivityNavigator;

public class PostListActivity extends DrawerActivity implements PostTypeCallback {

    private ActivityNavigator delegate;

    private PostType postType;
    private String keyword;
    private boolean allow;

    @Override
    protected Fragment createFragment() {
        return PostListFragment.newInstance(postType, keyword, allow);
    }

    public static Intent newIntent(Activity context, ForumTopic topic, String keyword, boolean allow) {
        Intent intent = new Intent(context, PostListActivity.class);
        // The forum type is stored as an ordinal and read back in onCreate through
        // PostType.fromValue, with 0 when the extra is absent.
        intent.putExtra("postType", topic.getForumType().ordinal());
        intent.putExtra("title", topic.getTitle());
        intent.putExtra("keyword", keyword);
        intent.putExtra("allow", allow);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        postType = PostType.fromValue(getIntent().getIntExtra("postType", 0));
        allow = getIntent().getBooleanExtra("allow", false);
        keyword = getIntent().getStringExtra("keyword");
        super.onCreate(savedInstanceState);

        // The title comes from the topic extra; an intent built without newIntent gives a null
        // title.
        setTitle(getIntent().getStringExtra("title"));
        delegate = new ActivityNavigator(this);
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
