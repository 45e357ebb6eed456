/*
 * Lists the messages of one mailbox, inbox or sent, and hands a clicked message to the host
 * activity. The inbox flag picks the mailbox; loadMessages queries it asynchronously, and its
 * listener calls updateMessages, which refills the same list the adapter holds. A change event
 * offers the user a reload, and a long click goes to a delete listener.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.MessageAdapter;
import com.cynefen.bimoo.events.MessagesChangedEvent;
import com.cynefen.bimoo.models.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list fragment for listing messages
 */
public class MessageListFragment extends EventBusListFragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach; item clicks need it to be set.
     */
    MessageListActionCallback callbacks;
    /**
     * Shared with the adapter, so it is refilled in place and never replaced.
     */
    List<Message> messages;
    /**
     * True for inbox and false for sent; it is passed to the host on every click.
     */
    boolean inbox;

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages = new ArrayList<>();
        try {
            setListAdapter(new MessageAdapter(getActivity(), messages));
            inbox = true;
            // The first load does not scroll to the top. A missing activity here is logged, and
            // the list stays empty.
            loadMessages(false);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both mailbox items switch the flag and reload without scrolling.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_item_inbox:
                inbox = true;
                loadMessages(false);
                break;
            case R.id.menu_item_sent:
                inbox = false;
                loadMessages(false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_message_list, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement MessageListActionCallback, or attaching fails with a
            // ClassCastException that names the activity.
            callbacks = (MessageListActionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Message message = (Message) getListAdapter().getItem(position);
        // The host gets the message id along with its row and mailbox.
        callbacks.onMessageSelected(message.getId(), position, inbox);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the list view exists only once the activity is created.
        getListView().setOnItemLongClickListener(new MessageDeleteLongClickListener(this));
    }

    void loadMessages(boolean scrollToTop) {
        // Queries the messages of the current mailbox that are not hidden. The listener hands them
        // over and then scrolls to the top if asked.
        Message.loadMailbox(inbox, new MessageListLoadListener(this, scrollToTop));
    }

    void updateMessages(List<Message> messages) {
        // Keeping the same list object means the adapter sees the new contents, and it is then
        // told to redraw.
        this.messages.clear();
        this.messages.addAll(messages);
        ((ArrayAdapter) getListAdapter()).notifyDataSetChanged();
    }

    /**
     * The greenrobot EventBus delivers each MessagesChangedEvent here on the main thread. Nothing
     * reloads right away: a dialog asks first, and the OK button's listener does the reset.
     */
    public void onEventMainThread(MessagesChangedEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.new_mail_available));
        builder.setMessage(getResources().getString(R.string.reload_view));
        builder.setPositiveButton(R.string.ok_action, new MessageListResetListener(this));
        builder.show();
    }
}
