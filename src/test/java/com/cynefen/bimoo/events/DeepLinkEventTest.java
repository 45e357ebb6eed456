package com.cynefen.bimoo.events;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The link parts EventBusActivity and RegisterTripDetailsFragment act on. android.net.Uri needs
 * Robolectric; the plain Application keeps the app's own start-up out of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkEventTest {

    private static final String SCHEME = "testapp";

    @Test
    public void postLinkGivesHostAndId() {
        // The shape MessageController's post links take: scheme://host/id
        DeepLinkEvent event = new DeepLinkEvent(Uri.parse(SCHEME + "://post/42"));

        assertTrue(event.hasScheme(SCHEME));
        assertFalse(event.isWebUrl());
        assertFalse(event.isMailto());
        assertTrue(event.hasHost("post"));
        assertFalse(event.hasHost("user"));
        assertEquals(42L, event.getId());
        // The id may also come as a query parameter.
        assertEquals(7L, new DeepLinkEvent(Uri.parse(SCHEME + "://user?id=7")).getId());
    }

    @Test
    public void webUrlIsHandledAndOpenedAsItIs() {
        Uri uri = Uri.parse("https://www.example.com/terms");
        DeepLinkEvent event = new DeepLinkEvent(uri);

        assertTrue(event.hasScheme(SCHEME));
        assertTrue(event.isWebUrl());
        assertFalse(event.isMailto());
        assertEquals(uri, event.getUri());
        assertFalse(new DeepLinkEvent(Uri.parse("ftp://example.com/file")).hasScheme(SCHEME));
    }

    @Test
    public void mailtoSplitsIntoAddressAndSubject() {
        DeepLinkEvent event =
                new DeepLinkEvent(Uri.parse("mailto:help@example.com?subject=Trip%20question"));

        assertTrue(event.hasScheme(SCHEME));
        assertTrue(event.isMailto());
        assertFalse(event.isWebUrl());
        assertArrayEquals(new String[]{"help@example.com", "Trip question"}, event.splitMailto());
        // Without a subject there is one part only, which the handler leaves alone.
        assertEquals(1, new DeepLinkEvent(Uri.parse("mailto:help@example.com")).splitMailto().length);
    }
}
