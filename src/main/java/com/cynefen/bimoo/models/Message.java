/*
 * Extends the generated GenMessage mailbox row with typed status and type enums, relative times,
 * and DAO access. Unread messages are those that are not hidden, not outbound, and newer than the
 * badge reset date stored on the MESSAGE resource row. buildInboxQuery builds that filter, and
 * countUnread runs it synchronously. The async loaders start a new session on the message DAO and
 * send their results to the listener on the main thread.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMessage;
import com.cynefen.bimoo.GenMessageDao.Properties;
import com.cynefen.bimoo.GenResource;
import com.cynefen.bimoo.helpers.DateHelper;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Message extends GenMessage {

    /**
     * The type column stores these ordinals, and OUT_BOUND (4) is left out of the inbox count.
     */
    public enum MailboxMessageType {
        GENERAL_CORRESPONDENCE, MISSED_CHAT, DAILY_CONVERSATION, TRIP_COMPLETION_SURVEY, OUT_BOUND
    }

    public enum MailboxMessageStatus {
        NONE, PENDING, SENT, FAILED
    }

    public User getUser() {
        return (User) getGenUser();
    }

    public String getTimeAgo() {
        Date date = getLastActivity();
        // Gives null when there is no activity date, whereas Like gives an empty string in the
        // same case.
        return date == null ? null : new PrettyTime().format(date);
    }

    /**
     * A new message starts visible and stamped with the current time, so it counts as unread
     * against any earlier badge reset date.
     */
    public Message() {
        setHidden(false);
        setLastActivity(DateHelper.now());
    }

    public static Message findById(Long id) {
        return (Message) BimooApplication.getInstance().getMessageDao().load(id);
    }

    public static Message findByKey(Long sourceId) {
        // Looks the row up by its source id rather than its primary key. unique gives null when
        // nothing matches.
        return (Message) BimooApplication.getInstance().getMessageDao().queryBuilder()
                .where(Properties.SourceId.eq(sourceId)).unique();
    }

    public static long countUnread() {
        return buildInboxQuery().count();
    }

    public static void loadEntity(Long id, AsyncOperationListener listener) {
        openSession(listener).load(GenMessage.class, id);
    }

    public static void loadMailbox(boolean inbound, AsyncOperationListener listener) {
        openSession(listener).callInTx(new MessagesQuery(inbound));
    }

    public static void loadUnreadCount(AsyncOperationListener listener) {
        openSession(listener).callInTx(new MessageCountQuery());
    }

    @Override
    public void update() {
        BimooApplication.getInstance().getMessageDao().update(this);
    }

    public void save() {
        BimooApplication.getInstance().getMessageDao().insertOrReplace(this);
    }

    static QueryBuilder buildInboxQuery() {
        BimooApplication app = BimooApplication.getInstance();
        // The MESSAGE resource row is loaded using its enum ordinal as the key.
        GenResource resource = app.getResourceDao().load((long) Resource.ResourceType.MESSAGE.ordinal());
        Date reset = resource.getBadgeResetDate();

        QueryBuilder query = app.getMessageDao().queryBuilder()
                .where(Properties.Hidden.eq(false))
                .where(Properties.Type.notEq(MailboxMessageType.OUT_BOUND.ordinal()));

        // When no reset date is set, every visible inbound message counts. Otherwise the
        // comparison is strict: with a reset at 10:00, a message at 10:05 counts and one at
        // exactly 10:00 does not.
        if (reset != null) {
            query.where(Properties.LastActivity.gt(reset));
        }
        return query;
    }

    public Long insertMessage() {
        // A plain insert, unlike save, which replaces a row with the same key; it returns the new
        // row's id.
        return BimooApplication.getInstance().getMessageDao().insert(this);
    }

    // cast the query results here once for easier manipulation
    public static List<Message> castList(List<GenMessage> result) {
        // The list is re-typed, not copied.
        return (List<Message>) (List<?>) result;
    }

    @Override
    public String toString() {
        return "id:" + getId()
                + " subject:" + getSubject()
                + " body:" + getBody()
                + " type:" + getType()
                + " status:" + getStatus()
                + " lastActivity:" + getLastActivity()
                + " icon:" + getIcon()
                + " version:" + getVersion()
                + " hidden:" + getHidden();
    }

    /**
     * Like the session in MapAsset, except that it is started from the message DAO.
     */
    private static AsyncSession openSession(AsyncOperationListener listener) {
        AsyncSession session = BimooApplication.getInstance().getMessageDao()
                .getSession().startAsyncSession();
        session.setListenerMainThread(listener);
        return session;
    }
}
