package com.cynefen.bimoo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.view.FontEditText;
import com.google.android.gms.common.api.Status;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;

/**
 * The plain-fragment twin of {@link EventBusListFragment}: registers with the bus for the whole
 * life of the fragment, and gives its screens the shared dialog, menu and app-index helpers.
 */
public abstract class EventBusFragment extends Fragment {

    /**
     * The deep link whose app-index view this screen has open; null while none is open. Play
     * Services' indexing service is not on this host, so the view is recorded here and its
     * results are handed to the callbacks as successes.
     */
    String appIndexClient;

    /**
     * Set by the screen before it opens a dialog; the dialog's listener reports its pick with it.
     */
    int dialogRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy, as in EventBusListFragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Default handler, so that screens without handlers of their own can still register.
     */
    @SuppressWarnings("UnusedParameters")
    public void onEvent(NoSubscriberEvent event) {

    }

    /**
     * getActivity() is null while detached. The resulting exception is logged and the title is left
     * unchanged.
     */
    protected void setActivityTitle(String title) {
        try {
            getActivity().setTitle(title);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the title and reports the view of the deep link under it.
     */
    protected void setActivityTitle(String title, String hostKey) {
        setActivityTitle(title);
        updateHost(title, hostKey);
    }

    protected void setSubtitle(String subtitle) {
        try {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Alpha 255 is fully opaque; 75 dims the icon of a disabled item.
     */
    protected void updateMenuItemAlpha(MenuItem checkItem) {
        if (checkItem.isEnabled())
            checkItem.getIcon().setAlpha(255);
        else
            checkItem.getIcon().setAlpha(75);
    }

    /**
     * A transaction that first removes any dialog still showing under the "dialog_fragment" tag,
     * the tag every caller shows its dialog with, so that back closes the new dialog.
     */
    protected FragmentTransaction openDialogTransaction() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment previous = getFragmentManager().findFragmentByTag("dialog_fragment");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        return transaction;
    }

    /**
     * The picked index comes back through onSelectionDialogResult(which, requestCode).
     */
    protected void showSelectionDialog(String title, String[] items, int requestCode) {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(title, items);
        dialogFragment.setTargetFragment(this, requestCode);
        dialogFragment.show(openDialogTransaction(), "dialog_fragment");
    }

    /**
     * Saved dates come back through onActivityResult(requestCode, RESULT_OK, null).
     */
    protected void showTripStatusDialog(int requestCode) {
        TripStatusDialogFragment dialogFragment = TripStatusDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, requestCode);
        dialogFragment.show(openDialogTransaction(), "dialog_fragment");
    }

    /**
     * Hook for a pick in a list dialog that targets this fragment: position is the picked row and
     * requestCode tells which dialog it came from.
     */
    public void onListDialogResult(int position, int requestCode) {

    }

    /**
     * Hook for a pick in a selection dialog: which is the 0-based index of the picked item.
     */
    protected void onSelectionDialogResult(int which, int requestCode) {

    }

    protected void setDialogRequestCode(int dialogRequestCode) {
        this.dialogRequestCode = dialogRequestCode;
    }

    protected void goBack() {
        try {
            getActivity().finish();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    protected void hideKeyboard(FontEditText field) {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(field.getWindowToken(), 0);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    protected String getVersionName() {
        return BimooApplication.getInstance().getAppPackageInfo().versionName;
    }

    protected Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The deep link of a screen, scheme://host/id, the form the deep-link handling reads back.
     */
    protected String createHostKey(String host, long id) {
        return getResources().getString(R.string.scheme) + "://" + host + "/" + id;
    }

    /**
     * Opens the view of the deep link; it is reported once its title is known.
     */
    protected void registerHost(String hostKey) {
        this.appIndexClient = hostKey;
    }

    /**
     * Reports the view of the open deep link, titled title.
     */
    protected void updateHost(String title, String hostKey) {
        if (hostKey != null && hostKey.equals(this.appIndexClient)) {
            new ResourceViewResultCallback(this, hostKey).onResult(new Status(0));
        }
    }

    /**
     * Ends the view of the deep link.
     */
    protected void unregisterHost(String hostKey) {
        if (hostKey != null && hostKey.equals(this.appIndexClient)) {
            new ClearFieldResultCallback(this).onResult(new Status(0));
        }
    }
}
