package com.cynefen.bimoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.events.IntentEvent;
import com.cynefen.bimoo.events.RegistrationFinishedEvent;
import com.cynefen.bimoo.events.BackgroundEvent;
import com.cynefen.bimoo.fragments.HomeListFragment;
import com.cynefen.bimoo.fragments.MessageListFragment;
import com.cynefen.bimoo.helpers.SoundHelper;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

        final HomeListFragment home = (HomeListFragment) shown(main);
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
        await("mailbox shown", 10000, () -> shown(main) instanceof MessageListFragment && Message.countUnread() == 0);
        assertEquals("", subtitle(main).toString());
        // The app's own messages come from its system user, shown by name.
        MessageListFragment mailbox = (MessageListFragment) shown(main);
        String subject = main.getString(R.string.registration_subject);
        await("the registration message listed", 5000, () -> PeopleJobTest.indexOf(mailbox, subject) >= 0);
        ListView rows = mailbox.getListView();
        View row = rows.getAdapter().getView(PeopleJobTest.indexOf(mailbox, subject), null, rows);
        assertEquals("Bimoo", ((TextView) row.findViewById(R.id.displayName)).getText().toString());
    }

    @Test
    public void j4SyncFetchesPostsMessagesAndPlacesAndMakesRelevancy() throws Exception {
        final Account me = register("Ann");
        final BimooApplication app = BimooApplication.getInstance();
        // Five seconds after registration the controllers fetch posts (the server's welcome post
        // for a newcomer), mailbox messages and places.
        await("first sync", 30000, () -> ownPosts(me) == 1 && app.getMapAssetDao().count() > 0);

        JSONObject bob = registerOther("Bob");
        sendAs(bob, me.getUserId(), "Hi", "Hello Ann");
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
        final Post mine = postTitled("Where to surf?");
        likeAs(bob, mine.getId());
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
        shareAs(jon, Post.PostType.TIP, "Oistins", "Fish fry on Friday", 0);
        final Account me = register("Ivy");
        await("Jon's tip", 30000, () -> ownPosts(me) == 1 && postTitled("Oistins") != null);
        long tipId = postTitled("Oistins").getId();
        BookmarkController.getInstance().setBookmarkWithId(tipId, "Oistins");
        // The five-minute quiet window starts afresh; the app's sounds are counted.
        Field lastPlayTime = SoundHelper.class.getDeclaredField("lastPlayTime");
        lastPlayTime.setAccessible(true);
        lastPlayTime.set(null, null);
        final int[] sounds = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
        // A comment on it (mtid 31) brings the post back with activity, which the relevancy job
        // tells of because Ivy bookmarked it, with a sound in the foreground.
        commentAs(jon, tipId, "Starts at 8");
        await("relevancy message", 30000, () -> BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Your bookmarked tip was updated")).count() == 1);
        await("the sound", 5000, () -> sounds[0] == 1);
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
            // The app asks here-now and subscribes to presence at the same moment; the answer can
            // come first, so Gus leaves only once that subscribe has had time to arrive.
            Thread.sleep(1000);
            gusClient.unsubscribe("Bimoo");
            await("Gus offline", 30000, () -> !pubnub.isUserOnline(gusId));
        } finally {
            gusClient.shutdown();
        }

        // In the background a chat invitation (mtid 13) becomes a missed-chat mailbox message.
        EventBus.getDefault().post(new BackgroundEvent());
        call("POST", "chat/invitation/" + me.getUserId() + "/Surf", gus, "", null);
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

        // A push that a screen takes starts nothing, and leaves nothing behind to start later.
        Context context = RuntimeEnvironment.getApplication();
        PushTaker screen = new PushTaker();
        EventBus.getDefault().register(screen);
        context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("message", "Bob is online"), null);
        idle();
        EventBus.getDefault().unregister(screen);
        // A push that no screen takes goes to GcmIntentService, once, which shows it.
        context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("message", "Bob wrote to you"), null);
        idle();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", 10000, () -> Shadows.shadowOf(notifications).size() == 1);
        Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob wrote to you", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    /** A screen that takes pushes. */
    public static class PushTaker {
        public void onEventMainThread(IntentEvent event) {
        }
    }

    @Test
    public void j22ConnectivityRetriesRegistrationAndRefreshes() throws Exception {
        final Account me = Account.getCurrent();
        me.setDisplayName("Fay");
        me.setParish(Account.Parish.fromCode(1));
        me.setStartDate(new Date());
        me.setEndDate(new Date(System.currentTimeMillis() + 5L * 24 * 3600 * 1000));
        me.setRegistrationStatus(Account.RegistrationStatus.PENDING);
        me.setDirty(false);
        // Leaving the registration screens starts the connectivity receiver.
        EventBus.getDefault().post(new RegistrationFinishedEvent());
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        awaitWithClockStopped("registration", me::isRegistrationCompleted);
        // With the clock stopped the refresh that follows registration stays due, so only the
        // next connectivity change can bring the welcome post and the places.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        awaitWithClockStopped("refresh", () -> ownPosts(me) == 1 && BimooApplication.getInstance().getMapAssetDao().count() > 0);
    }

    // region helpers: the app's state, and the PubNub stand-in as another user

    static CharSequence subtitle(ActionBarActivity activity) {
        CharSequence subtitle = activity.getSupportActionBar().getSubtitle();
        return subtitle == null ? "" : subtitle;
    }

    /** Runs what is due on the main looper without moving its clock, so delayed posts stay due. */
    static void awaitWithClockStopped(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            idle();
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

    // endregion
}
