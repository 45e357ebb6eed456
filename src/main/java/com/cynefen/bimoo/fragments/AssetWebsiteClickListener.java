/*
 * Opens the asset's website on click by parsing its address into a URI and sending it in an
 * ACTION_VIEW intent through the fragment.
 */
package com.cynefen.bimoo.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

class AssetWebsiteClickListener implements View.OnClickListener {

    final AssetInfoFragment fragment;
    final MapAsset asset;

    AssetWebsiteClickListener(AssetInfoFragment fragment, MapAsset asset) {
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(asset.getWebsite());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed app can handle the URI, startActivity throws
        // ActivityNotFoundException. It is logged to Crashlytics, so the click has no visible
        // effect.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
        }
    }
}
