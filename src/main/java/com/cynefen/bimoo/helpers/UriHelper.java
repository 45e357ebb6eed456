/*
 * Pulls a numeric id out of a URI and parses URI strings, logging failures to Crashlytics.
 */
package com.cynefen.bimoo.helpers;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;

public class UriHelper {
    public static long parseIdFromUri(Uri clipboardUri) {
        // Long.MIN_VALUE is returned when the text is not a number.
        long id = Long.MIN_VALUE;
        try {
            String idString = clipboardUri.getQueryParameter("id");
            if (idString == null) {
                // Without an id query parameter, the path minus its first slash is parsed; a path
                // of /42 gives 42.
                idString = clipboardUri.getPath().replaceFirst("/", "");
            }
            id = Long.parseLong(idString);
        }
        catch (NumberFormatException e) {
            Crashlytics.log("Failed parsing id from uri: " + clipboardUri.toString());
            Crashlytics.logException(e);
        }

        return id;
    }

    public static Uri parseUri(String uriString) {
        Uri result;
        try {
            result = Uri.parse(uriString);
        } catch (NullPointerException e) {
            // A null string gives Uri.EMPTY.
            result = Uri.EMPTY;
            Crashlytics.logException(e);
        }
        return result;
    }
}
