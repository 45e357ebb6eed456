// Stand-in for Google App Indexing's android-app:// referrer uri:
// android-app://<package>/<scheme>/<host>/<path>; getPackageName() gives the package,
// getDeepLinkUri() the deep link.
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.List;

public class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme())) {
            throw new IllegalArgumentException("not an android-app uri: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return this.uri.getAuthority();
    }

    public Uri getDeepLinkUri() {
        List<String> segments = this.uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(segments.get(0)).authority(segments.get(1));
        for (String segment : segments.subList(2, segments.size())) {
            builder.appendPath(segment);
        }
        // This stub drops the android-app uri's query and fragment from the deep link, which
        // Google's class keeps.
        return builder.build();
    }
}
