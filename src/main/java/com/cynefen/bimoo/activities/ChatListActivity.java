/*
 * Shows the chat list for one user in a drawer screen, passing the user id and chat mode from the
 * launching intent to the list fragment.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.fragments.ChatListFragment;

public class ChatListActivity extends DrawerActivity {
	
    private long userId;
    
    private boolean chatMode;
    
    @Override
	protected Fragment createFragment() {
		return ChatListFragment.newInstance(userId, chatMode);
	}
	
	public static Intent newIntent(Activity activity, long userId,
			boolean chatMode) {
		Intent intent = new Intent(activity, ChatListActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("chat_mode", chatMode);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The extras are read before super.onCreate so they are set for createFragment. A missing
    	// user id becomes Long.MIN_VALUE and a missing mode becomes false.
    	userId = getIntent().getLongExtra("userId", Long.MIN_VALUE);
    	chatMode = getIntent().getBooleanExtra("chat_mode", false);
		
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_activity_chat_list));
	}
}
