/*
 * Base activity for screens built from a layout with an optional toolbar and one fragment
 * container, which it fills with the subclass's createFragment() on first creation only. While
 * resumed it is registered on the default EventBus. Its onEventMainThread handlers turn background
 * job outcomes into crouton messages and route deep links and profile and chat-invitation events
 * to activities, jobs or a dialog fragment kept under the shared tag "dialog_fragment". onStart
 * and onStop report to the application and to Flurry. Subclasses must set any fields
 * createFragment() reads before calling super.onCreate, because the fragment is built inside this
 * onCreate.
 */
package com.cynefen.bimoo.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.flurry.android.FlurryAgent;
import com.path.android.jobqueue.JobManager;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.dto.PreferenceResult;
import com.cynefen.bimoo.events.LikeFailedEvent;
import com.cynefen.bimoo.events.LikeQueuedEvent;
import com.cynefen.bimoo.events.LikeSentEvent;
import com.cynefen.bimoo.events.DeepLinkEvent;
import com.cynefen.bimoo.events.MessageFailedEvent;
import com.cynefen.bimoo.events.MessageQueuedEvent;
import com.cynefen.bimoo.events.MessageSentEvent;
import com.cynefen.bimoo.events.ProfilePhotoQueuedEvent;
import com.cynefen.bimoo.events.ShowProfileEvent;
import com.cynefen.bimoo.events.ChatInvitationEvent;
import com.cynefen.bimoo.events.IntentEvent;
import com.cynefen.bimoo.events.ProfilePhotoUploadedEvent;
import com.cynefen.bimoo.events.ProfilePhotoFailedEvent;
import com.cynefen.bimoo.events.ProfileUpdateFailedEvent;
import com.cynefen.bimoo.events.ProfileUpdateQueuedEvent;
import com.cynefen.bimoo.events.PostShareFailedEvent;
import com.cynefen.bimoo.events.PreferenceEvent;
import com.cynefen.bimoo.events.ProfileAdjustmentEvent;
import com.cynefen.bimoo.events.CommentQueuedEvent;
import com.cynefen.bimoo.events.StorageUnavailableEvent;
import com.cynefen.bimoo.events.CommentFailedEvent;
import com.cynefen.bimoo.events.SignatureFailedEvent;
import com.cynefen.bimoo.events.MessagesChangedEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.events.CommentSentEvent;
import com.cynefen.bimoo.events.PostQueuedEvent;
import com.cynefen.bimoo.events.PostSharedEvent;
import com.cynefen.bimoo.events.BookmarkFailedEvent;
import com.cynefen.bimoo.events.BookmarkSavedEvent;
import com.cynefen.bimoo.fragments.BaseCameraSupportFragment;
import com.cynefen.bimoo.fragments.ChatInvitationDialogFragment;
import com.cynefen.bimoo.fragments.UserProfileDialogFragment;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.jobs.ChatJob;
import com.cynefen.bimoo.jobs.PreferenceChangeJob;
import com.cynefen.bimoo.jobs.RequestSignatureJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.User;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class EventBusActivity extends ActionBarActivity {
    /**
     * Last title applied through setTitle; it stays unchanged when setTitle skips a null title or
     * a missing action bar.
     */
    protected String title;
    public static String TAG = "EventBusActivity";

    // ///////////////////////////////////
    // Abstract methods
    // ///////////////////////////////////

    protected abstract Fragment createFragment();

    // ///////////////////////////////////
    // Life Cycle
    // ///////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that initToolbar and initFragment can find R.id.toolbar and
        // R.id.fragmentContainer.
        super.onCreate(savedInstanceState);

        // Load standard layout
        setContentView(getLayoutResId());

        // Initialize Toolbar and Fragment
        initToolbar();
        initFragment();
    }

    protected void initToolbar() {
        // Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar is accepted; the activity then keeps whatever action bar the
        // theme provides.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void initFragment() {
        // Setup Fragment
        FragmentManager fm = getSupportFragmentManager();
        // After a rotation or process restore the FragmentManager has already re-added the old
        // fragment, so a new one is created only when the container is empty; otherwise two
        // fragments would stack in the container.
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    /**
     * Replaces the current fragment and adds the transaction to the back stack.
     */
    protected void showFragment(Fragment fragment) {
        // The pop runs before the replace is committed, so the back stack keeps at most one entry
        // from this method at a time, and Back returns to the fragment shown before the first
        // call, as long as only this method adds entries.
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        fm.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null)
                .commit();
    }

    /**
     * Subclasses may override this; any layout returned must contain R.id.fragmentContainer.
     */
    protected int getLayoutResId() {
        return R.layout.activity_drawer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so bus handlers run only while this
        // screen is in the foreground; EventBus throws if an object is registered twice, so the
        // pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counted here, not in onResume, so it pairs with onActivityStopped in onStop: a screen
        // paused and resumed under a chooser is not counted twice.
        BimooApplication.getInstance().onActivityStarted(this);
        // Flurry options are set before onStartSession so they apply to the session it opens.
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.setReportLocation(false);
        FlurryAgent.setLogEnabled(AppConfig.isFlurryDebugging());
        FlurryAgent.onStartSession(this, AppConfig.getFlurryId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        BimooApplication.getInstance().onActivityStopped(this);
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops events from being delivered while the activity
        // is pausing.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Let the camera fragment handle the returned picture
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop request is handled only with RESULT_OK. The container is then expected to
            // hold a BaseCameraSupportFragment; any other fragment type makes the cast throw
            // ClassCastException.
            BaseCameraSupportFragment fragment =
                    (BaseCameraSupportFragment) getSupportFragmentManager().findFragmentById(
                            R.id.fragmentContainer);
            if (fragment != null) {
                fragment.saveProfilePhoto();
            }
        } else if (requestCode == 404) {
            // This request code shows the no-picture alert whatever resultCode or data came back.
            CroutonHelper.showAlert(this, R.string.no_picture_found);
        } else {
            // Other results, including a crop that was cancelled, go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ///////////////////////////////////
    // Utils
    // ///////////////////////////////////

    /*
     * Getters and Setters
     */
    @Override
    public void setTitle(CharSequence aTitle) {
        // A null title, or no action bar yet, is ignored without an error.
        if (aTitle != null && getSupportActionBar() != null) {
            title = aTitle.toString();
            getSupportActionBar().setTitle(title);
        }
    }

    protected void setSubtitle(String s) {
        // Precondition: a support action bar is set, because this calls it without the null check
        // that setTitle makes.
        getSupportActionBar().setSubtitle(s);
    }

    protected void clearSubtitle() {
        // Clears by setting an empty string rather than null.
        getSupportActionBar().setSubtitle("");
    }

    // ///////////////////////////////////
    // EventBus
    // ///////////////////////////////////

    public void onEvent(NoSubscriberEvent event) {

    }

    /**
     * Empty on purpose; subclasses override it to receive IntentEvent on the main thread.
     */
    public void onEventMainThread(IntentEvent intentEvent) {

    }

    // ///////////////////////////////////
    // Crouton Events
    // ///////////////////////////////////

    public void onEventMainThread(MessageSentEvent e) {
        // The crouton handlers follow one pattern: Queued events show info, Sent or Saved events
        // show a confirmation, and Failed events show an alert.
        CroutonHelper.showConfirm(this, R.string.message_sent_notification);
    }

    public void onEventMainThread(MessageFailedEvent e) {
        CroutonHelper.showAlert(this, R.string.message_failed_notification);
    }

    public void onEventMainThread(MessageQueuedEvent e) {
        CroutonHelper.showInfo(this, R.string.message_pending_notification);
    }

    public void onEventMainThread(PostSharedEvent e) {
        // The post's title is inserted into the resource string with String.format; the string
        // must have a matching placeholder.
        CroutonHelper.showConfirm(this,
                String.format(getResources().getString(R.string.post_shared_notification), e.getTitle()));
    }

    public void onEventMainThread(PostShareFailedEvent e) {
        CroutonHelper.showAlert(this,
                String.format(getResources().getString(R.string.post_failed_notification), e.getTitle()));
    }

    public void onEventMainThread(PostQueuedEvent e) {
        CroutonHelper.showInfo(this,
                String.format(getResources().getString(R.string.post_pending_notification), e.getTitle()));
    }

    public void onEventMainThread(LikeQueuedEvent e) {
        CroutonHelper.showInfo(this, getResources().getString(R.string.like_pending_notification));
    }

    public void onEventMainThread(LikeSentEvent e) {
        CroutonHelper.showConfirm(this, getResources().getString(R.string.like_sent_notification));
    }

    public void onEventMainThread(LikeFailedEvent e) {
        CroutonHelper.showAlert(this, getResources().getString(R.string.like_failed_notification));
    }

    public void onEventMainThread(CommentQueuedEvent e) {
        CroutonHelper.showInfo(this,
                getResources().getString(R.string.comment_pending_notification));
    }

    public void onEventMainThread(CommentSentEvent e) {
        CroutonHelper.showConfirm(this, getResources().getString(R.string.comment_sent_notification));
    }

    public void onEventMainThread(CommentFailedEvent e) {
        CroutonHelper.showAlert(this, getResources().getString(R.string.comment_failed_notification));
    }

    public void onEventMainThread(BookmarkSavedEvent e) {
        CroutonHelper.showConfirm(this, getResources().getString(R.string.bookmark_saved));
    }

    public void onEventMainThread(BookmarkFailedEvent e) {
        CroutonHelper.showAlert(this, getResources().getString(R.string.bookmark_not_saved));
    }

    // ///////////////////////////////////
    // Deep Link Events
    // ///////////////////////////////////

    public void onEventMainThread(DeepLinkEvent e) {
        // Only the host branches below log the DeepLinking event; web and mailto links are opened
        // without analytics.
        Resources res = getResources();
        // Only links whose scheme matches R.string.scheme, web links and mailto links are handled;
        // any other scheme is dropped without feedback.
        if (e.hasScheme(res.getString(R.string.scheme))) {
            // The id is read here but used only by the host branches.
            long id = e.getId();
            if (e.isWebUrl()) {
                startActivity(new Intent(Intent.ACTION_VIEW, e.getUri()));
            } else if (e.isMailto()) {
                String[] parts = e.splitMailto();
                // A mailto is opened only when it splits into exactly two parts: parts[0] is the
                // address and parts[1] is the subject. Any other result is dropped without
                // feedback.
                if (parts != null && parts.length == 2) {
                    Intent email =
                            new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", parts[0], null));
                    email.putExtra(Intent.EXTRA_SUBJECT, parts[1]);
                    startActivity(Intent.createChooser(email,
                            getResources().getString(R.string.mail_chooser)));
                }
            } else {
                // Hosts are checked in order and at most one activity starts; a host that matches
                // none starts nothing, but the analytics event below is still logged.
                if (e.hasHost(res.getString(R.string.host_post))) {
                    startActivity(PostDetailsActivity.newPostIntent(this, id));
                } else if (e.hasHost(res.getString(R.string.host_user))) {
                    // Calls the ShowProfileEvent handler directly instead of posting, so the profile
                    // dialog opens on this screen straight away.
                    onEventMainThread(new ShowProfileEvent(id));
                } else if (e.hasHost(res.getString(R.string.host_asset))) {
                    startActivity(AssetDetailsActivity.newIntent(this, id, false));
                } else if (e.hasHost(res.getString(R.string.host_map))) {
                    startActivity(MapActivity.newIntent(this, MapAsset.Near.BY, id));
                } else if (e.hasHost(res.getString(R.string.host_photo))) {
                    startActivity(PhotoGalleryActivity.newPostIntent(this, id));
                }
                AnalyticsHelper.logEvent("DeepLinking", "source", "Internal", "action", e.getUri()
                        .toString(), "external", String.valueOf(false));
            }
        }
    }

    public void onEventMainThread(PreferenceEvent e) {
        // The result's id selects the user to load and update.
        PreferenceResult result = e.getResult();

        // Load user and apply the preferences
        User user = User.loadUser(result.getId());
        // The dialog is refreshed only when applyPreferences reports true.
        if (user.applyPreferences(result)) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction();
            // The profile dialog and the chat-invitation dialog share this tag, so the fragment
            // found may be of either type; the catch below ignores a fragment that is not a
            // profile dialog.
            Fragment fragment = fm.findFragmentByTag("dialog_fragment");
            if (fragment != null) {
                try {
                    UserProfileDialogFragment dialog = (UserProfileDialogFragment) fragment;
                    dialog.onUserLoaded(user);
                } catch (ClassCastException ex) {
                    // Dialog changed
                }
            }
        }
    }

    public void onEventMainThread(ShowProfileEvent e) {
        // Queues a PreferenceChangeJob for the user before the dialog is shown. The
        // PreferenceEvent handler later finds the dialog by the same tag to pass it the updated
        // user.
        BimooApplication.getInstance().getJobManager()
                .addJobInBackground(new PreferenceChangeJob(e.getId()));
        // Any dialog already under the tag is removed in the same transaction that show() commits,
        // so only one such dialog is present at a time.
        FragmentTransaction ft = beginDialogTransaction();
        UserProfileDialogFragment newFragment =
                UserProfileDialogFragment.newInstance(e.getId(), e.isMessagesAllowed());
        newFragment.show(ft, "dialog_fragment");
    }

    /**
     * Committing a transaction that holds only the remove dismisses the dialog. Actions other than
     * CHAT and MESSAGE only dismiss it.
     */
    public void onEventMainThread(Share.UserProfileResultEvent e) {
        // Clear dialog from fragment manager
        beginDialogTransaction().commit();

        // Send intent to appropriate activity
        if (e.getAction() == Share.UserProfileResultEvent.Action.CHAT) {
            startActivity(ChatListActivity.newIntent(this, e.getUserId(), false));
        } else if (e.getAction() == Share.UserProfileResultEvent.Action.MESSAGE) {
            startActivity(NewMessageActivity.newIntent(this, e.getUserId()));
        }
    }

    /**
     * Dismisses the dialog first. DECLINE and BLOCK both queue a REJECT job, and BLOCK also blocks
     * the user on the current account and calls setDirty(false). TIMEOUT queues no job and sends a
     * missed-chat message with the event text.
     */
    public void onEventMainThread(Share.ChatInvitationResultEvent e) {
        // Clear dialog from fragment manager
        beginDialogTransaction().commit();
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        Share.ChatInvitationResultEvent.Action action = e.getAction();
        // ACCEPT queues an ACCEPT job and opens the chat list for that user with true as the last
        // argument, unlike the false used by the profile CHAT action.
        if (action == Share.ChatInvitationResultEvent.Action.ACCEPT) {
            jobManager.addJobInBackground(new ChatJob(ChatJob.ChatMode.ACCEPT, e.getUserId()));
            startActivity(ChatListActivity.newIntent(this, e.getUserId(), true));
        } else if (action == Share.ChatInvitationResultEvent.Action.DECLINE) {
            jobManager.addJobInBackground(new ChatJob(ChatJob.ChatMode.REJECT, e.getUserId()));
        } else if (action == Share.ChatInvitationResultEvent.Action.BLOCK) {
            jobManager.addJobInBackground(new ChatJob(ChatJob.ChatMode.REJECT, e.getUserId()));
            Account account = Account.getCurrent();
            account.blockUser(e.getUserId());
            account.setDirty(false);
        } else if (action == Share.ChatInvitationResultEvent.Action.TIMEOUT) {
            MessageController.getInstance().sendMissedChatMessage(e.getUserId(), e.getText());
        }
    }

    /**
     * Returns an uncommitted transaction that already removes the fragment under
     * "dialog_fragment". Callers must commit it or pass it to show(), which commits it; otherwise
     * the old dialog stays.
     */
    private FragmentTransaction beginDialogTransaction() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog_fragment");
        if (prev != null) {
            ft.remove(prev);
        }
        return ft;
    }

    public void onEventMainThread(ChatInvitationEvent e) {
        // In ChatListActivity no invitation dialog is shown; a missed-chat message with the
        // invitation text is sent instead.
        if (this instanceof ChatListActivity) {
            MessageController.getInstance().sendMissedChatMessage(e.getId(), e.getText());
        } else {
            // A new invitation replaces whatever dialog holds the shared tag, including an open
            // profile dialog.
            FragmentTransaction ft = beginDialogTransaction();
            ChatInvitationDialogFragment newFragment =
                    ChatInvitationDialogFragment.newInstance(e.getId(), e.getText());
            newFragment.show(ft, "dialog_fragment");
        }
    }

    public void onEventMainThread(MessagesChangedEvent e) {
        // Recounts unread messages through a MessageSoundListener; MainActivity overrides this
        // handler to use its own listener.
        Message.loadUnreadCount(new MessageSoundListener());
    }

    public void onEventMainThread(ProfilePhotoQueuedEvent e) {
        CroutonHelper.showInfo(this,
                getResources().getString(R.string.profile_photo_upload_pending));
    }

    public void onEventMainThread(ProfilePhotoFailedEvent e) {
        CroutonHelper.showAlert(this,
                getResources().getString(R.string.profile_photo_upload_failed));
    }

    public void onEventMainThread(ProfilePhotoUploadedEvent e) {
        CroutonHelper.showConfirm(this,
                getResources().getString(R.string.profile_photo_upload_completed));
    }

    public void onEventMainThread(ProfileUpdateFailedEvent e) {
        CroutonHelper.showAlert(this, getResources().getString(R.string.profile_update_failed));
    }

    public void onEventMainThread(ProfileAdjustmentEvent e) {
        Account account = Account.getCurrent();
        // With no temporary photo path the update is complete. Otherwise the user sees an "almost
        // completed" note and a RequestSignatureJob is queued, whose failure arrives as
        // SignatureFailedEvent below.
        if (account.getTempPhotoPath() == null) {
            CroutonHelper.showConfirm(this,
                    getResources().getString(R.string.profile_update_completed));
        } else {
            CroutonHelper.showConfirm(this,
                    getResources().getString(R.string.profile_update_almost_completed));
            BimooApplication.getInstance().getJobManager()
                    .addJobInBackground(new RequestSignatureJob());
        }
    }

    public void onEventMainThread(ProfileUpdateQueuedEvent e) {
        CroutonHelper.showAlert(this, getResources().getString(R.string.profile_update_pending));
    }

    public void onEventMainThread(SignatureFailedEvent e) {
        // A signature failure is reported with the same text as a failed photo upload.
        CroutonHelper.showAlert(this,
                getResources().getString(R.string.profile_photo_upload_failed));
    }

    public void onEventMainThread(StorageUnavailableEvent e) {
        CroutonHelper.showAlert(this, R.string.no_external_media);
    }

    // ///////////////////////////////////
    // Cleanup Listeners
    // ///////////////////////////////////

    @Override
    protected void onDestroy() {
        // Cancels every crouton queued or showing through Crouton's manager, not only this
        // activity's, before the activity is torn down.
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }
}
