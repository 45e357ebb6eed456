package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.events.Share.ChatInvitationResultEvent;
import com.cynefen.bimoo.helpers.SoundHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.scheduler.PeriodicTimer;

import de.greenrobot.event.EventBus;

/**
 * Rings while another user's chat invitation waits for an answer: accept, decline or block, or a
 * TIMEOUT result once AppConfig.getChatRequestTimeout() milliseconds pass unanswered.
 */
public class ChatInvitationDialogFragment extends DialogFragment {

    long userId;
    // The invitation's subject text, passed back with every result.
    String invitationId;
    private int imageSize;
    private PeriodicTimer timer;

    public static ChatInvitationDialogFragment newInstance(long userId, String text) {
        ChatInvitationDialogFragment f = new ChatInvitationDialogFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putString("text", text);
        f.setArguments(args);
        return f;
    }

    public ChatInvitationDialogFragment() {
        // Required default constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        // Only the buttons or the time-out answer the invitation, so the inviter always hears back.
        setCancelable(false);
        this.userId = getArguments().getLong("userId", Long.MIN_VALUE);
        this.invitationId = getArguments().getString("text");
        this.imageSize = (int) getResources().getDimension(R.dimen.profile_image_dimension);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_invitation, container, false);
        getDialog().setTitle(getResources().getString(R.string.chat_invitation_title));
        ((TextView) rootView.findViewById(R.id.invitationText)).setText(this.invitationId);
        rootView.findViewById(R.id.acceptButton).setOnClickListener(new ChatInvitationAcceptClickListener(this));
        rootView.findViewById(R.id.declineButton).setOnClickListener(new ChatInvitationDeclineClickListener(this));
        rootView.findViewById(R.id.blockButton).setOnClickListener(new ChatInvitationBlockClickListener(this));
        User.loadUserAsync(this.userId, new ChatInvitationLoadListener(this, rootView));

        SoundHelper.startRingtone();
        this.timer = new PeriodicTimer(AppConfig.getChatRequestTimeout(), new ChatInvitationCallback(this));
        this.timer.start();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Also stops the ringing when the dialog goes without an answer (the host is destroyed).
        dismissInvitation();
        super.onDestroyView();
    }

    static void bindUser(ChatInvitationDialogFragment fragment, View view, User user) {
        ((TextView) view.findViewById(R.id.displayName)).setText(user.getDisplayName());
        ImageView profilePhoto = (ImageView) view.findViewById(R.id.profilePhotoImageView);
        PhotoController.getInstance().loadCroppedImage(user.getThumbnailUrl(),
                R.drawable.profile, profilePhoto,
                fragment.imageSize, fragment.imageSize, null);
    }

    /**
     * Stops the ringing and the time-out; the host removes the dialog when it handles the result.
     * Safe to call twice.
     */
    void dismissInvitation() {
        this.timer.stop();
        SoundHelper.stopRingtone();
    }

    /**
     * The one-shot timer's tick: the invitation went unanswered.
     */
    void timeOut() {
        dismissInvitation();
        EventBus.getDefault().post(new ChatInvitationResultEvent(this.userId, this.invitationId,
                ChatInvitationResultEvent.Action.TIMEOUT));
    }
}
