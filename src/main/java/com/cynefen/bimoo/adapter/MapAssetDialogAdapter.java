/*
 * Shows map assets as rows with a title and a tagline. For a Wi-Fi spot, the tagline is replaced
 * by a string resource that tells a mushroom access point from a regular one.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.MapAsset;

import java.util.List;

public class MapAssetDialogAdapter extends ArrayAdapter<MapAsset> {
    private static final String TAG = MapAssetDialogAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    public MapAssetDialogAdapter(Context context, List<MapAsset> list) {
        // The resource id is 0 because getView inflates its own layout, so the base class never
        // inflates one.
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is created only for a freshly inflated row, and recycled rows reuse the one
        // in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_map_dialog, null);
            MapAssetViewHolder viewHolder = new MapAssetViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.asset_title);
            viewHolder.tagline = (TextView) convertView.findViewById(R.id.asset_tagline);
            convertView.setTag(viewHolder);
        }

        MapAssetViewHolder viewHolder = (MapAssetViewHolder) convertView.getTag();
        MapAsset mapAsset = getItem(position);
        viewHolder.title.setText(mapAsset.getTitle());

        // Both branches set the tagline, so a recycled row never keeps the text from an earlier
        // asset.
        if (mapAsset.isWifiSpot()) {
            String spot = mapAsset.isMushroomWifi() ? getContext().getResources().getString(R.string.mushroom_access_point) : getContext().getResources().getString(R.string.regular_access_point);
            viewHolder.tagline.setText(spot);
        } else {
            String tagLine = mapAsset.getTagLine();
            viewHolder.tagline.setText(tagLine);
        }
        return convertView;
    }
}
