package com.cynefen.bimoo.fragments;

/**
 * redirect is false from the close button and accessChecked from the action button.
 */
public interface ItemSelectionCallback {

    void onItemSelected(long itemId, boolean redirect);

}
