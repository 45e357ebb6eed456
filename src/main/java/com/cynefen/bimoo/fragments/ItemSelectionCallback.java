package com.cynefen.bimoo.fragments;

/**
 * showPhotos is false from the close button and hasPhoto from the action button.
 */
public interface ItemSelectionCallback {

    void onItemSelected(long itemId, boolean showPhotos);

}
