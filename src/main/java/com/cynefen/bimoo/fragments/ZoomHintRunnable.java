package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.models.Account;

class ZoomHintRunnable implements Runnable {
    final PhotoGalleryFragment fragment;
    final Account account;

    ZoomHintRunnable(PhotoGalleryFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void run() {
        CroutonHelper.showInfo(fragment.getActivity(), R.string.zoom_hint);
        // The hint flag is set after the hint is shown, then the account is saved.
        account.setZoomHintShown(true);
        account.setDirty(false);
    }
}
