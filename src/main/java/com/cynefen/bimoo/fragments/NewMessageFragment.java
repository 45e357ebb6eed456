/*
 * Composes a message for the user id given to newInstance and passes it to MessageController.
 * onCreate reads that id from the arguments into userId and builds a new Message with it. publish
 * runs validate, which copies the subject and body from their two fields and rejects either one
 * when it is blank after trimming. On success it shows the progress bar, calls sendMessage, then
 * goBack. The publish menu item is enabled only when the current account's registration is
 * completed.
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
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.view.FontEditText;

public class NewMessageFragment extends EventBusFragment {
    private Message message;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private long userId;
    private MenuItem publishItem;
    private ProgressBar progressBar;
    private FontEditText bodyView;
    private FontEditText subjectView;

    public NewMessageFragment() {
    }

    /**
     * Stores the id under "userId", the key onCreate reads back.
     */
    public static NewMessageFragment newInstance(long userId) {
        NewMessageFragment fragment = new NewMessageFragment();

        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getLong("userId");
        }

        message = new Message();
        message.setUserId(userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_message, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        subjectView = (FontEditText) rootView.findViewById(R.id.subject);
        bodyView = (FontEditText) rootView.findViewById(R.id.body);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_new_message, menu);
        // Kept as a field for the menu state only; publish does not touch it.
        publishItem = menu.findItem(R.id.menu_item_publish);

        // getCurrent() is dereferenced directly, so a current account must exist when the menu is
        // built.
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
            progressBar.setVisibility(View.VISIBLE);

            MessageController.getInstance().sendMessage(message);
            goBack();
        }
    }

    private boolean validate() {
        // Both fields are copied into the message before any check, so each attempt overwrites the
        // previous subject and body.
        message.setBody(bodyView.getText().toString());
        message.setSubject(subjectView.getText().toString());

        // Both fields are checked before returning, so every problem shows at once. For example, a
        // subject of "   " and an empty body mark both fields, not only the first.
        boolean result = true;
        // The null check comes before trim(). Whitespace-only input such as "  " counts as missing
        // after trimming.
        if(message.getSubject() == null || message.getSubject().trim().isEmpty()) {
            subjectView.setErrorText(getResources().getString(R.string.subject_missing));
            result = false;
        }

        if(message.getBody() == null || message.getBody().trim().isEmpty()) {
            bodyView.setErrorText(getResources().getString(R.string.body_missing));
            result = false;
        }

        return result;
    }
}
