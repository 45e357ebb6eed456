package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.MessageViewHolder;
import com.cynefen.bimoo.models.Message;

/**
 * Message details fragment for details view of a message
 */
public class MessageDetailsFragment extends EventBusFragment {

    private long messageId;
    private boolean inbox;
    private int index;
    private MessageViewHolder viewHolder;
    /**
     * The profile image dimension converted to pixels and truncated to int.
     */
    private int imageSize;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param messageId id of the message
     * @param index index of the message
     * @param inbox is inbox message
     * @return A new instance of fragment MessageDetailsFragment.
     */
    public static MessageDetailsFragment newInstance(long messageId, int index, boolean inbox) {
        MessageDetailsFragment fragment = new MessageDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("messageId", messageId);
        args.putBoolean("inbox", inbox);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            messageId = getArguments().getLong("messageId");
            inbox = getArguments().getBoolean("inbox");
            index = getArguments().getInt("index");
        }
        // Needs the fragment attached, since getResources() goes through the host.
        imageSize = (int)getResources().getDimension(R.dimen.profile_image_dimension);
        viewHolder = new MessageViewHolder(imageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_details, container, false);
        // Must precede bindViews so the holder binds in expanded form.
        viewHolder.setExpanded(true);
        viewHolder.bindViews(view);
        // Loads asynchronously. The view returns empty and is filled when the listener delivers
        // the message.
        Message.loadEntity(messageId, new MessageDetailsListener(this));
        return view;
    }

    /**
     * Binds the message into the held views and uses its subject as the screen title.
     */
    void showMessage(Message message) {
        viewHolder.bind(message, getActivity());
        setActivityTitle(message.getSubject());
    }

}
