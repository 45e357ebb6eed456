/*
 * Maintains the local mailbox: fetched message JSON is handed to ProcessMessageDataJob, outbound
 * messages are stored as pending and submitted through a delayed job, and local messages are
 * composed from string resources for registration, missed chats and post activity. The single
 * instance loads its resources, post-type labels and fallback description before registering on
 * the EventBus, and the message builders read those fields. Fetches go through refreshMessages,
 * which the inherited loaded flag and refresh timer gate, except on foreground where a fetch is
 * queued directly. Handlers that insert welcome, registration or missed-chat messages post
 * MessagesChangedEvent, which this same controller receives and uses to clear loaded.
 */
package com.cynefen.bimoo.controllers;

import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.JobManager;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.events.ConnectivityEvent;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.events.RegistrationFinishedEvent;
import com.cynefen.bimoo.events.DelayedRefreshEvent;
import com.cynefen.bimoo.events.RegistrationEvent;
import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.events.MessagesChangedEvent;
import com.cynefen.bimoo.events.MessagesFetchedEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.jobs.FetchMessagesJob;
import com.cynefen.bimoo.jobs.ProcessMessageDataJob;
import com.cynefen.bimoo.jobs.SubmitMessageJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Bookmark;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

/**
 * Controller for messages
 *
 */
public class MessageController extends RefreshableController {
    //region Public Methods
    /**
     * Get singleton instance
     *
     * @return
     */
    public static synchronized MessageController getInstance() {
        //region Singleton Implementation
        if (instance == null) {
            instance = new MessageController();
            // The resource fields are filled before register so that no handler can run against
            // null resources or labels.
            instance.resources = BimooApplication.getInstance().getApplicationContext().getResources();
            instance.postTypeNames = instance.resources.getStringArray(R.array.post_type_singular);
            instance.fallbackPostDesc = instance.resources.getString(R.string.fallback_post_desc);
            EventBus.getDefault().register(instance);
        }
        //endregion

        return instance;
    }

    /**
     * Stores an outbound message as pending and schedules its submission
     *
     * @param message
     */
    public void sendMessage(final Message message) {
        // Type and status are stored as enum ordinals, so reordering either enum changes the
        // meaning of stored rows.
        message.setType(Message.MailboxMessageType.OUT_BOUND.ordinal());
        message.setStatus(Message.MailboxMessageStatus.PENDING.ordinal());
        message.insertMessage();
        // The message row is inserted before the job is scheduled; scheduleJob builds a Handler on
        // the calling thread and adds the job 3000 ms later, so this must be called on a thread
        // with a Looper.
        scheduleJob(new SubmitMessageJob(message));
    }

    /**
     * Refreshes the messages when new ones are signalled
     *
     * @param event
     */
    public void onEventMainThread(final JsonResultEvent event) {
        switch (event.getCode()) {
            default:
                break;
            case 50:
                refreshMessages();
                // A local new-message notification is raised only while the app is in the
                // background and the current account has no device token; in the foreground only
                // the refresh happens.
                if (inBackground) {
                    if (Account.getCurrent().getDeviceToken() == null) {
                        BimooApplication.getInstance().notifyNewMessage();
                    }
                }
                break;
        }
    }

    public void onEvent(final ConnectivityEvent event) {
        // Same gate as the map asset controller: nothing is fetched before registration completes
        // or while disconnected.
        if (Account.getCurrent().isRegistrationCompleted() && event.isConnected()) {
            refreshMessages();
        }
    }

    /**
     * Queues processing of the received message data
     *
     * @param event
     */
    public void onEvent(final MessagesFetchedEvent event) {
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        // Only the raw JSON is forwarded; parsing and storing happen inside the job, off this
        // handler.
        jobManager.addJobInBackground(new ProcessMessageDataJob(event.getJson()));
    }

    /**
     * Marks the messages as not loaded
     *
     * @param event
     */
    public void onEvent(final MessagesChangedEvent event) {
        loaded = false;
    }

    public void onEvent(final FetchFailedEvent event) {
        if (event.getResourceType() == Resource.ResourceType.MESSAGE) {
            loaded = false;
        }
    }

    /*
        Posts the welcome message
     */
    public void onEvent(final RegistrationFinishedEvent event) {
        Message message = new Message();
        // Backdates the welcome message 30 seconds from its own default timestamp, against 15
        // seconds for the registration message, so of two created at the same moment the welcome
        // carries the earlier time.
        message.setLastActivity(DateHelper.minusSeconds(message.getLastActivity(), 30));
        message.setType(Message.MailboxMessageType.GENERAL_CORRESPONDENCE.ordinal());
        message.setUserId(1);
        message.setSubject(resources.getString(R.string.welcome_subject));
        message.setBody(resources.getString(R.string.welcome_message));
        message.insertMessage();
        // This controller also handles MessagesChangedEvent, so posting it clears loaded and forces
        // the next refresh to fetch.
        EventBus.getDefault().post(new MessagesChangedEvent());
    }

    public void onEvent(final RegistrationEvent event) {
        Message message = new Message();
        // Backdated by 15 seconds, which keeps it later than a welcome message created at the same
        // moment.
        message.setLastActivity(DateHelper.minusSeconds(message.getLastActivity(), 15));
        message.setType(Message.MailboxMessageType.GENERAL_CORRESPONDENCE.ordinal());
        message.setUserId(1);
        message.setSubject(resources.getString(R.string.registration_subject));
        String messageText = resources.getString(R.string.registration_message);
        // The assigned-name notice is appended only when the server changed the chosen name.
        message.setBody(event.isNameChanged() ? messageText + String.format(resources.getString(R.string.adjusted_name_notice),
                event.getResult().getAssignedName()) : messageText);
        message.insertMessage();
        EventBus.getDefault().post(new MessagesChangedEvent());
    }

    public void onEvent(final DelayedRefreshEvent event) {
        refreshMessages();
    }

    public void sendMissedChatMessage(final long fromUserId, final String toMeAsUserName) {
        Message message = new Message();
        message.setType(Message.MailboxMessageType.GENERAL_CORRESPONDENCE.ordinal());
        message.setUserId(1);
        message.setSubject(resources.getString(R.string.missed_chat));
        // The sender must exist locally; its display name fills the body and its id builds the
        // appended user link.
        User user = User.loadUser(fromUserId);
        if (user != null) {
            String messageText = String.format(resources.getString(R.string.missed_chat_body), user.getDisplayName(), toMeAsUserName);
            message.setBody(appendUserLink(user, messageText));
            message.insertMessage();
            EventBus.getDefault().post(new MessagesChangedEvent());
        } else {
            // With no local user nothing is inserted and no change event is posted; the exception
            // is only created to be logged, never thrown.
            Crashlytics.log("user id = " + fromUserId);
            Crashlytics.logException(new NullPointerException("Failed to issue missed chat message as user was not found"));
        }
    }

    public void onEvent(final ForegroundEvent event) {
        // Restarts the timer and clears loaded, then queues a fetch that bypasses the refresh
        // gate.
        resetRefreshTimer();
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new FetchMessagesJob());
    }

    //region Alert Messages
    /**
     * Send a message that relevant new content has been posted
     *
     * @param post
     */
    public void sendGoLivePostMessage(final Post post) {
        // Bookmark the post first, then message the user
        Bookmark bookmark = new Bookmark();
        bookmark.setTitle(post.getTitle());
        bookmark.setPostId(post.getId());
        // A new bookmark for the post is saved on every call, before the message text is built.
        bookmark.save();

        // The label comes from the post-type array loaded in getInstance, with the fallback
        // description passed in as well.
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        sendRelevancyMessage(String.format(resources.getString(R.string.go_live_post_subject), typeDesc),
                String.format(resources.getString(R.string.go_live_post), typeDesc, post.getTitle()), post);
    }

    /**
     * Send a message that relevant comment has been posted
     *
     * @param comment
     */
    public void sendCommentRelevancy(final Comment comment) {
        Post post = (Post) comment.getPost();
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String authorName = comment.getAuthor().getDisplayName();

        // The subject is a fixed string; only the body is formatted with author, type label and
        // title, in that order.
        sendRelevancyMessage(resources.getString(R.string.new_comment_relevancy_subject),
                String.format(resources.getString(R.string.post_comment), authorName, typeDesc, post.getTitle()), post);
    }

    /**
     * Send a message that someone liked the post
     *
     * @param like
     */
    public void sendLikeRelevancy(final Like like) {
        Post post = (Post) like.getGenPost();
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String authorName = like.getUser().getDisplayName();

        sendRelevancyMessage(resources.getString(R.string.new_like_relevancy_subject),
                String.format(resources.getString(R.string.post_like), authorName, typeDesc, post.getTitle()), post);
    }

    /**
     * Send notification after posting a comment
     *
     * @param comment
     */
    public void sendGoLiveComment(final Comment comment) {
        Post post = (Post) comment.getPost();
        // The same flag decides both steps: with 0 existing bookmarks the post is bookmarked and
        // the body gets the bookmark notice, while with 1 or more neither happens.
        boolean bookmark = post.getBookmarks().size() == 0;

        if (bookmark) {
            Bookmark bookmarkRef = new Bookmark();
            bookmarkRef.setTitle(post.getTitle());
            bookmarkRef.setPostId(post.getId());
            bookmarkRef.save();
        }

        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String subject = String.format(resources.getString(R.string.go_live_comment_subject), typeDesc);
        String messageBody = String.format(resources.getString(R.string.go_live_comment), typeDesc, post.getTitle());

        if (bookmark) {
            messageBody += String.format(resources.getString(R.string.bookmark_comment_message), typeDesc);
        }

        sendRelevancyMessage(subject, messageBody, post);
    }

    /**
     * Send notification regarding new content from a connection
     *
     * @param post
     */
    public void sendConnectionRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String authorName = post.getUserModel().getDisplayName();

        sendRelevancyMessage(String.format(resources.getString(R.string.my_connection_relevancy_subject), typeDesc),
                String.format(resources.getString(R.string.my_connection_relevancy), authorName, typeDesc, post.getTitle()), post);
    }

    /**
     * Send notification regarding bookmarked content that has been updated
     *
     * @param post
     */
    public void sendBookmarkedPostRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);

        sendRelevancyMessage(String.format(resources.getString(R.string.bookmarked_post_relevancy_subject), typeDesc),
                String.format(resources.getString(R.string.boomark_post_relevancy), typeDesc, post.getTitle()), post);
    }

    /**
     * Send notification regarding a bookmarked place
     *
     * @param post
     */
    public void sendBookmarkPoiRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);

        // The subject is the post's map asset title rather than a formatted resource string.
        sendRelevancyMessage(post.getMapAssetTitle(),
                String.format(resources.getString(R.string.boomark_poi_relevancy), typeDesc), post);
    }

    /**
     * Send notification that bookmarked author has posted new content
     *
     * @param post
     */
    public void sendBookmarkAuthorRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String subject = String.format(resources.getString(R.string.bookmarked_author_relevancy_subject), typeDesc);
        String authorName = post.getUserModel().getDisplayName();

        sendRelevancyMessage(subject, String.format(resources.getString(R.string.boomark_author_relevancy), authorName, typeDesc, post.getTitle()), post);
    }

    /**
     * Send notification regarding a shared dream
     *
     * @param post
     */
    public void sendSharedDreamRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);
        String dreamName = post.getTitle();
        String authorName = post.getUserModel().getDisplayName();
        String subject = dreamName;
        // Question posts use the go-live text and all others the recent-activity text; both take
        // type label, title and author in that order, unlike the other builders that put the
        // author first.
        int resource = post.isQuestion() ? R.string.shared_dream_relevancy_go_live : R.string.shared_dream_relevancy_recent_activity;

        sendRelevancyMessage(subject, String.format(resources.getString(resource), typeDesc, post.getTitle(), authorName), post);
    }

    /**
     * Send notification that something new has been posted in the asset category
     *
     * @param post
     */
    public void sendAssetCategoryRelevancy(final Post post) {
        String typeDesc = post.getLocalizedTypeLabel(postTypeNames, fallbackPostDesc);

        sendRelevancyMessage(post.getMapAssetTitle(),
                String.format(resources.getString(R.string.asset_category_relevancy), typeDesc, post.getTitle()), post);
    }
    //endregion
    //endregion

    //region Private Methods
    /**
     * Constructor
     */
    private MessageController() {
    }

    /**
     * Append the post link
     *
     * @param post
     * @param body
     * @return
     */
    private static String appendPostLink(final Post post, final String body) {
        // Being static, this reads resources from the application each call rather than from the
        // instance field.
        Resources resources = BimooApplication.getInstance().getApplicationContext().getResources();
        String scheme = resources.getString(R.string.scheme);
        // Photo posts link to the photo host and every other post type to the post host.
        String host = post.getPostType() == Post.PostType.PHOTO ? resources.getString(R.string.host_photo)
                : resources.getString(R.string.host_post);

        // The link is appended after the body text, with the post id converted to a string.
        return body + String.format(resources.getString(R.string.post_link_format),
                scheme, host, post.getId().toString());
    }

    /**
     * Append the link to the user
     *
     * @param user
     * @param body
     * @return
     */
    private static String appendUserLink(final User user, final String body) {
        Resources resources = BimooApplication.getInstance().getApplicationContext().getResources();
        String scheme = resources.getString(R.string.scheme);
        String host = resources.getString(R.string.host_user);

        // Same pattern as the post link, but always with the user host and the user's id.
        return body + String.format(resources.getString(R.string.user_link_format),
                scheme, host, user.getId().toString());
    }

    /**
     * Send relevancy message
     *
     * @param subject
     * @param message
     * @param post
     */
    private void sendRelevancyMessage(final String subject, final String message, final Post post) {
        // Unlike the welcome, registration and missed-chat messages, no MessagesChangedEvent is
        // posted here, so loaded is left unchanged.
        Message mailboxMessage = new Message();
        mailboxMessage.setType(Message.MailboxMessageType.GENERAL_CORRESPONDENCE.ordinal());
        mailboxMessage.setUserId(1);
        mailboxMessage.setSubject(subject);
        // Every relevancy message ends with a link to its post, built by appendPostLink.
        mailboxMessage.setBody(appendPostLink(post, message));
        mailboxMessage.insertMessage();
    }

    /**
     * Load messages
     */
    private void refreshMessages() {
        // While loaded is false the timer is not checked or moved; with loaded true a fetch needs
        // more than 300000 ms since the last mark, which this check then moves to now.
        if (!loaded || shouldRefresh()) {
            loaded = true;
            JobManager jobManager = BimooApplication.getInstance().getJobManager();
            jobManager.addJobInBackground(new FetchMessagesJob());
        }
    }
    //endregion

    //region Private Variables
    private static MessageController instance;
    /**
     * Filled once in getInstance and used by every message builder in this class.
     */
    private Resources resources;
    private String[] postTypeNames;
    private String fallbackPostDesc;
    //endregion
}
