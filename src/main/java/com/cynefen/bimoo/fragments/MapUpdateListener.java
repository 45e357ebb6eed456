/*
 * Passes the completed operation as-is to the map fragment's onAssetsLoaded, the same target the
 * refresh listener uses.
 */
package com.cynefen.bimoo.fragments;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MapUpdateListener implements AsyncOperationListener {

    final MapFragment fragment;

    MapUpdateListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        fragment.onAssetsLoaded(op);
    }
}
