/*
 * Dialog that shows another user's profile. It loads the user asynchronously and binds the name,
 * dream, trip status, last activity and photo once the user arrives. It also sets up the message,
 * chat and block/unblock buttons from the current account's block list, registration state and the
 * user's online status.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.User;

public class UserProfileDialogFragment extends DialogFragment {
	private final String tag = "UserProfileDialogFragment";
    /**
     * Read from the arguments; Long.MIN_VALUE when the key is missing.
     */
    long userId;
    /**
     * When true and the user is not blocked, the third button is shown as a block button.
     */
    private boolean allowMessages;
    private int imageSize;

    /**
     * @return A new instance of fragment UserProfileDialogFragment.
     */
    public static UserProfileDialogFragment newInstance(long userId, boolean allowMessages) {
        UserProfileDialogFragment f = new UserProfileDialogFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putBoolean("allow", allowMessages);
        f.setArguments(args);
        return f;
    }

    public UserProfileDialogFragment() {
        // Required default constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);

        if (getArguments() != null) {
			// Long.MIN_VALUE as the default means a missing id matches no loaded user in
			// onUserLoaded.
			userId = getArguments().getLong("userId", Long.MIN_VALUE);
			allowMessages = getArguments().getBoolean("allow", false);
		}
        
        // The dimension in pixels, truncated to int, is used as both width and height of the
        // cropped photo.
        imageSize = (int) getResources().getDimension(R.dimen.profile_image_dimension);	        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        
        // Load profile asynchronously.
        User.loadUserAsync(Long.valueOf(userId), new UserProfileLoadListener(this, rootView));
        getDialog().setTitle(getResources().getString(R.string.profile_label));

        return rootView;
    }

    void bindProfile(final View v, final User u) {
        TextView textView = (TextView) v.findViewById(R.id.displayName);
	    textView.setText(u.getDisplayName());
	    textView = (TextView)v.findViewById(R.id.dream);
	    textView.setText(u.getStatusText(
	    		getResources().getStringArray(R.array.dreams)));
	    
	    textView = (TextView) v.findViewById(R.id.tripStatus);
        String defaultText = getResources().getString(R.string.none_provided);
	    textView.setText(u.getTripStatusLabel(
        		getResources().getStringArray(R.array.trip_statuses),
        		defaultText));

	    textView = (TextView) v.findViewById(R.id.lastActivity);
	    textView.setText(u.getRelativeTime());
	    
	    // Show profile photo.
		ImageView profilePhoto = (ImageView) v.findViewById(R.id.profilePhotoImageView);
		// The photo is cropped to the square imageSize; the profile drawable is the placeholder
		// resource.
		PhotoController.getInstance().loadCroppedImage(u.getThumbnailUrl(),
                R.drawable.profile, profilePhoto,
				imageSize, imageSize, null);

        Account account = Account.getCurrent();
		boolean blocked = account.isBlocked(userId);
        boolean isOnline = PubnubController.getInstance().isUserOnline(userId);

		Button messageButton = (Button) v.findViewById(R.id.messageButton);
        // Messaging needs an unblocked user and a completed registration.
        messageButton.setEnabled(!blocked && account.isRegistrationCompleted());
        messageButton.setOnClickListener(new UserMessageClickListener(this));

        Button chatButton = (Button) v.findViewById(R.id.chatButton);
        // Chat also needs the user to be online.
        chatButton.setEnabled(!blocked && isOnline && account.isRegistrationCompleted());
        chatButton.setOnClickListener(new UserChatClickListener(this));

        // The third button starts hidden. It becomes an unblock button for a blocked user, or a
        // block button when messages are allowed; otherwise it stays hidden.
        Button unblockButton = (Button) v.findViewById(R.id.unblockButton);
        unblockButton.setVisibility(View.GONE);
        if (blocked) {
            unblockButton.setVisibility(View.VISIBLE);
            unblockButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_action_accept),
                    null, null, null);
            // The button views are passed so the listener can change their state after unblocking.
            unblockButton.setOnClickListener(new UserUnblockClickListener(this, account, messageButton, chatButton, unblockButton));
        } else if (allowMessages) {
            unblockButton.setVisibility(View.VISIBLE);
            unblockButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.warning),
                    null, null, null);
            unblockButton.setText(getResources().getString(R.string.chat_block_button_label));
            // The block listener gets the message and chat buttons, but not this button.
            unblockButton.setOnClickListener(new UserBlockClickListener(this, account, messageButton, chatButton));
        }
	}

	/**
	 * Display profile.
	 * @param user The profile to display.
	 */
	public void onUserLoaded(User user) {
		// Ignores any loaded user whose id differs from the one this dialog was opened for.
		if (user.getId() == userId) {
	        final ProgressBar spinner = (ProgressBar) getView().findViewById(R.id.progressBar); 
			spinner.setVisibility(View.VISIBLE);
			// Show profile.
			bindProfile(getView(), user);	
	        spinner.setVisibility(View.GONE);
		}
	}
}
