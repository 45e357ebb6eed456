package com.cynefen.bimoo;

import android.content.Intent;

import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.RegisterActivity;
import com.cynefen.bimoo.activities.SplashActivity;
import com.cynefen.bimoo.models.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartJobTest extends JobTestSupport {

    @Test
    public void j1StartOpensRegistrationOnFirstRun() throws Exception {
        BimooApplication app = BimooApplication.getInstance();
        assertNotNull(app.getDaoSession());
        assertNotNull(app.getResourceDao().load(0L));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await("splash navigation", 5000, splash::isFinishing);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j2RegisterStoresTheServersResult() throws Exception {
        Account account = register("Ann");
        assertTrue(account.getUserId() > 1);
        assertNotNull(account.getUserToken());
        assertNotNull(account.getPrivateChannelName());
    }
}
