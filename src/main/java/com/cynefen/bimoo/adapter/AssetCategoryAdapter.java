/*
 * Feeds asset categories to HintSpinnerAdapter, answering its getLabel hook with the friendly name
 * of the category at the requested position.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;

import com.cynefen.bimoo.models.AssetCategory;

import java.util.List;

/**
 * This adapter is used to display Asset Categories
 */
public class AssetCategoryAdapter extends HintSpinnerAdapter<AssetCategory> {

    public AssetCategoryAdapter(Context context, int resource, List<AssetCategory> objects) {
        super(context, resource, objects);
    }

    @Override
    String getLabel(int position) {
        return getItem(position).getFriendlyName();
    }
}
