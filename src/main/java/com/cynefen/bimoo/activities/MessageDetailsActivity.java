/*
 * Shows one message's details, built from three extras read before super.onCreate (because
 * createFragment uses them), and then blanks the toolbar title.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.MessageDetailsFragment;

public class MessageDetailsActivity extends DrawerActivity {

    private int index;
    private long messageId;
    private boolean inbox;

    // ///////////////////////////////////
    // Abstract Methods
    // ///////////////////////////////////

    @Override
    protected Fragment createFragment() {
        // index and messageId fall back to Integer.MIN_VALUE and Long.MIN_VALUE when their extras
        // are missing; inbox falls back to true.
        return MessageDetailsFragment.newInstance(messageId, index, inbox);
    }

    // ///////////////////////////////////
    // Cursor Traversal
    // ///////////////////////////////////

    public static Intent newIntent(Activity referrer, long mid, int index, boolean isInbox) {
        Intent intent = new Intent(referrer, MessageDetailsActivity.class);
        intent.putExtra("messageId", mid);
        intent.putExtra("inbox", isInbox);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageId = getIntent().getLongExtra("messageId", Long.MIN_VALUE);
        // A missing "inbox" extra makes the message count as an inbox message.
        inbox = getIntent().getBooleanExtra("inbox", true);
        index = getIntent().getIntExtra("index", Integer.MIN_VALUE);
        // The default title can be set only after super.onCreate, because the action bar does not
        // exist before it.
        super.onCreate(savedInstanceState);

        // Set default title
        setTitle("");
    }

}
