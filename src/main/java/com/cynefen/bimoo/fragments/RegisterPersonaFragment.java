/*
 * Registration step that collects a display name, the user's dream thoughts and a profile photo.
 * onCreateView binds the fields, and a tap on the photo starts the base class's photo flow, whose
 * bitmap arrives in onPhotoSelected. Next validates both text fields, writes them to the inherited
 * account, marks it dirty, tells the host and deletes temp files. Saving state copies the display
 * name into the account, and a restore reads name and thoughts back from it. The host must
 * implement RegisterPersonaCallback.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.view.FontEditText;
import com.cynefen.bimoo.view.RoundedImageView;

import de.greenrobot.event.EventBus;

/**
 * Registration fragment for collecting user's thoughts about what
 * they are hoping to experience, along with
 * name and profile image.
 */
public class RegisterPersonaFragment extends BaseCameraSupportFragment {
    private FontEditText displayNameField;
    private FontEditText thoughtsField;
    private RoundedImageView profilePhoto;

    private RegisterPersonaCallback callbacks;

    public static RegisterPersonaFragment newInstance() {
        return new RegisterPersonaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_persona, container, false);

        displayNameField = (FontEditText) rootView.findViewById(R.id.displayName);
        thoughtsField = (FontEditText) rootView.findViewById(R.id.dreamThoughts);
        profilePhoto = (RoundedImageView) rootView.findViewById(R.id.roundedProfilePhoto);

        // The listener comes from the base class and leads to showPhotoSourceDialog, which this
        // class overrides to hide the keyboard first.
        profilePhoto.setOnClickListener(createPhotoClickListener());

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the display name is copied here; the thoughts reach the account only when Next
        // passes validation.
        account.setDisplayName(displayNameField.getText().toString());
        account.setDirty(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored values are read from the account rather than the bundle, so they are
            // whatever the account held when state was saved.
            displayNameField.setText(account.getDisplayName());
            thoughtsField.setText(account.getDreamThoughts());

            // The prompt is repeated only while a host is attached.
            if (callbacks != null) {
                showPrompt();
            }
        }
    }

    private void showPrompt() {
        Resources resources = getResources();
        callbacks.onStepShown(
                resources.getString(R.string.persona_fragment_title),
                resources.getString(R.string.persona_prompt));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_next:
                if (validateInput()) {
                    hideKeyboard(displayNameField);

                    // The fields are disabled before their text is copied, so nothing can be typed
                    // after the values are taken.
                    displayNameField.setEnabled(false);
                    thoughtsField.setEnabled(false);
                    account.setDisplayName(displayNameField.getText().toString());
                    account.setDreamThoughts(thoughtsField.getText().toString());
                    account.setDirty(true);

                    callbacks.onPersonaStepDone();
                    // Temp files are deleted only after the host has been told the step is done.
                    deleteTempFiles();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_register_next, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callbacks = (RegisterPersonaCallback) activity;

            showPrompt();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    protected void onPhotoSelected(Bitmap bitmap) {
        try {
            Resources resources = getResources();
            // getDimension returns a float; the cast to int drops any fraction before it is used
            // as the corner radius.
            int cornerSize = (int) resources.getDimension(R.dimen.profile_image_dimension);

            profilePhoto.setCornerRadius(cornerSize);
            profilePhoto.setImageBitmap(bitmap);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void showPhotoSourceDialog() {
        hideKeyboard(displayNameField);

        super.showPhotoSourceDialog();
    }

    private boolean validateInput() {
        boolean valid = true;

        Resources resources = getResources();

        String displayName = displayNameField.getText().toString();

        // Input made only of spaces counts as empty, because it is trimmed before the length
        // check.
        if (displayName == null || displayName.trim().length() == 0) {
            displayNameField.setErrorText(resources.getString(R.string.profile_name_required));
            valid = false;
        }
        else {
            // The check matches substrings case-insensitively: "MyAdmin" lowercases to "myadmin",
            // which contains "admin" and is rejected.
            String lowerCase = displayName.toLowerCase();

            if (lowerCase.contains("bimoo") || lowerCase.contains("admin") || lowerCase.contains("concierge")) {
                displayNameField.setErrorText(resources.getString(R.string.reserved_words));
                valid = false;
            }
        }

        // The thoughts are checked even when the name failed, so both error texts can show at
        // once.
        String thoughts = thoughtsField.getText().toString();

        if (thoughts == null || thoughts.trim().length() == 0) {
            thoughtsField.setErrorText(resources.getString(R.string.thoughts_required));
            valid = false;
        }

        return valid;
    }
}
