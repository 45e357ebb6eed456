package com.cynefen.bimoo;

import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.controllers.MapAssetController;
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.controllers.RegistrationController;
import com.cynefen.bimoo.jobs.JsonTokenApiClient;
import com.cynefen.bimoo.jobs.PublicApiClient;
import com.cynefen.bimoo.jobs.TokenApiClient;
import com.cynefen.bimoo.models.Account;

import com.pubnub.api.Pubnub;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * Base of the job tests: the app as the host starts it (BimooApplication from the manifest), the
 * stand-in server on the port config.properties names, and waiting for work that the app's job
 * threads and the main looper finish between them. Robolectric makes a new Application for each
 * test but keeps static fields, so the app's singletons are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    public interface Condition {
        boolean met() throws Exception;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.stop();
        StubServer.start(Integer.getInteger("stubs.port", StubServer.DEFAULT_PORT));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void dropSingletons() throws Exception {
        // A dropped PubnubController's client would go on polling and post onto the next test's bus.
        PubnubController pubnubController = (PubnubController) field(PubnubController.class, "instance").get(null);
        if (pubnubController != null) {
            ((Pubnub) field(PubnubController.class, "pubnub").get(pubnubController)).shutdown();
        }
        for (Class<?> type : new Class<?>[] {ProfileStore.class, BookmarkController.class,
                PhotoController.class, RegistrationController.class, PubnubController.class,
                MessageController.class, MapAssetController.class, PostSyncController.class,
                JsonTokenApiClient.class, PublicApiClient.class, TokenApiClient.class}) {
            field(type, "instance").set(null, null);
        }
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper, its clock moving with real time so that delayed posts come due, until
     * the condition holds; fails after timeoutMillis.
     */
    public static void await(String what, long timeoutMillis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Registers the current account with the stand-in server the way RegisterTripDetailsFragment
     * and RegistrationController do it, and waits until the result is stored on the account.
     */
    public static Account register(String displayName) throws Exception {
        final Account account = Account.getCurrent();
        account.setDisplayName(displayName);
        account.setParish(Account.Parish.fromCode(1));
        Date start = new Date();
        account.setStartDate(start);
        account.setEndDate(new Date(start.getTime() + 5L * 24 * 3600 * 1000));
        account.setRegistrationStatus(Account.RegistrationStatus.PENDING);
        account.setSaved(false);
        RegistrationController.getInstance().registerIfDue();
        await("registration", 20000, account::isRegistrationCompleted);
        return account;
    }
}
