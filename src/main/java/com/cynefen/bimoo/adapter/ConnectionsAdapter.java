/*
 * Shows a grid of connections built from an array of user ids. getView only inflates or reuses a
 * cell and starts an asynchronous load of the user for that id. ConnectionUserListener fills the
 * cell later, when the load completes. avatarSize is package-visible so that listener can read it.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

public class ConnectionsAdapter extends ArrayAdapter<Long> {
    private LayoutInflater inflater;
    int avatarSize;

    public ConnectionsAdapter(Context context, Long[] userIds) {
        // Resource 0 is passed because getView inflates its own cell layout.
        super(context, 0, userIds);
        inflater = LayoutInflater.from(context);
        avatarSize = (int) getContext().getResources().getDimension(R.dimen.profile_image_dimension);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.connections_grid_item, null);
            ConnectionViewHolder holder = new ConnectionViewHolder();
            holder.photoView = (ProfilePhotoImageView) convertView.findViewById(R.id.profilePhotoCustomImageView);
            holder.onlineIndicator = (ImageView) convertView.findViewById(R.id.onlineIndicator);
            holder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            convertView.setTag(holder);
        }

        // A new load and listener are created on every getView call, including for recycled cells.
        ConnectionViewHolder holder = (ConnectionViewHolder) convertView.getTag();

        // load user data on a background thread
        User.loadUserAsync(getItem(position), new ConnectionUserListener(this, holder));

        return convertView;
    }
}
