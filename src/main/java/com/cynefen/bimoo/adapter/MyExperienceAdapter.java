/*
 * Lists experience topics from a fixed array, showing each topic's icon and title as text. Each
 * freshly inflated row gets a holder in its tag, and getView rebinds it for every position.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.MyExperienceTopic;

public class MyExperienceAdapter extends ArrayAdapter<MyExperienceTopic> {
    private LayoutInflater inflater;

    public MyExperienceAdapter(Context context, MyExperienceTopic[] topics) {
        // The resource id is 0 because getView inflates the row layout itself.
        super(context, 0, topics);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_my_experience, null);
            MyExperienceViewHolder viewHolder = new MyExperienceViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        }

        MyExperienceViewHolder viewHolder = (MyExperienceViewHolder) convertView.getTag();
        MyExperienceTopic topic = getItem(position);
        // The icon view is a TextView, so the topic's icon value is shown as text.
        viewHolder.icon.setText(topic.getIcon());
        viewHolder.title.setText(topic.getTitle());
        return convertView;
    }
}
