/*
 * Shows selectable dream images as thumbnails with checkboxes, and each DreamImagery item holds
 * its own selection state. Every bind attaches a fresh click listener to the thumbnail and a fresh
 * check listener to the checkbox, both tied to the current item, after clearing the listeners of
 * the row's previous item.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.DreamImagery;

/**
 * This adapter is used to display Dream Imagery
 */
public class DreamImageryAdapter extends ArrayAdapter<DreamImagery> {

    private LayoutInflater inflater;

    public DreamImageryAdapter(Context context, DreamImagery[] dreamImagery) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, dreamImagery);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DreamImageryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_dream_imagery, null);
            holder = new DreamImageryViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.dream_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        }
        else {
            holder = (DreamImageryViewHolder) convertView.getTag();

            //Clear old listeners before the views are bound to a new item
            holder.thumbnail.setOnClickListener(null);
            holder.checkBox.setOnCheckedChangeListener(null);
        }


        final DreamImagery item = getItem(position);

        //Delegate click handlers from image to checkbox
        holder.thumbnail.setOnClickListener(new DreamImageryClickListener(holder, item));
        holder.checkBox.setOnCheckedChangeListener(new DreamImageryCheckListener(holder, item));

        holder.thumbnail.setBackgroundResource(item.getResourceId());
        // The new check listener is already attached, so if setChecked changes the box, it stores
        // the item's own state back and shows press feedback.
        holder.checkBox.setChecked(item.isSelected());

        return convertView;
    }
}
