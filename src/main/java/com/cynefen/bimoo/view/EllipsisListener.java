package com.cynefen.bimoo.view;

/**
 * Told by EllipseTextView when its text becomes cut or whole again.
 */
public interface EllipsisListener {

    void onEllipsisChanged(boolean ellipsized);
}
