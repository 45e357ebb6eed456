/*
 * Labels each map asset in a hint spinner by its title. The three-argument constructor leaves
 * secondaryTexts null, and the inherited getSecondaryText returns null, so the dropdown hides its
 * second column.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;

import com.cynefen.bimoo.models.MapAsset;

import java.util.List;

public class MapAssetSpinnerAdapter extends HintSpinnerAdapter<MapAsset> {
    public MapAssetSpinnerAdapter(Context context, int textViewResourceId, List<MapAsset> objects) {
        super(context, textViewResourceId, objects);
    }

    String getLabel(int position) {
        MapAsset mapAsset = getItem(position);
        return mapAsset.getTitle();
    }
}
