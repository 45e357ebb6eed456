/*
 * Shows the account settings in an expandable list and routes row clicks to selection dialogs, a
 * trip-date dialog, photo picking, feedback email and info pages. Each dialog reports back through
 * onSelectionDialogResult or onActivityResult with a request code: 2000 feedback, 2001 parish,
 * 2003 dream experience, 2004 trip status. Edits change the shared account and mark it dirty.
 * onDestroy compares the account fingerprint with the one taken in onCreate and pushes a profile
 * update only when the dirty flag is set and the fingerprint changed.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.SettingsAdapter;
import com.cynefen.bimoo.controllers.RegistrationController;
import com.cynefen.bimoo.helpers.UriHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.Account;

/**
 * Manage account settings.
 */
public class SettingsFragment extends BaseCameraSupportFragment {

    /**
     * Account fingerprint taken in onCreate; onDestroy compares against it to detect real changes.
     */
    private int settingsVersion = 0;
    /**
     * Stays null if building it throws, and the callbacks below check for that.
     */
    SettingsAdapter adapter;
    private String versionName;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {
        // Required default constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsVersion = account.fingerprint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ExpandableListView listView = (ExpandableListView) rootView.findViewById(R.id.listView);
        // Stored so the feedback email can include the app version.
        versionName = getVersionName();
        Account account = Account.getCurrent();
    
        try {
            adapter = new SettingsAdapter(getActivity(),
                    versionName, account.isRegistrationCompleted() ? createPhotoClickListener() : null);
            listView.setAdapter(adapter);
        } catch (NullPointerException npx) {
            // When construction fails, the list keeps no adapter and adapter stays null.
            Crashlytics.logException(npx);
        }

        // Expand the groups.
        for (int g = 0; g < 3; g++) {
            listView.expandGroup(g);
        }

        listView.setOnChildClickListener(new SettingsChildClickListener(this, account));

        return rootView;
    }

    final void dismissSection(int section) {
    }

    @Override
    public void onDestroy() {
        // Both conditions must hold: a dirty account whose fingerprint differs from the onCreate
        // snapshot. A change that was undone clears the flag without sending an update.
        if (account.isDirty()) {
            // Clear setting dirty flag.
            account.setDirty(false);
            // Update profile if settings changed.
            if (settingsVersion != account.fingerprint()) {
                RegistrationController.getInstance().updateProfile();
                deleteTempFiles();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // TripStatusDialogFragment.saveSchedule reports success this way, with RESULT_OK and the
        // request code it was given (2004 here), so only the list needs refreshing.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 2004) {
            // Update UI to reflect schedule change
            adapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSelectionDialogResult(int which, int requestCode) {
        super.onSelectionDialogResult(which, requestCode);
        // With no adapter, only the superclass sees the result.
        if (adapter != null) {
            if (requestCode == 2000) {
                sendFeedbackEmail(which);
            } else if (requestCode == 2003) {
                // Dream options map directly to codes: dialog index 0 gives code 0.
                account.setDreamExperience(Account.DreamExperience.fromCode(which));
                account.setDirty(true);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2001) {
                // Parish codes start at 1, so the 0-based dialog index is shifted: choosing the
                // first parish (which = 0) stores code 1.
                account.setParish(Account.Parish.fromCode(which + 1));
                account.setDirty(true);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2004) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    final void handleOptionClick(int option) {
        switch (option) {
        case 1:
            // A null view is passed because the listener is invoked directly rather than from a
            // click.
            createPhotoClickListener().onClick(null);
            break;
        case 2:
            // Select dream experience from dialog options.
            showSelectionDialog(
                    getResources().getString(R.string.setting_dream_label),
                    getResources().getStringArray(R.array.dreams), 2003);
            break;
        case 3:
            // Select trip dates from calendar.
            showTripStatusDialog(2004);
            break;
        case 4:
            // Select parish from dialog options.
            showSelectionDialog(
                    getResources().getString(R.string.setting_parish_label),
                    getResources().getStringArray(R.array.parishes), 2001);
            break;
        }
    }

    /**
     * Send feedback via email.
     * @param which The 0-based index of the selected option.
     */
    private void sendFeedbackEmail(int which) {
        try {
            // The same index selects both the recipient and the subject, so the two arrays must
            // line up with the feedback prompts shown for request 2000.
            String feedbackTo = getResources().
                    getStringArray(R.array.setting_feedback_recipients)[which];
            String feedbackSubject = getResources().
                    getStringArray(R.array.setting_feedback_subject)[which];

            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", feedbackTo, null));
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);

            StringBuilder sb = new StringBuilder();
            // The body begins with two blank lines, so the user can type above the account name
            // and version.
            sb.append("\n\n").
                append("User: ").append(account.getDisplayName()).append("\n").
                append("Version: " ).append(versionName);

            feedbackIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());

            startActivity(Intent.createChooser(feedbackIntent,
                    getResources().getString(R.string.mail_chooser)));
        } catch (IndexOutOfBoundsException iobx) {
            // An index beyond either array means no email is sent; the failure is only logged.
            Crashlytics.log(Log.ERROR, "SettingsFragment",
                    "failed to compose email");
            Crashlytics.logException(iobx);
        }
    }

    @Override
    public void saveProfilePhoto() {
        super.saveProfilePhoto();
        // Marks the account dirty so onDestroy rechecks the fingerprint.
        account.setDirty(true);
    }

    @Override
    protected void onPhotoSelected(Bitmap bitmap) {
        adapter.setPhoto(bitmap);
        adapter.notifyDataSetChanged();
    }

    final void handleInfoClick(int row) {
        // The API root URL is substituted into the privacy and terms format strings to build the
        // page links.
        String apiPageUrl = AppConfig.getApiRootUrl();
        switch (row) {
        case 1:
        	// Select feedback recipient from dialog options.
            showSelectionDialog(
                    getResources().getString(R.string.feedback_prompt),
                    getResources().getStringArray(R.array.setting_feedback_prompts),
                    2000);
            break;

        case 2:
            String privacyHref = String.format(
                    getResources().getString(R.string.privacy_html), apiPageUrl);
        	startActivity(new Intent(Intent.ACTION_VIEW, UriHelper.parseUri(privacyHref)));
            break;

        case 3:
            String termsHref = String.format(
                    getResources().getString(R.string.terms_html), apiPageUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, UriHelper.parseUri(termsHref)));
            break;

        case 4:
            // Show attributions.
        	FragmentTransaction ft = openDialogTransaction();
		    AttributionDialogFragment.newInstance(
		            getResources().getString(R.string.attribution_title))
		            .show(ft, "dialog_fragment");
            break;
        }
    }
}
