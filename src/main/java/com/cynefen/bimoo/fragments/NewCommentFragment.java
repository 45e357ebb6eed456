/*
 * Lets the user write a comment on a post and hands it to PostSyncController. newInstance stores
 * the post id in the argument bundle, and onCreate copies it into a fresh Comment. The typed text
 * is copied into the comment only when publish runs validate. The publish menu item is enabled
 * only for an account whose registration is completed. After a valid comment is handed to
 * shareComment, the fragment calls goBack straight away.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.view.FontEditText;

public class NewCommentFragment extends EventBusFragment {
    private Comment comment;
    private MenuItem publishItem;
    private ProgressBar progressBar;
    private FontEditText contentView;

    public NewCommentFragment() {
    }

    /**
     * The post id goes into the arguments rather than a field, so onCreate can read it back
     * whenever the fragment is created from its arguments.
     */
    public static NewCommentFragment newInstance(long postId) {
        NewCommentFragment fragment = new NewCommentFragment();

        Bundle args = new Bundle();
        args.putLong("postId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments were supplied, the comment keeps post id 0.
        long postId = 0;
        if (getArguments() != null) {
            postId = getArguments().getLong("postId");
        }

        comment = new Comment();
        comment.setPostId(postId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_comment, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        contentView = (FontEditText) rootView.findViewById(R.id.content);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_new_comment, menu);
        // publishItem is kept so publish can disable it later; it stays null until the menu has
        // been built.
        publishItem = menu.findItem(R.id.menu_item_publish);

        // getCurrent() is dereferenced without a check, so a current account must exist when the
        // menu is built.
        Account account = Account.getCurrent();
        publishItem.setEnabled(account.isRegistrationCompleted());
        updateMenuItemAlpha(publishItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.menu_item_publish:
                publish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void publish() {
        if(validate()) {
            // The publish item is disabled before the hand-off, so a repeat tap cannot share the
            // same comment a second time while the screen is still showing.
            publishItem.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

            PostSyncController.getInstance().shareComment(comment);
            goBack();
        }
    }

    private boolean validate() {
        // The text is copied into the comment before isValid runs. Each attempt, failed or not,
        // therefore overwrites the comment's content with the field's current text. The validity
        // rule itself lives in Comment.isValid.
        comment.setContent(contentView.getText().toString());

        boolean result = true;
        if(!comment.isValid()) {
            contentView.setErrorText(getResources().getString(R.string.comment_required));
            result = false;
        }

        return result;
    }
}
