/*
 * Shows the forum list fragment and routes the topic the user picks: photo topics open the photo
 * gallery filtered by the search term, and others open the post list for that topic. The
 * allowSelect flag comes from the "allow" extra, defaults to false, is passed to the fragment, and
 * is handed on to whichever screen opens next.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.ForumListFragment;
import com.cynefen.bimoo.fragments.TopicCallback;
import com.cynefen.bimoo.models.ForumTopic;

public class ForumListActivity extends DrawerActivity implements TopicCallback {
    private boolean allowSelect;

    // ///////////////////////////////////
    // Abstract Methods
    // ///////////////////////////////////

    @Override
    protected Fragment createFragment() {
        // allowSelect is already set here, because onCreate reads it before calling
        // super.onCreate.
        return ForumListFragment.newInstance(allowSelect);
    }

    // ///////////////////////////////////
    // Cursor Traversal
    // ///////////////////////////////////

    public static Intent newIntent(Activity referrer) {
        // Sets no "allow" extra, so allowSelect stays false.
        return new Intent(referrer, ForumListActivity.class);
    }

    public static Intent newIntent(Activity referrer, boolean allowSelect) {
        Intent intent = new Intent(referrer, ForumListActivity.class);
        intent.putExtra("allow", allowSelect);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls createFragment.
        allowSelect = getIntent().getBooleanExtra("allow", false);
        super.onCreate(savedInstanceState);
    }

    // ///////////////////////////////////
    // Listeners
    // ///////////////////////////////////

    @Override
    public void onTopicSelected(ForumTopic topic, String searchTerm) {
        // Only the search term, not the topic, goes to the gallery; the post list receives both.
        if (topic.isPhoto()) {
            startActivity(PhotoGalleryActivity.newKeywordIntent(this, searchTerm, allowSelect));
        } else {
            startActivity(PostListActivity.newIntent(this, topic, searchTerm, allowSelect));
        }
    }
}
