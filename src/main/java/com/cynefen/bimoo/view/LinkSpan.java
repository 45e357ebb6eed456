/*
 * Clickable text span for one URL: a click goes to the LinkClickListener if one was given;
 * otherwise the URL is parsed by UriHelper and posted as a DeepLinkEvent on the default EventBus.
 */
package com.cynefen.bimoo.view;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cynefen.bimoo.events.DeepLinkEvent;
import com.cynefen.bimoo.helpers.UriHelper;

import de.greenrobot.event.EventBus;

public class LinkSpan extends ClickableSpan {

    public LinkSpan(String url, LinkClickListener linkClickListener) {
        this(url);
        this.listener = linkClickListener;
    }

    public LinkSpan(String url) {
        super();
        this.url = url;
    }

    private String url;

    /**
     * Null when the span is built with the one-argument constructor or given a null listener, and
     * in that case a click runs openUri.
     */
    private LinkClickListener listener;

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onLinkClicked(url);
        } else {
            openUri();
        }
    }

    private void openUri() {
        Uri uri = UriHelper.parseUri(url);
        EventBus.getDefault().post(new DeepLinkEvent(uri));
    }
}
