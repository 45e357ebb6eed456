/*
 * Lists plain string labels for a map dialog, one text view per row. The view is found once on
 * inflation and cached as the tag, and each getView call sets it to the label at that position.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynefen.bimoo.R;

import java.util.List;

public class MapDialogAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    public MapDialogAdapter(Context context, List<String> labels) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, labels);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_map_dialog, null);
            MapDialogViewHolder holder = new MapDialogViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.asset_title);
            convertView.setTag(holder);
        }

        MapDialogViewHolder holder = (MapDialogViewHolder) convertView.getTag();
        String assetName = getItem(position);

        holder.title.setText(assetName);
        return convertView;
    }
}
