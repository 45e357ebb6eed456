/*
 * Keeps the new post's category in step with the category spinner and, for any real category, asks
 * the fragment to load the points of interest of that category's type.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.bimoo.models.AssetCategory;

class AssetCategorySelectListener implements AdapterView.OnItemSelectedListener {
    final NewPostFragment fragment;

    AssetCategorySelectListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AssetCategory category = (AssetCategory) parent.getItemAtPosition(position);
        fragment.post.setSelectedCategory(category);
        // A prompt entry is still stored as the post's selection but starts no load.
        if (!category.isPrompt()) {
            fragment.loadPoisForType(category.getType());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
