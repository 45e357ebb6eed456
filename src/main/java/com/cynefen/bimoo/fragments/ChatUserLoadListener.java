/*
 * Stores the asynchronously loaded user in the chat list fragment's chatUser field for the
 * fragment's later use.
 */
package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class ChatUserLoadListener implements AsyncOperationListener {

    final ChatListFragment fragment;

    ChatUserLoadListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // A null result sets chatUser to null, replacing any earlier value.
        fragment.chatUser = (User) operation.getResult();
    }
}
