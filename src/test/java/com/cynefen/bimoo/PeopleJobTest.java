package com.cynefen.bimoo;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.MessageDetailsActivity;
import com.cynefen.bimoo.activities.NewMessageActivity;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.fragments.MessageListFragment;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.view.FontEditText;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14 messages, J15 user profile, J18 my experience: Ann uses the app; Bob is another user who
 * talks to the stand-in server over HTTP.
 */
public class PeopleJobTest extends JobTestSupport {

    @Test
    public void j14MessagesArriveAreReadAnsweredAndDeleted() throws Exception {
        Account ann = register("Ann"); lap("reg");
        JSONObject bob = otherUser("Bob");
        // The app goes to the background; Bob writes; the server's mtid 50 comes over PubNub.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        final long sourceId = sendAs(bob, ann.getUserId(), "Hello", "Welcome to the island");
        EventBus.getDefault().post(new JsonResultEvent(50, new JSONObject("{\"mtid\":50,\"mvid\":1}")));
        await("Bob's message", 15000, () -> Message.findByKey(sourceId) != null); lap("L60");
        NotificationManager notifications = (NotificationManager) BimooApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // Inbox (drawer item 4), then the message's details.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(main.get(), 4)).setup().get();
        final MessageListFragment list = (MessageListFragment) shown(inbox);
        await("the inbox", 5000, () -> indexOf(list, "Hello") >= 0); lap("L69");
        ListView listView = list.getListView();
        listView.performItemClick(null, indexOf(list, "Hello"), 0);
        Intent details = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        final MessageDetailsActivity read = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        await("the message's details", 5000, () -> "Hello".equals(read.getSupportActionBar().getTitle())); lap("L75");

        // Answer Bob: the message is signed and sent, Bob's inbox on the server has it.
        NewMessageActivity compose = open(NewMessageActivity.class, NewMessageActivity.newIntent(read, bob.getLong("id")));
        ((FontEditText) compose.findViewById(R.id.subject)).setText("Re: Hello");
        ((FontEditText) compose.findViewById(R.id.body)).setText("Thanks, Bob");
        shadowOf(compose).clickMenuItem(R.id.menu_item_publish);
        assertTrue(compose.isFinishing());
        await("the answer on the server", 15000, () -> inboxOf(bob).toString().contains("Thanks, Bob")); lap("L83");
        final Message sent = (Message) BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Re: Hello")).unique();
        await("the SENT status", 5000,
                () -> Message.findById(sent.getId()).getStatus() == Message.MailboxMessageStatus.SENT.ordinal()); lap("sent");

        // The sent box lists it; a long press and OK delete it.
        shadowOf(inbox).clickMenuItem(R.id.menu_item_sent);
        await("the sent box", 5000, () -> indexOf(list, "Re: Hello") == 0 && list.getListAdapter().getCount() == 1); lap("L91");
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the deletion", 1000, () -> list.getListAdapter().getCount() == 0); lap("L94");
        assertNull(Message.findById(sent.getId()));
    }

    // region helpers

    /**
     * Opens the activity as setup() does. appcompat 23's TintResources takes the JVM's system
     * class loader, which under Robolectric cannot give the framework's drawable classes (a
     * ProgressBar's spinner): its fragments' views are inflated after the activity's class loader
     * is put in.
     */
    static long t0 = System.currentTimeMillis();
    static void lap(String what) {
        System.out.println("LAP " + what + " " + (System.currentTimeMillis() - t0));
    }

    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(controller.get().getResources(), type.getClassLoader());
        return controller.start().postCreate(null).resume().visible().get();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static int indexOf(MessageListFragment list, String subject) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (subject.equals(((Message) list.getListAdapter().getItem(i)).getSubject())) {
                return i;
            }
        }
        return -1;
    }

    /** Registers another user with the stand-in server; gives its id and auth_token. */
    static JSONObject otherUser(String name) throws Exception {
        return new JSONObject(call("POST", "users", null, new JSONObject().put("user_name", name)
                .put("dream_experience", 1).put("parish", 2).toString()));
    }

    /** Sends a signed mailbox message as that user; gives the message's server id. */
    static long sendAs(JSONObject from, long to, String subject, String body) throws Exception {
        String params = "body=" + body + "&recipient_id=" + to + "&subject=" + subject + "&" + from.getString("auth_token");
        call("POST", "messages", from, new JSONObject().put("subject", subject).put("body", body)
                .put("recipient_id", to).toString(), sha1(params));
        JSONArray inbox = inboxOf(new JSONObject().put("id", to));
        return inbox.getJSONObject(inbox.length() - 1).getLong("id");
    }

    /** The messages the server holds for that user. */
    static JSONArray inboxOf(JSONObject user) throws Exception {
        return new JSONObject(call("GET", "messages?time_point=0", user, null)).getJSONArray("messages");
    }

    static String call(String method, String path, JSONObject user, String body, String... signature) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + Integer.getInteger("stubs.port", 8089) + "/api/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Token token=\"test-device-access-token\"");
        connection.setRequestProperty("Accept", "application/json");
        if (user != null) {
            connection.setRequestProperty("CURRENT_USER", String.valueOf(user.getLong("id")));
        }
        if (signature.length > 0) {
            connection.setRequestProperty("Signature", signature[0]);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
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
