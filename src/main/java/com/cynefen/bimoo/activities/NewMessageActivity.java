/*
 * Plain screen for writing a new message to the user whose id arrives in the "userId" extra. Like
 * NewCommentActivity, it undoes the event bus registration on each resume.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.NewMessageFragment;

import de.greenrobot.event.EventBus;

public class NewMessageActivity extends PlainActivity {

    private long userId;

    @Override
    protected Fragment createFragment() {
        return NewMessageFragment.newInstance(userId);
    }

    // ///////////////////////////////////
    // Cursor Traversal
    // ///////////////////////////////////

    public static Intent newIntent(Activity referrer, long userId) {
        Intent intent = new Intent(referrer, NewMessageActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    // ///////////////////////////////////
    // Life Cycle
    // ///////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the registration made by super.onResume, so inherited handlers such as the
        // message croutons are not run on this screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Long.MIN_VALUE when the extra is absent; read before super.onCreate, which builds the
        // fragment from it.
        userId = getIntent().getLongExtra("userId", Long.MIN_VALUE);
        super.onCreate(savedInstanceState);
    }

}
