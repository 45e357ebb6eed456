/*
 * Lists messages and hands each row to a MessageViewHolder, which does all the binding. The holder
 * is created and wired to its views once per inflated row, then rebound on every getView call.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Message;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {
    private LayoutInflater inflater;
    private int avatarSize;

    public MessageAdapter(Context context, List<Message> assets) {
        super(context, 0, assets);
        inflater = LayoutInflater.from(context);
        // The avatar size is read once as a pixel dimension and passed to each new holder for
        // profile photo binding.
        avatarSize = (int) context.getResources().getDimension(R.dimen.profile_image_dimension);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row gets a holder; a recycled row keeps its holder, along with that
        // holder's expanded flag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_message, null);
            MessageViewHolder viewHolder = new MessageViewHolder(avatarSize);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }

        MessageViewHolder viewHolder = (MessageViewHolder) convertView.getTag();
        Message message = getItem(position);
        viewHolder.bind(message, getContext());
        return convertView;
    }
}
