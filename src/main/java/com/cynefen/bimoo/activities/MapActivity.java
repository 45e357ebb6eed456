/*
 * Map screen with two modes chosen from its intent. In type mode (near is UNDEFINED) the map shows
 * assets of one type, with a title and keyword. In near mode it centres on an asset id. A VIEW
 * intent carrying a URI overrides the extras: the id is parsed from the URI, and a known asset
 * switches the screen to near mode BY with that asset's type. Fields are filled before
 * super.onCreate because createFragment reads them, and selecting an item opens the asset details
 * with the current near value.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.ItemSelectionCallback;
import com.cynefen.bimoo.fragments.MapFragment;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.UriHelper;
import com.cynefen.bimoo.models.AroundTownItem;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.MapAsset.MapAssetType;
import com.cynefen.bimoo.models.MapAsset.Near;

public class MapActivity extends DrawerActivity implements ItemSelectionCallback {

    private MapAssetType assetType;
    private String mapTitle;
    private String keyword;
    private long assetId;
    private Near near;

    @Override
    protected Fragment createFragment() {
        Fragment fragment;
        // The type overload of newIntent sets no near_me extra, so near comes from
        // Near.fromCode(0). Type mode is used only when that code resolves to UNDEFINED.
        if (near == Near.UNDEFINED) {
            fragment = MapFragment.createForType(assetType, this.mapTitle, this.keyword);
        } else {
            fragment = MapFragment.createForNear(near, assetId);
        }
        return fragment;
    }

    // ///////////////////////////////////
    // Cursor Traversial
    // ///////////////////////////////////

    public static Intent newIntent(Activity referrer, AroundTownItem item, String keyword) {
        Intent intent = new Intent(referrer, MapActivity.class);
        intent.putExtra("title", item.getTitle());
        // The type is stored by its ordinal and read back through MapAssetType.fromCode; the two
        // must keep agreeing.
        intent.putExtra("assetType", item.getType().ordinal());
        intent.putExtra("keyword", keyword);
        return intent;
    }

    public static Intent newIntent(Activity referrer, Near near, long assetId) {
        Intent intent = new Intent(referrer, MapActivity.class);
        intent.putExtra("near_me", near.ordinal());
        intent.putExtra("assetId", assetId);
        return intent;
    }

    // ///////////////////////////////////
    // Life Cycle
    // ///////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        assetType = MapAssetType.fromCode(getIntent().getIntExtra("assetType", 0));
        mapTitle = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        // Long.MIN_VALUE when the extra is absent, as in type-mode intents.
        assetId = getIntent().getLongExtra("assetId", Long.MIN_VALUE);
        near = Near.fromCode(getIntent().getIntExtra("near_me", 0));

        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // For a deep link these values replace the ones read from the extras above, before
            // createFragment uses them.
            assetId = UriHelper.parseIdFromUri(data);
            MapAsset asset = MapAsset.findById(assetId);
            if (asset != null) {
                assetType = asset.getMapAssetType();
                near = Near.BY;
            } else {
                // For an unknown asset, near and assetType keep their extra-based values while
                // assetId holds the parsed id.
                showItemNotFound(assetId, "UnknownAsset");
            }
            // Logged as external true; links followed inside the app are logged by the base
            // DeepLinkEvent handler as external false.
            AnalyticsHelper.logEvent("DeepLinking", "source", getReferrer(getIntent()), "action",
                    data.toString(), "external", String.valueOf(true));
        }
        // mapTitle is null for intents built by the near overload. The base setTitle then leaves the
        // current title in place.
        super.onCreate(savedInstanceState);

        // Set default title
        setTitle(mapTitle);
    }

    @Override
    protected void disableDrawerIndicator() {
        if (canChangeDrawerIndicator()) {
            super.disableDrawerIndicator();
        }
    }

    // ///////////////////////////////////
    // Views
    // ///////////////////////////////////

    @Override
    public void onItemSelected(long assetId, boolean showPhotos) {
        // Passes near on so the details screen knows which map mode opened it.
        startActivity(AssetDetailsActivity.newIntent(this, assetId, showPhotos, near));
    }

    /**
     * Enable drawer and button if navigation criteria is met.
     */
    @Override
    protected void enableDrawerIndicator() {
        if (canChangeDrawerIndicator()) {
            super.enableDrawerIndicator();
        }
    }

    /**
     * In Near.ME mode both enabling and disabling the drawer indicator are skipped.
     */
    private boolean canChangeDrawerIndicator() {
        return near != Near.ME;
    }

}
