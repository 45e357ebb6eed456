/*
 * Shows forum topics as rows with an icon, a title, an optional subtitle and a count badge. The
 * title is centered when the subtitle is null and pinned to the top otherwise. Recycled rows have
 * both of those layout rules removed before the new one is added, so only one applies.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.view.BadgeDrawable;

public class ForumTopicAdapter extends ArrayAdapter<ForumTopic> {
    private LayoutInflater inflater;

    public ForumTopicAdapter(Context context, ForumTopic[] topics) {
        super(context, 0, topics);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // True when convertView is a reused row whose title may still carry a rule from an earlier
        // topic.
        boolean updating = true;
        if (convertView == null) {
            updating = false;
            convertView = inflater.inflate(R.layout.list_item_forum_topic, null);
            ForumTopicViewHolder holder = new ForumTopicViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.topic_sub_title);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        ForumTopicViewHolder holder = (ForumTopicViewHolder) convertView.getTag();
        ForumTopic topic = getItem(position);

        holder.icon.setText(topic.getIcon());
        holder.title.setText(topic.getTitle());

        String subTitle = topic.getSubTitle();
        holder.subtitle.setText(subTitle);

        //Build drawable or remove if count is zero
        if (topic.getCount() > 0) {
            // The count is drawn as the title's right compound drawable; a count of 3 shows "3".
            BadgeDrawable badgeDrawable = new BadgeDrawable(getContext(), String.valueOf(topic.getCount()));
            holder.title.setCompoundDrawables(null, null, badgeDrawable, null);
        }
        else {
            holder.title.setCompoundDrawables(null, null, null, null);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();

        // addRule with 0 removes a rule, so a reused title never holds both centering and top
        // alignment.
        if (updating) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        // Only null hides the subtitle; an empty string keeps it visible and top-aligns the title.
        if (subTitle == null) {
            holder.subtitle.setVisibility(View.GONE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        else {
            holder.subtitle.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        // The params are set back so the rule changes take effect.
        holder.title.setLayoutParams(params);
        return convertView;
    }
}
