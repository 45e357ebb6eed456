package com.cynefen.bimoo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.ChatAdapter;
import com.cynefen.bimoo.events.ChatMessageFailedEvent;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.jobs.ChatJob;
import com.cynefen.bimoo.jobs.ChatJob.ChatMode;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.models.UserStatus;
import com.cynefen.bimoo.scheduler.PeriodicTimer;
import com.path.android.jobqueue.JobManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation with one user. Until the partner accepts (chatMode false), each line sent goes
 * out as an invitation whose subject is the line; once accepted, lines go out as indexed messages
 * that the partner confirms. The partner's traffic arrives as JsonResultEvents (mtid 10-16).
 */
public class ChatListFragment extends EventBusListFragment {

    // A typing notice shows for at most one tick; the partner announces again after its own tick.
    private static final int TYPING_PERIOD = 5000;

    long chatId;
    User chatUser;
    JobManager jobManager;
    boolean typingSent;
    Button sendButton;
    EditText messageInput;
    ListView listView;
    private boolean chatMode;
    // The adapter keeps this list, so it is changed in place.
    private List<UserStatus> statuses;
    // Own lines by the index sent with them, which confirmations and failures quote back.
    private List<UserStatus> sentStatuses;
    private UserStatus typingStatus;
    private PeriodicTimer timer;

    public static ChatListFragment newInstance(long userId, boolean chatMode) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putBoolean("chat_mode", chatMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chatId = getArguments().getLong("userId", Long.MIN_VALUE);
        this.chatMode = getArguments().getBoolean("chat_mode", false);
        this.jobManager = BimooApplication.getInstance().getJobManager();
        this.statuses = new ArrayList<>();
        this.sentStatuses = new ArrayList<>();
        ChatAdapter adapter = new ChatAdapter(getActivity(), this.statuses);
        adapter.registerDataSetObserver(new ChatListDataObserver(this));
        setListAdapter(adapter);
        User.loadUserAsync(this.chatId, new ChatUserLoadListener(this));
        this.timer = new PeriodicTimer(TYPING_PERIOD, true, new ChatListCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        this.listView = (ListView) rootView.findViewById(android.R.id.list);
        this.sendButton = (Button) rootView.findViewById(R.id.sendButton);
        this.messageInput = (EditText) rootView.findViewById(R.id.messageInput);

        // The prompt is shown grey until the first focus clears it.
        this.messageInput.setText(R.string.chat_input_prompt);
        this.messageInput.setTextColor(Color.GRAY);
        this.messageInput.setOnFocusChangeListener(new ChatInputFocusListener(this));
        this.messageInput.addTextChangedListener(new ChatInputWatcher(this));
        this.sendButton.setEnabled(false);
        this.sendButton.setOnClickListener(new ChatSendClickListener(this));
        rootView.findViewById(R.id.refreshButton).setOnClickListener(new ChatRefreshClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.timer.start();
    }

    @Override
    public void onPause() {
        this.timer.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Leaving a live chat tells the partner it has ended.
        if (this.chatMode) {
            this.jobManager.addJobInBackground(new ChatJob(ChatMode.END, this.chatId));
        }
        super.onDestroy();
    }

    void sendMessage() {
        String text = this.messageInput.getText().toString();
        UserStatus status = newStatus(Account.getCurrent().getUser(), text);
        this.sentStatuses.add(status);
        this.statuses.add(status);
        queueMessage(text, this.sentStatuses.size() - 1);

        // Cleared before typingSent is reset, so clearing is not announced as typing.
        this.messageInput.setText(null);
        this.typingSent = false;
        ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Sends again every own line not yet delivered: the invitation while the partner has not
     * accepted, the messages once the chat is live.
     */
    void refreshChat() {
        for (int i = 0; i < this.sentStatuses.size(); i++) {
            UserStatus status = this.sentStatuses.get(i);
            if (!status.isEnabled()) {
                status.setDetail(null);
                queueMessage(status.getName(), i);
            }
        }
        ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
    }

    /**
     * On each timer tick the partner's typing notice expires and own typing may be announced again.
     */
    void endTypingPeriod() {
        this.typingSent = false;
        this.statuses.remove(this.typingStatus);
        ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
    }

    private void queueMessage(String text, int index) {
        if (this.chatMode) {
            this.jobManager.addJobInBackground(new ChatJob(ChatMode.MESSAGE, this.chatId, text, index));
        } else {
            this.jobManager.addJobInBackground(new ChatJob(ChatMode.INVITE, this.chatId, text));
        }
    }

    private UserStatus newStatus(User user, String text) {
        UserStatus status = new UserStatus();
        status.setUser(user);
        status.setName(text);
        return status;
    }

    /**
     * Chat traffic relayed by the server on the private channel: 10 message {from, index, message},
     * 11 typing, 12 delivered {from, index}, 14 accepted, 15 declined, 16 ended (13, the
     * invitation, is handled by PubnubController). Traffic from other users is ignored.
     */
    public void onEventMainThread(JsonResultEvent event) {
        JSONObject json = event.getJson();
        if (json.optLong("from") == this.chatId) {
            int index = json.optInt("index", -1);
            switch (event.getCode()) {
                case 10:
                    this.statuses.remove(this.typingStatus);
                    this.statuses.add(newStatus(this.chatUser, json.optString("message")));
                    this.jobManager.addJobInBackground(new ChatJob(ChatMode.CONFIRM, this.chatId, index));
                    break;
                case 11:
                    if (this.typingStatus == null) {
                        this.typingStatus = newStatus(this.chatUser, null);
                        this.typingStatus.setSelected(true);
                    }
                    this.statuses.remove(this.typingStatus);
                    this.statuses.add(this.typingStatus);
                    break;
                case 12:
                    if (index >= 0 && index < this.sentStatuses.size()) {
                        this.sentStatuses.get(index).setEnabled(true);
                    }
                    break;
                case 14:
                    // Acceptance means the invitation lines were seen.
                    this.chatMode = true;
                    for (UserStatus status : this.sentStatuses) {
                        status.setEnabled(true);
                    }
                    break;
                case 15:
                    this.chatMode = false;
                    this.statuses.add(newStatus(this.chatUser, getString(R.string.chat_declined)));
                    break;
                case 16:
                    this.chatMode = false;
                    this.statuses.add(newStatus(this.chatUser, getString(R.string.chat_ended)));
                    break;
                default:
                    break;
            }
            ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * A message that could not be sent; the event's index is the one it was sent with.
     */
    public void onEventMainThread(ChatMessageFailedEvent event) {
        int index = event.getIndex();
        if (index >= 0 && index < this.sentStatuses.size()) {
            UserStatus status = this.sentStatuses.get(index);
            status.setEnabled(false);
            status.setDetail(getString(R.string.chat_not_delivered));
            ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }
}
