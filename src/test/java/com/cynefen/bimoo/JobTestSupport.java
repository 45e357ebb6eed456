package com.cynefen.bimoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.controllers.MapAssetController;
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.controllers.RegistrationController;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.jobs.JsonTokenApiClient;
import com.cynefen.bimoo.jobs.PublicApiClient;
import com.cynefen.bimoo.jobs.TokenApiClient;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.providers.BaseActionProvider;

import com.pubnub.api.Pubnub;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        account.setDirty(false);
        RegistrationController.getInstance().registerIfDue();
        await("registration", 20000, account::isRegistrationCompleted);
        return account;
    }

    // region the app's screens, as a user taps through them

    /** Starts the activity with the intent and runs what its start posted on the main looper. */
    public static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** An activity on screen for the app's newIntent(...) methods to start others from. */
    public static Activity referrer() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The fragment the activity shows in its fragment container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The dialog the activity shows (the app shows each under the tag "dialog_fragment"). */
    public static DialogFragment dialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** The menu of an action provider's popup, as a tap on its action view opens it. */
    public static Menu popup(MenuItem item) throws Exception {
        MenuItemCompat.getActionView(item).performClick();
        Field field = BaseActionProvider.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        return ((PopupMenu) field.get(MenuItemCompat.getActionProvider(item))).getMenu();
    }

    /** Runs what is due on the main looper without moving its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // endregion

    // region posts and messages reaching the app

    /** Fetches posts as the app does on coming to the front, until the titled post is stored. */
    public static Post sync(String title) throws Exception {
        sync("the post \"" + title + "\"", () -> postTitled(title) != null);
        return postTitled(title);
    }

    /** Brings the app to the front again (every 2 s) until the condition holds. */
    public static void sync(String what, Condition condition) throws Exception {
        long[] next = {0};
        await(what + " synced", 20000, () -> {
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 2000;
                EventBus.getDefault().post(new ForegroundEvent());
            }
            return condition.met();
        });
    }

    public static Post postTitled(String title) {
        return (Post) BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.titleProperty.eq(title)).unique();
    }

    /** The other user writes to the app's user; the server's mtid 50 for her private channel makes her app fetch it. */
    public static Message receive(JSONObject from, Account to, String subject, String... body) throws Exception {
        final long sourceId = sendAs(from, to.getUserId(), subject, body.length > 0 ? body[0] : "Text of " + subject);
        EventBus.getDefault().post(new JsonResultEvent(50, new JSONObject("{\"mtid\":50,\"mvid\":1}")));
        await(subject, 15000, () -> Message.findByKey(sourceId) != null);
        return Message.findByKey(sourceId);
    }

    // endregion

    // region another user of the stand-in server, acting over HTTP as that user's app would

    /** Registers another user with the stand-in server; gives its id, auth_token, user_name and channels. */
    public static JSONObject registerOther(String name) throws Exception {
        return new JSONObject(call("POST", "users", null, null, new JSONObject().put("user_name", name)
                .put("dream_experience", 1).put("parish", 2)));
    }

    public static void shareAs(JSONObject user, Post.PostType type, String title, String content, long placeId) throws Exception {
        String place = placeId > 0 ? String.valueOf(placeId) : "";
        call("POST", "posts", user, String.format("content=%s&map_asset_id=%s&post_type=%d&title=%s", content, place, type.ordinal(), title),
                new JSONObject().put("title", title).put("content", content).put("post_type", type.ordinal()).put("map_asset_id", place));
    }

    public static void sharePhotoAs(JSONObject user, String title, long placeId) throws Exception {
        call("POST", "posts", user, String.format("latitude=0.0&longitude=0.0&map_asset_id=%d&portrait=1&post_type=%d&title=%s",
                placeId, Post.PostType.PHOTO.ordinal(), title), new JSONObject().put("title", title).put("post_type", Post.PostType.PHOTO.ordinal())
                .put("map_asset_id", String.valueOf(placeId)).put("portrait", 1).put("latitude", "0.0").put("longitude", "0.0"));
    }

    public static void commentAs(JSONObject user, long postId, String content) throws Exception {
        call("POST", "comments", user, String.format("content=%s&post_id=%d", content, postId),
                new JSONObject().put("content", content).put("post_id", postId));
    }

    public static void likeAs(JSONObject user, long postId) throws Exception {
        call("POST", "likes", user, "post_id=" + postId, new JSONObject().put("post_id", postId));
    }

    /** Sends a signed mailbox message as that user; gives the message's server id. */
    public static long sendAs(JSONObject from, long to, String subject, String body) throws Exception {
        call("POST", "messages", from, "body=" + body + "&recipient_id=" + to + "&subject=" + subject,
                new JSONObject().put("subject", subject).put("body", body).put("recipient_id", to));
        JSONArray inbox = inboxOf(new JSONObject().put("id", to));
        return inbox.getJSONObject(inbox.length() - 1).getLong("id");
    }

    /** The messages the server holds for that user. */
    public static JSONArray inboxOf(JSONObject user) throws Exception {
        return new JSONObject(call("GET", "messages?time_point=0", user, null, null)).getJSONArray("messages");
    }

    /**
     * One call to the stand-in server with the headers the app sends, on a path under /api/ unless
     * it starts with '/'; as the user (when given), signed with the user's token over params (when
     * given). The read waits out the PubNub stand-in's long polls.
     */
    public static String call(String method, String path, JSONObject user, String params, JSONObject body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url("http://127.0.0.1:" + Integer.getInteger("stubs.port", 8089) + (path.startsWith("/") ? "" : "/api/") + path)
                .header("Authorization", "Token token=\"test-device-access-token\"")
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (user != null) {
            request.header("CURRENT_USER", String.valueOf(user.getLong("id")));
        }
        if (user != null && params != null) {
            request.header("Signature", sha1(params + "&" + user.getString("auth_token")));
        }
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(60, TimeUnit.SECONDS);
        Response response = client.newCall(request.build()).execute();
        assertTrue(method + " " + path + ": " + response.code(), response.isSuccessful());
        return response.body().string();
    }

    /** The HTTP status of the image at the Cloudinary stand-in. */
    public static int imageStatus(String publicId) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stubs.port", 8089)
                + "/cloudinary/test-cloud/image/upload/" + publicId + ".jpg");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    public static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // endregion
}
