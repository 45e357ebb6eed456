/*
 * Forwards the completed operation unread to the map fragment's onAssetsLoaded, which then reads
 * its result and handles errors.
 */
package com.cynefen.bimoo.fragments;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MapRefreshListener implements AsyncOperationListener {

    final MapFragment fragment;

    MapRefreshListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        fragment.onAssetsLoaded(op);
    }
}
