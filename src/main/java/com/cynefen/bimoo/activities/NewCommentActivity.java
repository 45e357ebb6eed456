/*
 * Plain screen for writing a comment on the post whose id arrives in the "postId" extra. It undoes
 * the base class's event bus registration on every resume.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.NewCommentFragment;

import de.greenrobot.event.EventBus;

public class NewCommentActivity extends PlainActivity {

    private long postId;

    @Override
    protected Fragment createFragment() {
        return NewCommentFragment.newInstance(postId);
    }

    // ///////////////////////////////////
    // Cursor Traversal
    // ///////////////////////////////////

    public static Intent newIntent(Activity referrer, long postId) {
        Intent intent = new Intent(referrer, NewCommentActivity.class);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives 0; the id must be read before super.onCreate because
        // createFragment uses it.
        postId = getIntent().getLongExtra("postId", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregisters right after the base class registers, so none of the inherited bus handlers
        // run while this screen is in front.
        EventBus.getDefault().unregister(this);
    }

}
