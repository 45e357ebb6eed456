/*
 * End-to-end tests of messaging, user profiles and the my-experience screens. Each test registers
 * the app's account, often registers a second user through the server, then drives real activities
 * and fragments. It polls with await until background work reaches the local database or the
 * views. The screens under test are opened from the Intents that earlier clicks started, so the
 * steps inside a test depend on their order. Shared helpers read fragment text, find a message row
 * by subject and tap a sender's photo to reach the profile dialog.
 */
package com.cynefen.bimoo;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.ConnectionsGridActivity;
import com.cynefen.bimoo.activities.ForumListActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.MessageDetailsActivity;
import com.cynefen.bimoo.activities.MyExperienceListActivity;
import com.cynefen.bimoo.activities.NewMessageActivity;
import com.cynefen.bimoo.activities.PostListActivity;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.fragments.MessageListFragment;
import com.cynefen.bimoo.fragments.UserProfileDialogFragment;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.view.FontEditText;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14 messages, J15 user profile, J18 my experience: Ann uses the app; Bob is another user who
 * talks to the stand-in server over HTTP.
 */
public class PeopleJobTest extends JobTestSupport {

    /**
     * Follows one message from its arrival while the app is stopped, through the notification,
     * inbox, details and reply, to its deletion from the sent box. The reply is checked on the
     * server and in the local DAO before the sent list is inspected.
     */
    @Test
    public void j14MessagesArriveAreReadAnsweredAndDeleted() throws Exception {
        Account ann = register("Ann");
        JSONObject bob = registerOther("Bob");
        // The app goes to the background, then Bob writes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main activity is paused and stopped before the message comes in, so the notification
        // check runs with no activity in the foreground.
        main.pause().stop();
        receive(bob, ann, "Hello");
        NotificationManager notifications = (NotificationManager) BimooApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, the one for the message received just above.
        assertEquals(1, shadowOf(notifications).size());

        // Inbox (drawer item 4), then the message's details.
        MainActivity inbox = open(MainActivity.class, MainActivity.newIntent(main.get(), 4));
        final MessageListFragment list = (MessageListFragment) shown(inbox);
        // The list fills asynchronously, and indexOf gives -1 until a row with this subject
        // exists, so the wait polls until it turns non-negative.
        await("the inbox", 5000, () -> indexOf(list, "Hello") >= 0);
        ListView listView = list.getListView();
        // The view passed is null and the id 0, so this works only while the item-click listener
        // reads the position rather than the clicked view.
        listView.performItemClick(null, indexOf(list, "Hello"), 0);
        // The click starts the details screen by Intent; Robolectric records that Intent, and the
        // test opens it itself on the next lines.
        Intent details = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        final MessageDetailsActivity read = open(MessageDetailsActivity.class, details);
        // The details screen shows the subject as its action bar title once the message is bound.
        await("the message's details", 5000, () -> "Hello".equals(read.getSupportActionBar().getTitle()));

        // Answer Bob: the message is signed and sent, Bob's inbox on the server has it.
        NewMessageActivity compose = open(NewMessageActivity.class, NewMessageActivity.newIntent(read, bob.getLong("id")));
        ((FontEditText) compose.findViewById(R.id.subject)).setText("Re: Hello");
        ((FontEditText) compose.findViewById(R.id.body)).setText("Thanks, Bob");
        // With subject and body filled, publishing makes the compose screen finish; the send runs
        // later, so the server is polled next.
        shadowOf(compose).clickMenuItem(R.id.menu_item_publish);
        assertTrue(compose.isFinishing());
        // inboxOf reads the other user's inbox from the server; the longer limit leaves room for
        // the upload.
        await("the answer on the server", 15000, () -> inboxOf(bob).toString().contains("Thanks, Bob"));
        // The outgoing copy is found by its subject; unique() gives the single row that matches.
        final Message sent = (Message) BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Re: Hello")).unique();
        // Status is stored as the ordinal of MailboxMessageStatus, so it is compared with
        // SENT.ordinal(). The row is re-read on each poll because sent keeps the state from the
        // time of the query.
        await("the SENT status", 5000,
                () -> Message.findById(sent.getId()).getStatus() == Message.MailboxMessageStatus.SENT.ordinal());

        // The sent box lists it; a long press and OK delete it.
        shadowOf(inbox).clickMenuItem(R.id.menu_item_sent);
        // The same fragment instance now shows the sent box, which must hold exactly one row: the
        // reply, at position 0.
        await("the sent box", 5000, () -> indexOf(list, "Re: Hello") == 0 && list.getListAdapter().getCount() == 1);
        // The long press is consumed, so no item click opens the message as well.
        assertTrue(listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button deletes the message; the adapter drops to zero rows and the
        // row is gone from the database as well.
        await("the deletion", 1000, () -> list.getListAdapter().getCount() == 0);
        assertNull(Message.findById(sent.getId()));
    }

    /**
     * Opens the other user's profile from a received message and checks several things. The
     * profile shows his data as just changed on the server, and Message starts a compose Intent to
     * him. Chat stays disabled while he is offline, and block and unblock toggle both the
     * account's block list and the Message button.
     */
    @Test
    public void j15ProfileShowsTheServersPreferencesAndOffersMessageAndBlock() throws Exception {
        Account ann = register("Ann");
        JSONObject bob = registerOther("Bob");
        final long bobId = bob.getLong("id");
        // receive gives the local Message, whose id opens the details screen below.
        Message hello = receive(bob, ann, "Hello");
        // Bob changes his dream after Ann's app took his profile: the dialog asks for it again.
        call("PATCH", "users/" + bobId, bob, "dream_experience=3&parish=2", new JSONObject().put("dream_experience", "3").put("parish", 2));

        // Tapping the sender's photo in the message opens his profile.
        MessageDetailsActivity read = open(MessageDetailsActivity.class,
                MessageDetailsActivity.newIntent(referrer(), hello.getId(), 0, true));
        // Each tapPhoto call opens a new dialog, so later checks read state from a freshly opened
        // one.
        final UserProfileDialogFragment profile = tapPhoto(read);
        // Index 3 of the dreams array matches the dream_experience value 3 sent in the PATCH; the
        // dialog shows this text only after it has fetched the profile again.
        final String dream = read.getResources().getStringArray(R.array.dreams)[3];
        final String name = bob.getString("user_name");
        // getView() is tested first so that text() is never called on a fragment that has no view
        // yet.
        await("Bob's preferences", 15000, () -> profile.getView() != null
                && dream.equals(text(profile, R.id.dream)) && name.equals(text(profile, R.id.displayName)));
        Button message = (Button) profile.getView().findViewById(R.id.messageButton);
        assertTrue(message.isEnabled());
        // Bob is not online, so there is no chat.
        assertFalse(profile.getView().findViewById(R.id.chatButton).isEnabled());
        message.performClick();
        Intent compose = shadowOf(read).getNextStartedActivity();
        assertEquals(NewMessageActivity.class.getName(), compose.getComponent().getClassName());
        // The recipient travels in the Intent extra named userId.
        assertEquals(bobId, compose.getLongExtra("userId", 0));

        // Block, then unblock from the profile opened again.
        Button block = (Button) tapPhoto(read).getView().findViewById(R.id.unblockButton);
        // While the user is not blocked, the button with id unblockButton acts as Block.
        block.performClick();
        assertTrue(ann.isBlocked(bobId));
        UserProfileDialogFragment again = tapPhoto(read);
        // In the dialog opened after blocking, the blocked user cannot be messaged.
        assertFalse(again.getView().findViewById(R.id.messageButton).isEnabled());
        again.getView().findViewById(R.id.unblockButton).performClick();
        assertFalse(ann.isBlocked(bobId));
        // Unblocking enables Message again in the same dialog, without reopening it.
        assertTrue(again.getView().findViewById(R.id.messageButton).isEnabled());
    }

    /**
     * Composing with an empty subject and a body of only spaces puts an error on both fields,
     * keeps the screen open and stores no outbound message.
     */
    @Test
    public void composingWithoutSubjectOrBodySendsNothing() throws Exception {
        register("Ann");
        NewMessageActivity compose = open(NewMessageActivity.class, NewMessageActivity.newIntent(referrer(), 1L));
        FontEditText subject = (FontEditText) compose.findViewById(R.id.subject);
        ((FontEditText) compose.findViewById(R.id.body)).setText("  ");
        shadowOf(compose).clickMenuItem(R.id.menu_item_publish);
        assertFalse(compose.isFinishing());
        assertNotNull(subject.getError());
        assertNotNull(((FontEditText) compose.findViewById(R.id.body)).getError());
        // Type holds the ordinal of MailboxMessageType, so the count of OUT_BOUND rows must stay
        // 0.
        assertEquals(0, BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Type.eq(Message.MailboxMessageType.OUT_BOUND.ordinal())).count());
    }

    /**
     * A message from a user the account has blocked must not be stored and must not add a contact,
     * even after a fetch has run.
     */
    @Test
    public void aBlockedSendersMessagesAreDropped() throws Exception {
        Account ann = register("Ann");
        JSONObject bob = registerOther("Bob");
        // Blocking comes before the send, so the message is already from a blocked sender when it
        // is fetched.
        ann.blockUser(bob.getLong("id"));
        // The returned id is the key that findByKey uses below.
        final long sourceId = sendAs(bob, ann.getUserId(), "Hello", "Still there?");
        final Resource inbox = Resource.findByType(Resource.ResourceType.MESSAGE);
        // The MESSAGE resource's last time point is read before the fetch, so a larger value
        // afterwards shows that the fetch has finished.
        final double before = inbox.getLastTimePoint();
        // The test posts this event with mtid 50 on the default EventBus to make the app fetch
        // messages; the wait below relies on that fetch moving the time point.
        EventBus.getDefault().post(new JsonResultEvent(50, new JSONObject("{\"mtid\":50,\"mvid\":1}")));
        await("the fetch", 15000, () -> Resource.findByType(Resource.ResourceType.MESSAGE).getLastTimePoint() > before);
        // A null lookup alone is not enough: zero contacts also shows that the dropped message did
        // not add its sender.
        assertNull(Message.findByKey(sourceId));
        assertEquals(0, ann.getContacts().length);
    }

    /**
     * The my-experience list leads to the account's own posts, filtered to one forum type, and to
     * its contacts, which hold the user who wrote to it.
     */
    @Test
    public void j18MyExperienceOpensMyPostsAndMyContacts() throws Exception {
        final Account ann = register("Ann");
        JSONObject bob = registerOther("Bob");
        receive(bob, ann, "Hello");
        // Both registrations made a new-dreamer post; mtid 30 makes the app take the posts.
        EventBus.getDefault().post(new JsonResultEvent(30, new JSONObject("{\"mtid\":30,\"mvid\":1}")));
        // At least two posts are needed, one from each registration.
        await("the posts", 15000, () -> BimooApplication.getInstance().getPostDao().count() >= 2);

        MyExperienceListActivity mine = open(MyExperienceListActivity.class, MyExperienceListActivity.newIntent(referrer()));
        // Row 0 of this list leads to the account's posts and row 1 to its contacts, as the clicks
        // below use.
        ListView topics = ((ListFragment) shown(mine)).getListView();
        // My posts: the forum's topics, each opening only my posts of its type.
        topics.performItemClick(null, 0, 0);
        ForumListActivity forum = open(ForumListActivity.class, shadowOf(mine).getNextStartedActivity());
        ListView forumTopics = ((ListFragment) shown(forum)).getListView();
        int dreamers = 0;
        // The scan has no upper bound, so the adapter must hold a NEW_DREAMER topic.
        while (((ForumTopic) forumTopics.getAdapter().getItem(dreamers)).getForumType() != Post.PostType.NEW_DREAMER) {
            dreamers++;
        }
        // The found index serves as both position and id.
        forumTopics.performItemClick(null, dreamers, dreamers);
        PostListActivity posts = open(PostListActivity.class, shadowOf(forum).getNextStartedActivity());
        final ListAdapter own = ((ListFragment) shown(posts)).getListAdapter();
        // Of the two new-dreamer posts only the account's own is listed, so the count is exactly
        // 1.
        await("my posts", 5000, () -> own.getCount() == 1);
        assertEquals(ann.getUserId(), ((Post) own.getItem(0)).getUserId());

        // My contacts: Bob, who wrote to me.
        topics.performItemClick(null, 1, 1);
        // The contacts screen comes from the Intent that the click on the second row started.
        ConnectionsGridActivity contacts = open(ConnectionsGridActivity.class, shadowOf(mine).getNextStartedActivity());
        GridView grid = (GridView) shown(contacts).getView();
        // The grid count is checked at once, while the cell's name is awaited, because the name is
        // filled in later.
        assertEquals(1, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh cell.
        final View cell = grid.getAdapter().getView(0, null, grid);
        final String name = bob.getString("user_name");
        await("Bob's cell", 5000, () -> name.equals(((TextView) cell.findViewById(R.id.displayName)).getText().toString()));
    }

    // region helpers

    /** Touches the message's sender photo; gives the profile dialog once its user is bound. */
    static UserProfileDialogFragment tapPhoto(FragmentActivity activity) throws Exception {
        View photo = activity.findViewById(R.id.profilePhotoCustomImageView);
        // The photo takes touches once the sender is bound, which names him.
        TextView sender = (TextView) activity.findViewById(R.id.displayName);
        await("the sender", 5000, () -> sender.getText().length() > 0);
        // A DOWN then an UP at (1,1), both at time 0 with no meta state, make a tap that reaches
        // the photo's touch handling.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        // A one-element array lets the lambda hand back the dialog it found, because a lambda may
        // only capture effectively final locals.
        final UserProfileDialogFragment[] dialog = new UserProfileDialogFragment[1];
        await("the profile", 5000, () -> {
            dialog[0] = (UserProfileDialogFragment) dialog(activity);
            // The dialog counts as ready once its view exists and its name field has text.
            return dialog[0] != null && dialog[0].getView() != null && text(dialog[0], R.id.displayName).length() > 0;
        });
        return dialog[0];
    }

    static String text(Fragment fragment, int id) {
        // String.valueOf turns getText's CharSequence into a String, and gives the text "null"
        // rather than throwing when getText returns null.
        return String.valueOf(((TextView) fragment.getView().findViewById(id)).getText());
    }

    /**
     * A linear scan that returns the first row whose subject equals the given one, or -1 when none
     * does, including on an empty list. Every item must be a Message, or the cast fails.
     */
    static int indexOf(MessageListFragment list, String subject) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (subject.equals(((Message) list.getListAdapter().getItem(i)).getSubject())) {
                return i;
            }
        }
        return -1;
    }

    // endregion
}
