package com.cynefen.bimoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.events.NavigationEvent;
import com.cynefen.bimoo.events.UploadEvent;
import com.cynefen.bimoo.fragments.HomeListFragment;
import com.cynefen.bimoo.fragments.MessageListFragment;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.receivers.GcmIntentService;
import com.cynefen.bimoo.view.BadgeDrawable;
import com.flurry.android.FlurryAgent;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SyncJobTest extends JobTestSupport {

    @Test
    public void j3HomeShowsTopicsBadgesDrawerAndUnreadCount() throws Exception {
        final Account me = register("Cleo");
        await("welcome post", 30000, () -> ownPosts(me) == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals("Cleo", ((TextView) drawer.findViewById(R.id.drawerHeaderName)).getText().toString());
        assertEquals(1 + main.getResources().getStringArray(R.array.drawer_items).length, drawer.getAdapter().getCount());

        final HomeListFragment home = (HomeListFragment) current(main);
        assertEquals(4, home.getListAdapter().getCount());
        // The forum topic carries a badge with the posts that came since the last visit, and the
        // bar tells the unread mailbox messages (the registration message among them).
        final HomeTopic forum = (HomeTopic) home.getListAdapter().getItem(2);
        await("forum badge and unread count", 10000, () -> forum.getCount() > 0
                && forum.getCount() == BimooApplication.getInstance().getPostDao().count() && Message.countUnread() > 0
                && main.getResources().getQuantityString(R.plurals.messages, (int) Message.countUnread(),
                (int) Message.countUnread()).contentEquals(subtitle(main)));
        TextView forumTitle = (TextView) home.getListView().getChildAt(2).findViewById(R.id.home_title);
        assertTrue(forumTitle.getCompoundDrawables()[2] instanceof BadgeDrawable);

        // The drawer's messages item shows the mailbox and resets the unread count.
        drawer.performItemClick(drawer, 4, 4);
        await("mailbox shown", 10000, () -> current(main) instanceof MessageListFragment && Message.countUnread() == 0);
        assertEquals("", subtitle(main).toString());
    }

    @Test
    public void j4SyncFetchesPostsMessagesAndPlacesAndMakesRelevancy() throws Exception {
        final Account me = register("Ann");
        final BimooApplication app = BimooApplication.getInstance();
        // Five seconds after registration the controllers fetch posts (the server's welcome post
        // for a newcomer), mailbox messages and places.
        await("first sync", 30000, () -> ownPosts(me) == 1 && app.getMapAssetDao().count() > 0);

        JSONObject bob = registerOther("Bob");
        send("POST", "messages", bob, new JSONObject().put("body", "Hello Ann").put("recipient_id", me.getUserId())
                .put("subject", "Hi"), "body=Hello Ann&recipient_id=" + me.getUserId() + "&subject=Hi");
        await("Bob's message", 20000, () -> app.getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Hi")).count() == 1);

        // An own question comes back with the next fetch; once Bob's like makes it live (version
        // 2) the relevancy job bookmarks it and writes the mailbox messages.
        Post question = new Post();
        question.setType(Post.PostType.QUESTION.ordinal());
        question.setTitle("Where to surf?");
        question.setContent("Any calm beach?");
        PostSyncController.getInstance().sharePost(question);
        await("question fetched", 30000, () -> ownPosts(me) == 2);
        final Post mine = (Post) app.getPostDao().queryBuilder()
                .where(GenPostDao.Properties.titleProperty.eq("Where to surf?")).unique();
        send("POST", "likes", bob, new JSONObject().put("post_id", mine.getId()), "post_id=" + mine.getId());
        await("question bookmarked", 30000, () -> app.getBookmarkDao().queryBuilder()
                .where(GenBookmarkDao.Properties.postId.eq(mine.getId())).count() == 1);
        assertEquals(1, app.getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Body.like("Your question \"Where to surf?\" is now live.%")).count());
        assertEquals(1, app.getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Body.like("Bob liked your question%")).count());
    }

    @Test
    public void j4NewActivityOnABookmarkedPostIsAnnounced() throws Exception {
        JSONObject jon = registerOther("Jon");
        send("POST", "posts", jon, new JSONObject().put("content", "Fish fry on Friday").put("map_asset_id", "")
                .put("post_type", 3).put("title", "Oistins"), "content=Fish fry on Friday&map_asset_id=&post_type=3&title=Oistins");
        final Account me = register("Ivy");
        await("Jon's tip", 30000, () -> ownPosts(me) == 1 && StubServerJobTest.byTitle("Oistins") != null);
        long tipId = StubServerJobTest.byTitle("Oistins").getId();
        BookmarkController.getInstance().setBookmarkWithId(tipId, "Oistins");
        // A comment on it (mtid 31) brings the post back with activity, which the relevancy job
        // tells of because Ivy bookmarked it.
        send("POST", "comments", jon, new JSONObject().put("content", "Starts at 8").put("post_id", tipId),
                "content=Starts at 8&post_id=" + tipId);
        await("relevancy message", 30000, () -> BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Your bookmarked tip was updated")).count() == 1);
    }

    @Test
    public void j17PubnubTracksPresenceAndTakesChatInvitations() throws Exception {
        final JSONObject gus = registerOther("Gus");
        final long gusId = gus.getLong("id");
        Pubnub gusClient = pubnub(gus.getString("presence_uuid"));
        final Account me;
        try {
            gusClient.subscribe("Bimoo", new Callback() {
            });
            // Gus is on "Bimoo" before Dora's app connects: here-now tells her he is online (his
            // profile came with the first fetch); his leaving comes as a presence event.
            me = register("Dora");
            final PubnubController pubnub = PubnubController.getInstance();
            await("Gus online", 30000, () -> pubnub.isUserOnline(gusId));
            assertEquals(R.drawable.online_indicator_true, pubnub.getOnlineIndicator(gus.getString("presence_uuid")));
            gusClient.unsubscribe("Bimoo");
            await("Gus offline", 30000, () -> !pubnub.isUserOnline(gusId));
        } finally {
            gusClient.shutdown();
        }

        // In the background a chat invitation (mtid 13) becomes a missed-chat mailbox message.
        EventBus.getDefault().post(new UploadEvent());
        send("POST", "chat/invitation/" + me.getUserId() + "/Surf", gus, null, "");
        await("missed chat message", 20000, () -> BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Body.like("Gus asked to chat with you (Surf)%")).count() == 1);
    }

    @Test
    public void j21PushTokenIsAssignedAndPushesBecomeNotifications() throws Exception {
        // The app reports a device token the server took as an analytics event (logged here).
        ShadowLog.clear();
        FlurryAgent.setLogEnabled(true);
        final Account me = register("Emma");
        // After registration GcmJob takes a device token and AssignDeviceTokenJob sends it signed.
        await("device token assigned", 30000, () -> me.getDeviceToken() != null && ShadowLog.getLogsForTag("FlurryAgent")
                .stream().anyMatch(log -> log.msg.startsWith("PushNotificationAllowed")));

        // A push that no screen takes goes to GcmIntentService, which shows it.
        Context context = RuntimeEnvironment.getApplication();
        context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("message", "Bob wrote to you"), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", 10000, () -> Shadows.shadowOf(notifications).size() == 1);
        Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob wrote to you", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void j22ConnectivityRetriesRegistrationAndRefreshes() throws Exception {
        final Account me = Account.getCurrent();
        me.setDisplayName("Fay");
        me.setParish(Account.Parish.fromCode(1));
        me.setStartDate(new Date());
        me.setEndDate(new Date(System.currentTimeMillis() + 5L * 24 * 3600 * 1000));
        me.setRegistrationStatus(Account.RegistrationStatus.PENDING);
        me.setSaved(false);
        // Leaving the registration screens starts the connectivity receiver.
        EventBus.getDefault().post(new NavigationEvent());
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        awaitWithClockStopped("registration", me::isRegistrationCompleted);
        // With the clock stopped the refresh that follows registration stays due, so only the
        // next connectivity change can bring the welcome post and the places.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        awaitWithClockStopped("refresh", () -> ownPosts(me) == 1 && BimooApplication.getInstance().getMapAssetDao().count() > 0);
    }

    // region helpers: the app's state, and the stand-in servers as another user

    /**
     * Ends the PubNub client of this test's app: a client left polling would hand the next test's
     * bus every message a second time.
     */
    static CharSequence subtitle(ActionBarActivity activity) {
        CharSequence subtitle = activity.getSupportActionBar().getSubtitle();
        return subtitle == null ? "" : subtitle;
    }

    static Fragment current(ActionBarActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Runs what is due on the main looper without moving its clock, so delayed posts stay due. */
    static void awaitWithClockStopped(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A plain PubNub client on the stand-in server, as another user's app would have it. */
    static Pubnub pubnub(String uuid) {
        Pubnub pubnub = new Pubnub("", "test-subscribe-key", "", "", false);
        pubnub.setOrigin("127.0.0.1:" + Integer.getInteger("stubs.port", 8089) + "/");
        pubnub.setCacheBusting(false);
        pubnub.setUUID(uuid);
        return pubnub;
    }

    static long ownPosts(Account me) {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.userIdProperty.eq(me.getUserId())).count();
    }

    /** Registers another user with the stand-in server; gives its id, auth_token and channels. */
    static JSONObject registerOther(String name) throws Exception {
        return new JSONObject(send("POST", "users", null, new JSONObject().put("user_name", name)
                .put("dream_experience", 1).put("parish", 1), null));
    }

    /** One API call with the headers the app sends; signed with the user's token when params is given. */
    static String send(String method, String path, JSONObject user, JSONObject body, String params) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stubs.port", 8089) + "/api/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Token token=\"test-device-access-token\"");
        connection.setRequestProperty("Content-Type", "application/json");
        if (user != null) {
            connection.setRequestProperty("CURRENT_USER", String.valueOf(user.getLong("id")));
            connection.setRequestProperty("Signature", sha1(params + "&" + user.getString("auth_token")));
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(method + " " + path + ": " + connection.getResponseCode(), connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // endregion
}
