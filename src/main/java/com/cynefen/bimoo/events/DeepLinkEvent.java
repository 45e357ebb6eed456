package com.cynefen.bimoo.events;

import android.net.Uri;

import com.cynefen.bimoo.helpers.UriHelper;

/**
 * A link clicked in the app's text. The app's own links are scheme://host/id (or
 * scheme://host?id=id), the host naming the screen; web and mailto links are opened outside the
 * app.
 */
public class DeepLinkEvent {

    private final Uri uri;

    public DeepLinkEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return this.uri;
    }

    /**
     * Web and mailto links pass as well as links with the given (app) scheme: they are the other
     * links the handlers act on, and any other scheme is dropped.
     */
    public boolean hasScheme(String scheme) {
        return scheme.equalsIgnoreCase(this.uri.getScheme()) || isWebUrl() || isMailto();
    }

    public boolean hasHost(String host) {
        return host.equalsIgnoreCase(this.uri.getHost());
    }

    /**
     * Web and mailto links carry no id: they get UriHelper's own "no id" value, Long.MIN_VALUE,
     * without being parsed (a mailto link has no path or query to read).
     */
    public long getId() {
        if (isWebUrl() || isMailto()) {
            return Long.MIN_VALUE;
        }
        return UriHelper.parseIdFromUri(this.uri);
    }

    public boolean isWebUrl() {
        return "http".equalsIgnoreCase(this.uri.getScheme()) || "https".equalsIgnoreCase(this.uri.getScheme());
    }

    public boolean isMailto() {
        return "mailto".equalsIgnoreCase(this.uri.getScheme());
    }

    /**
     * "mailto:address?subject=text" gives {address, text}, decoded. A link without a subject gives
     * one part only.
     */
    public String[] splitMailto() {
        return this.uri.getSchemeSpecificPart().split("\\?subject=");
    }
}
