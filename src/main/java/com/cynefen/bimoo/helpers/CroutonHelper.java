/*
 * Shows alert, confirmation and info banners through the Crouton library, placed in the activity's
 * fragmentContainer view. Each style takes either a literal message or a string resource id. Every
 * variant reports a NullPointerException to Crashlytics instead of letting it reach the caller.
 */
package com.cynefen.bimoo.helpers;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CroutonHelper {

    public static void showAlert(Activity activity, String message) {
        try {
            // Drawing into R.id.fragmentContainer needs that view in the activity's current
            // layout.
            Crouton.showText(activity, message, Style.ALERT, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    public static void showAlert(Activity activity, int stringId) {
        try {
            // The resource lookup sits inside the try, so a null activity is logged rather than
            // thrown.
            Crouton.showText(activity, activity.getResources().getString(stringId), Style.ALERT, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    public static void showConfirm(Activity activity, String message) {
        try {
            // Only the Style differs from showAlert.
            Crouton.showText(activity, message, Style.CONFIRM, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    public static void showConfirm(Activity activity, int stringId) {
        try {
            Crouton.showText(activity, activity.getResources().getString(stringId), Style.CONFIRM, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    public static void showInfo(Activity activity, String message) {
        try {
            Crouton.showText(activity, message, Style.INFO, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    public static void showInfo(Activity activity, int stringId) {
        try {
            Crouton.showText(activity, activity.getResources().getString(stringId), Style.INFO, R.id.fragmentContainer);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }
}
