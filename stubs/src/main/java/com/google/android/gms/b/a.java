// Stand-in for Google Play Services' android-app:// referrer uri, under the name the app calls it
// by: android-app://<package>/<scheme>/<host>/<path>; b() gives the package, c() the deep link.
package com.google.android.gms.b;

import android.net.Uri;

import java.util.List;

public class a {
    private final Uri uri;

    private a(Uri uri) {
        this.uri = uri;
    }

    public static a a(Uri uri) {
        if (!"android-app".equals(uri.getScheme())) {
            throw new IllegalArgumentException("not an android-app uri: " + uri);
        }
        return new a(uri);
    }

    public String b() {
        return this.uri.getAuthority();
    }

    public Uri c() {
        List<String> segments = this.uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(segments.get(0)).authority(segments.get(1));
        for (String segment : segments.subList(2, segments.size())) {
            builder.appendPath(segment);
        }
        return builder.build();
    }
}
