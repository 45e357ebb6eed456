/*
 * Shows chat participants as list rows. Each UserStatus is drawn by a ChatItemHolder, which is
 * created once per inflated row and stored as the view's tag. The avatar size and the delivered
 * and typing strings are read from resources once in the constructor and handed to every holder.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.UserStatus;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<UserStatus> {
    private LayoutInflater inflater;
    private int avatarSize;
    private String deliveredText;
    private String typingText;

    public ChatAdapter(Context context, List<UserStatus> userStatuses) {
        super(context, 0, userStatuses);
        inflater = LayoutInflater.from(context);
        avatarSize = (int) context.getResources().getDimension(R.dimen.profile_image_dimension);
        deliveredText = context.getResources().getString(R.string.chat_delivered);
        typingText = context.getResources().getString(R.string.chat_typing);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserStatus userStatus = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chat, null);
            // findViews must run before the holder is stored, since bind writes straight into the
            // views it finds.
            ChatItemHolder holder = new ChatItemHolder(avatarSize, typingText, deliveredText);
            holder.findViews(convertView);
            convertView.setTag(holder);
        }

        ChatItemHolder holder = (ChatItemHolder) convertView.getTag();
        // bind runs for new and recycled rows alike, so the row always shows the status at this
        // position.
        holder.bind(super.getContext(), userStatus);

        return convertView;
    }
}
