/*
 * Drives the app's chat flow end to end under Robolectric, with the app's current account (Ann)
 * registered on StubServer and a second user (Bob) registered over HTTP. The test acts as Bob by
 * posting to the server's /api/chat paths, while an Inbox thread long-polls Bob's private channel
 * for what the app publishes. Each test first calls meet(), directly or through invite(). meet()
 * registers Ann, waits until she is present on her private channel, then registers Bob and starts
 * his Inbox, setting the fields the helpers read. Assertions wait on the main looper through await
 * and pick Inbox messages by mtid, removing each as it is taken so repeated waits for one mtid see
 * successive messages.
 */
package com.cynefen.bimoo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.ChatListActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.fragments.ChatInvitationDialogFragment;
import com.cynefen.bimoo.fragments.ChatListFragment;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J16: the app is one user; the test plays the other (Bob) over HTTP on the stand-in server and
 * reads what the app sends him on his private PubNub channel.
 */
public class ChatJobTest extends JobTestSupport {

    /**
     * The app's current account, set by meet(); its user id goes into each Bob API path and is
     * checked as the sender of messages Bob receives.
     */
    private Account ann;
    /**
     * Bob's registration reply from registerOther; api() hands it to call() so every request
     * carries his id header, and its private_channel names the Inbox channel.
     */
    private JSONObject bob;
    /**
     * Collects what arrives on Bob's private channel from meet() onwards; await removes each
     * message it returns.
     */
    private Inbox inbox;
    /**
     * Set only by invite(); shownDialog() reads its activity, so tests that skip invite() must not
     * use the dialog helpers.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void j16InvitationAcceptedOpensTheChatAndMessagesGoBothWays() throws Exception {
        // The dialog shows the subject as Bob sent it; the accept click must then produce an mtid
        // 14 message from Ann's id before the dialog goes.
        ChatInvitationDialogFragment dialog = invite("Coffee?");
        assertEquals("Coffee?", ((TextView) dialog.getView().findViewById(R.id.invitationText)).getText().toString());
        dialog.getView().findViewById(R.id.acceptButton).performClick();
        JSONObject accepted = this.inbox.await(14);
        assertEquals(this.ann.getUserId(), accepted.getLong("from"));
        await("dialog gone", 2000, () -> shownDialog() == null);

        // Robolectric records started activities instead of running them, so the test takes the
        // ChatListActivity intent and opens it itself.
        Intent next = Shadows.shadowOf(this.main.get()).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        this.main.pause().stop();
        final ChatListActivity chat = open(ChatListActivity.class, next);
        ChatListFragment fragment = (ChatListFragment) shown(chat);

        // Bob types, then his line replaces the typing notice and is confirmed back to him.
        api("/chat/detection/" + this.ann.getUserId(), null);
        // The typing notice appears as the last row's text, equal to the chat_typing string,
        // before any line arrives.
        await("Bob typing", 10000, () -> lastRow(fragment, R.id.chat_message).equals(chat.getString(R.string.chat_typing)));
        api("/chat/send", new JSONObject().put("to", this.ann.getUserId()).put("index", 0).put("message", "Hi Ann"));
        await("Bob's line", 10000, () -> lastRow(fragment, R.id.chat_message).equals("Hi Ann"));
        // Receiving Bob's line makes the app send an mtid 12 message back to him carrying the same
        // index 0.
        assertEquals(0, this.inbox.await(12).getInt("index"));

        // Ann types (Bob hears of it) and sends; refresh sends her line again until Bob confirms it.
        say(chat, "Hi Bob");
        // The mtid 11 message that follows Ann's typing is taken and dropped, so the next await
        // finds the line itself.
        this.inbox.await(11);
        JSONObject sent = this.inbox.await(10);
        assertEquals("Hi Bob", sent.getString("message"));
        assertEquals(0, sent.getInt("index"));
        // Refresh sends the unconfirmed line again as a second mtid 10 with the same text; only
        // Bob's confirmation of index 0 turns the last row to delivered.
        chat.findViewById(R.id.refreshButton).performClick();
        assertEquals("Hi Bob", this.inbox.await(10).getString("message"));
        api("/chat/confirmation/" + this.ann.getUserId() + "/0", null);
        await("Ann's line delivered", 10000, () -> lastRow(fragment, R.id.chat_attention).equals(chat.getString(R.string.chat_delivered)));
        assertEquals("Hi Bob", lastRow(fragment, R.id.chat_message));
    }

    @Test
    public void j16LineSentBeforeAcceptanceInvitesAndGoesLiveOnAcceptance() throws Exception {
        // meet() alone: no MainActivity is built, so main stays null and shownDialog must not be
        // called in this test.
        Activity referrer = meet();
        final ChatListActivity chat = open(ChatListActivity.class, ChatListActivity.newIntent(referrer, this.bob.getLong("id"), false));
        ChatListFragment fragment = (ChatListFragment) shown(chat);
        // With no accepted chat, Ann's first line leaves as an mtid 13 invitation whose subject is
        // the line and whose profile carries her display name.
        say(chat, "Coffee / tea?");
        JSONObject invitation = this.inbox.await(13);
        assertEquals("Coffee / tea?", invitation.getString("subject"));
        assertEquals(this.ann.getDisplayName(), invitation.getJSONObject("profile").getString("user_name"));
        // After Bob's acceptance the invitation row shows delivered, and the next line goes as an
        // ordinary mtid 10 message with index 1.
        api("/chat/acceptance/" + this.ann.getUserId(), null);
        await("Ann's invitation delivered", 10000, () -> lastRow(fragment, R.id.chat_attention).equals(chat.getString(R.string.chat_delivered)));
        say(chat, "Now?");
        JSONObject sent = this.inbox.await(10);
        assertEquals("Now?", sent.getString("message"));
        assertEquals(1, sent.getInt("index"));
    }

    @Test
    public void j16InvitationDeclinedTellsTheInviter() throws Exception {
        ChatInvitationDialogFragment dialog = invite("Walk?");
        dialog.getView().findViewById(R.id.declineButton).performClick();
        // Declining sends an mtid 15 message from Ann's id, and MainActivity starts no activity.
        assertEquals(this.ann.getUserId(), this.inbox.await(15).getLong("from"));
        await("dialog gone", 2000, () -> shownDialog() == null);
        assertNull(Shadows.shadowOf(this.main.get()).getNextStartedActivity());
    }

    @Test
    public void j16InvitationTimesOutIntoAMissedChatMessage() throws Exception {
        invite("Lunch?");
        // The dialog's timer runs on the main looper's clock: move it past the time-out.
        ShadowLooper.idleMainLooper(AppConfig.getChatRequestTimeout() + 100, TimeUnit.MILLISECONDS);
        await("dialog gone", 2000, () -> shownDialog() == null);
        boolean missed = false;
        // The missed invitation is found by its subject inside a stored message body;
        // String.valueOf turns a null body into "null" instead of throwing.
        for (Object m : BimooApplication.getInstance().getMessageDao().loadAll()) {
            missed |= String.valueOf(((Message) m).getBody()).contains("Lunch?");
        }
        assertTrue(missed);
    }

    /** MainActivity on screen, Bob invites Ann and her dialog shows. */
    private ChatInvitationDialogFragment invite(String subject) throws Exception {
        // meet() runs first as the intent's argument, so Ann and Bob exist before the invitation
        // is posted; the controller is kept in main for shownDialog.
        this.main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(meet())).setup();
        // URLEncoder writes spaces as '+', which a path does not read as a space, so they become
        // %20; it also escapes '/' and '?', so a subject such as "Coffee / tea?" cannot split the
        // path.
        api("/chat/invitation/" + this.ann.getUserId() + "/" + URLEncoder.encode(subject, "UTF-8").replace("+", "%20"), null);
        await("invitation dialog", 10000, () -> shownDialog() != null);
        return shownDialog();
    }

    /** Ann registered and subscribed as the app does after registration; Bob registered and listening. */
    private Activity meet() throws Exception {
        this.ann = register("Ann");
        // RegistrationController subscribes the channels 5 s after registration.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The presence listing names Ann's presence UUID once her subscription has reached the
        // server; Bob's traffic is only worth starting after that.
        await("Ann on her private channel", 10000, () -> hereNow(this.ann.getPrivateChannelName()).toString()
                .contains(this.ann.getPresenceUUID()));
        // Lets the subscribe that saw her take its time token before Bob's traffic starts.
        Thread.sleep(300);
        this.bob = registerOther("Bob");
        // The Inbox constructor takes its start token from a first poll with token 0, before the
        // thread starts.
        this.inbox = new Inbox(this.bob.getString("private_channel"));
        this.inbox.start();
        return referrer();
    }

    /** Ann types a line into the chat and sends it. */
    private static void say(Activity chat, String text) {
        // Text is set and send clicked directly; the tests then expect an mtid 11 message for the
        // typing before the line's mtid 10.
        TextView input = (TextView) chat.findViewById(R.id.messageInput);
        input.requestFocus();
        input.setText(text);
        chat.findViewById(R.id.sendButton).performClick();
    }

    private ChatInvitationDialogFragment shownDialog() {
        // Gives null until the fragment under the dialog tag is a ChatInvitationDialogFragment
        // with a view, so await conditions can test both its arrival and its dismissal.
        Fragment f = dialog(this.main.get());
        return f instanceof ChatInvitationDialogFragment && f.getView() != null ? (ChatInvitationDialogFragment) f : null;
    }

    /** What the chat list's last row shows in the given text view. */
    private static String lastRow(ChatListFragment fragment, int textId) {
        ListView list = fragment.getListView();
        // The last child is the last visible row, not necessarily the adapter's last item; an
        // empty list gives getChildAt(-1), which returns null, so the method yields an empty
        // string.
        View row = list.getChildAt(list.getChildCount() - 1);
        return row == null ? "" : String.valueOf(((TextView) row.findViewById(textId)).getText());
    }

    private void api(String path, JSONObject body) throws Exception {
        // Every API call is made as Bob with an optional JSON body; params is null, so no
        // Signature header is sent.
        call("POST", "/api" + path, this.bob, null, body);
    }

    private static JSONObject hereNow(String channel) throws Exception {
        // The path starts with '/', so call() adds no /api/ prefix; meet() searches the reply as
        // text.
        return new JSONObject(call("GET", "/.pubnub.com/v2/presence/sub_key/k/channel/" + channel, null, null, null));
    }

    /** Bob's PubNub subscription on his private channel, as a long-poll loop collecting messages. */
    private static final class Inbox extends Thread {
        private final String channel;
        /**
         * Appended to by the poll thread and removed from by await on the test thread, both
         * synchronized on this list.
         */
        private final List<JSONObject> messages = new ArrayList<>();
        /**
         * Written by the poll loop and set first by the constructor on the test thread, hence
         * volatile.
         */
        private volatile String token;

        Inbox(String channel) throws Exception {
            this.channel = channel;
            // Element 0 of a subscribe reply is the message array and element 1 the token to poll
            // from next.
            this.token = poll("0").getString(1);
            // Daemon, so the endless loop cannot keep the JVM alive after the tests.
            setDaemon(true);
        }

        private JSONArray poll(String since) throws Exception {
            return new JSONArray(call("GET", "/.pubnub.com/subscribe/k/" + this.channel + "/0/" + since + "?uuid=bob", null, null, null));
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Each poll continues from the previous reply's token, so a message is not
                    // collected twice.
                    JSONArray reply = poll(this.token);
                    JSONArray got = reply.getJSONArray(0);
                    synchronized (this.messages) {
                        for (int i = 0; i < got.length(); i++) {
                            this.messages.add(got.getJSONObject(i));
                        }
                    }
                    this.token = reply.getString(1);
                }
            } catch (Exception | AssertionError e) {
                // The server went down at the end of the class.
            }
        }

        /** The first message of this mtid not taken yet, waiting for it with the main looper running. */
        JSONObject await(final int mtid) throws Exception {
            // A one-element array lets the lambda hand the match out.
            final JSONObject[] found = new JSONObject[1];
            JobTestSupport.await("mtid " + mtid + " to Bob", 10000, () -> {
                synchronized (this.messages) {
                    for (JSONObject m : this.messages) {
                        // optInt gives 0 for a message without mtid, so such messages never match
                        // the nonzero mtids the tests wait for.
                        if (m.optInt("mtid") == mtid) {
                            // Removing inside the for-each is safe here only because the loop
                            // returns at once, before the iterator advances again.
                            this.messages.remove(m);
                            found[0] = m;
                            return true;
                        }
                    }
                }
                return false;
            });
            return found[0];
        }
    }
}
