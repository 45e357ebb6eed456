/*
 * Opens a chooser for writing an email to the asset's address when the view is clicked. onClick
 * builds an ACTION_SENDTO intent with a mailto URI from the asset's email and reads subject, body
 * and chooser title from the fragment's string resources.
 */
package com.cynefen.bimoo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.MapAsset;

class AssetEmailClickListener implements View.OnClickListener {

    final AssetInfoFragment fragment;
    final MapAsset asset;

    AssetEmailClickListener(AssetInfoFragment fragment, MapAsset asset) {
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", asset.getEmail(),null));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getString(R.string.mail_subject));
        // Html.fromHtml turns the body resource's markup into styled text, so this extra carries a
        // Spanned rather than a plain string.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(fragment.getResources().getString(R.string.mail_body)));
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getString(R.string.mail_chooser)));
    }
}
