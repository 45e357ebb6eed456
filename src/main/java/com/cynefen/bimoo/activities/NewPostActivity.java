/*
 * Plain-layout activity that hosts a NewPostFragment for a post type and asset id read from intent
 * extras, and uses the fragment's page title as its own title.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.NewPostFragment;
import com.cynefen.bimoo.fragments.PageTitleCallback;
import com.cynefen.bimoo.models.Post.PostType;

import de.greenrobot.event.EventBus;

public class NewPostActivity extends PlainActivity implements PageTitleCallback {

    private PostType postType;
    private long assetId;

    @Override
    protected Fragment createFragment() {
        return NewPostFragment.newInstance(postType, assetId);
    }

    public static Intent newIntent(Activity context, PostType type, long assetId) {
        Intent intent = new Intent(context, NewPostActivity.class);
        // The type is sent as its ordinal, and onCreate turns it back through PostType.fromValue,
        // reading 0 when the extra is absent.
        intent.putExtra("postType", type.ordinal());
        intent.putExtra("assetId", assetId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        postType = PostType.fromValue(getIntent().getIntExtra("postType", 0));
        // Long.MIN_VALUE is what an intent without an asset id yields.
        assetId = getIntent().getLongExtra("assetId", Long.MIN_VALUE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes this activity from the default EventBus after the superclass resumes, so it
        // receives no events posted there.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageTitle(String title) {
        setTitle(title);
    }

}
