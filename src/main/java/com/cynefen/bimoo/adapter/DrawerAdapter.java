/*
 * Shows drawer topics as rows with an icon, a title and a subtitle. Each row's views are found
 * once on inflation and kept in a DrawerViewHolder tag. Every getView call then rewrites all three
 * texts from the topic, so a recycled row shows nothing of its earlier item.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.DrawerTopic;

public class DrawerAdapter extends ArrayAdapter<DrawerTopic> {
    private LayoutInflater inflater;

    public DrawerAdapter(Context context, DrawerTopic[] topics) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, topics);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_drawer, null);
            DrawerViewHolder holder = new DrawerViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.drawer_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.drawer_sub_title);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        DrawerViewHolder holder = (DrawerViewHolder) convertView.getTag();
        DrawerTopic topic = getItem(position);

        holder.icon.setText(topic.getIcon());
        holder.title.setText(topic.getTitle());

        String subTitle = topic.getSubTitle();
        // A null subtitle clears the text, but the view stays visible.
        holder.subTitle.setText(subTitle);
        return convertView;
    }
}
