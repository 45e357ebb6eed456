/*
 * Shows an asset's description, event schedule, address, phone, and email and website buttons.
 * onCreate reads the asset id, sets the activity title and registers a host key built from the
 * host string and the id; onStop unregisters that key. onCreateView inflates the layout and starts
 * an asynchronous MapAsset.loadEntity with a listener holding this fragment and the view.
 * bindAsset fills the fields from a loaded asset, using placeholder strings where values are
 * missing.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.view.LinkableTextView;

public class AssetInfoFragment extends EventBusFragment {
    private long assetId;
    String hostAssetKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without arguments, assetId stays 0, and both the analytics event and the host key
            // use 0.
            assetId = arguments.getLong("assetId");
        }

        setActivityTitle(getResources().getString(R.string.asset_details_info_title));

        // Start a timed analytics event, ended in onDestroy
        AnalyticsHelper.logEvent("AssetStoryRead", "id", String.valueOf(assetId));

        hostAssetKey = createHostKey(getResources().getString(R.string.host_asset), assetId);
        // Registration happens only in onCreate while unregistering happens on every onStop. After
        // a stop, the key stays unregistered until the fragment is created again.
        registerHost(hostAssetKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterHost(hostAssetKey);
    }

    @Override
    public void onDestroy() {
        // The timed event is closed before super.onDestroy, pairing with the start in onCreate.
        AnalyticsHelper.endTimedEvent("AssetStoryRead");
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_info, container, false);
        MapAsset.loadEntity(assetId, new AssetInfoLoadListener(this, view));
        return view;
    }

    void bindAsset(View view, MapAsset asset) {
        // A null asset leaves every field as inflated from the layout.
        if (asset == null) return;

        // Set the main description
        LinkableTextView description = (LinkableTextView) view.findViewById(R.id.asset_description);
        // The description stays empty unless a story exists and its info is non-empty.
        String body = "";
        if (asset.getGenAssetStory() != null) {
            body = isNonEmpty(asset.getGenAssetStory().getInfo()) ? asset.getGenAssetStory().getInfo() : body;
        }
        description.setLinkText(body);

        // Set the schedule for events
        TextView schedule = (TextView) view.findViewById(R.id.event_schedule);
        if (asset.isEvent()) {
            schedule.setVisibility(View.VISIBLE);
            schedule.setText(asset.formatDateRange(getResources()));
        }
        else {
            schedule.setVisibility(View.GONE);
        }

        // Set the street number and address
        TextView street = (TextView) view.findViewById(R.id.asset_street);
        // A missing first address line shows the missing_street text instead; the parish and phone
        // fields below follow the same pattern.
        String streetText = isNonEmpty(asset.getAddress1()) ? asset.getAddress1() : getResources().getString(R.string.missing_street);
        street.setText(streetText);

        // Set the parish
        TextView parish = (TextView) view.findViewById(R.id.asset_city);
        String parishText = isNonEmpty(asset.getAddress2()) ? asset.getAddress2() : getResources().getString(R.string.missing_parish);
        parish.setText(parishText);

        // Set the phone number
        TextView phone = (TextView) view.findViewById(R.id.asset_phone);
        String phoneText = isNonEmpty(asset.getPhone()) ? asset.getPhone() : getResources().getString(R.string.missing_phone);
        phone.setText(phoneText);

        // Set the email button
        Button buttonEmail = (Button) view.findViewById(R.id.asset_email);
        // The buttons are disabled when the value is empty, but a click listener is attached
        // either way.
        buttonEmail.setEnabled(isNonEmpty(asset.getEmail()));
        buttonEmail.setOnClickListener(new AssetEmailClickListener(this, asset));

        // Set the website button
        Button buttonWebsite = (Button) view.findViewById(R.id.asset_website);
        buttonWebsite.setEnabled(isNonEmpty(asset.getWebsite()));
        buttonWebsite.setOnClickListener(new AssetWebsiteClickListener(this, asset));
    }

    /**
     * Both null and "" count as empty; a string of only spaces counts as non-empty.
     */
    private boolean isNonEmpty(String value) {
        if (value != null) {
            return value.length() > 0;
        }
        return false;
    }
}
