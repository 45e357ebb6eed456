/*
 * Shows one map asset's header (title, tag line and icon) above a bottom tab host with five child
 * fragments: info, photos, and post lists for reviews, tips and questions. newInstance packs the
 * asset id, a photo-tab flag and the Near mode into arguments, which onCreate unpacks.
 * onCreateView starts an asynchronous MapAsset.loadEntity and builds the tabs immediately, without
 * waiting for the load. bindAsset fills the header from an asset, and updateMenuItems sets share
 * and location visibility from the asset, the Near mode and the current account.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.providers.AssetAddActionProvider;
import com.cynefen.bimoo.providers.AssetLocationActionProvider;
import com.cynefen.bimoo.view.DrawerIcons;

public class AssetDetailsFragment extends EventBusFragment {
    /**
     * No method in this class assigns this field. While it is null, updateMenuItems skips the
     * wifi-spot checks.
     */
    MapAsset asset;
    long assetId;
    AssetSelectionListener callbacks;
    private FragmentTabHost tabHost;
    private boolean showPhotos;
    private MenuItem locationItem;
    private MenuItem shareItem;

    private MapAsset.Near near;
    /**
     * Copied into each tab's arguments when setupTabs runs, so a value assigned afterwards does
     * not reach the bundles already built.
     */
    String title;

    public static AssetDetailsFragment newInstance(long assetId, boolean showPhotos, MapAsset.Near near) {
        AssetDetailsFragment fragment = new AssetDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", assetId);
        bundle.putBoolean("showPhotos", showPhotos);
        // The mode is stored as its ordinal and decoded by Near.fromCode in onCreate, so near must
        // be non-null here.
        bundle.putInt("near_me", near.ordinal());

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // Without arguments, assetId stays 0, showPhotos stays false and near stays null, so
        // neither Near comparison in updateMenuItems matches.
        if (args != null) {
            assetId = this.getArguments().getLong("assetId");
            showPhotos = this.getArguments().getBoolean("showPhotos");
            near = MapAsset.Near.fromCode(this.getArguments().getInt("near_me"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_details, container, false);
        // The load is started before the tabs exist; its listener receives this fragment and the
        // inflated view to work with.
        MapAsset.loadEntity(assetId, new AssetDetailsLoadListener(this, view));

        // A NullPointerException during tab setup is logged rather than thrown, and the view is
        // still returned, possibly with only some tabs set up.
        try {
            setupTabs(view);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_asset_details, menu);
        shareItem = menu.findItem(R.id.menu_action_share);
        // The share item's action provider must be an AssetAddActionProvider, or this cast throws
        // ClassCastException.
        AssetAddActionProvider provider = (AssetAddActionProvider)MenuItemCompat.getActionProvider(shareItem);
        provider.setMenuItemClickListener(new AssetDetailsMenuListener(this));

        locationItem = menu.findItem(R.id.menu_action_location);
        AssetLocationActionProvider actionProvider = (AssetLocationActionProvider)MenuItemCompat.getActionProvider(locationItem);
        actionProvider.setMenuItemClickListener(new AssetNearByMenuListener(this));

        // Also run from onPrepareOptionsMenu, so visibility is recomputed each time the menu is
        // prepared, including after the asset becomes available.
        updateMenuItems();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateMenuItems();
    }

    /**
     * Later steps override earlier ones. Near BY or COVERAGE hides location even for a non-wifi
     * asset. Share visibility ends up decided by the account alone, so a wifi spot with a
     * registered account still shows share.
     */
    private void updateMenuItems() {
        if (asset != null) {
            shareItem.setVisible(!asset.isWifiSpot());
            locationItem.setVisible(!asset.isWifiSpot());
        }

        if (near == MapAsset.Near.BY || near == MapAsset.Near.COVERAGE) {
            locationItem.setVisible(false);
        }

        Account account = Account.getCurrent();
        shareItem.setVisible(account.isRegistrationCompleted());
    }

    /**
     * Creates the tabs at the bottom of the screen.
     */
    private void setupTabs(View view) {
        tabHost = (FragmentTabHost) view.findViewById(R.id.tabHost);
        // setup must run before addTab; tabContent is the container that receives each tab's
        // fragment.
        tabHost.setup(this.getActivity(), this.getChildFragmentManager(), R.id.tabContent);
        String[] tabTitles = getResources().getStringArray(R.array.asset_detail_tabs);

        // Tab order matters, because index 1 is the photo tab selected below. asset_detail_tabs
        // needs at least five entries, or this throws ArrayIndexOutOfBoundsException.
        tabHost.addTab(tabHost.newTabSpec(tabTitles[0]).setIndicator(DrawerIcons.icons.get("4")), AssetInfoFragment.class, buildTabArgs());
        tabHost.addTab(tabHost.newTabSpec(tabTitles[1]).setIndicator(DrawerIcons.icons.get("5")), PhotoGalleryFragment.class, buildTabArgs());
        tabHost.addTab(tabHost.newTabSpec(tabTitles[2]).setIndicator(DrawerIcons.icons.get("6")), PostListFragment.class, buildPostTabArgs(Post.PostType.REVIEW));
        tabHost.addTab(tabHost.newTabSpec(tabTitles[3]).setIndicator(DrawerIcons.icons.get("7")), PostListFragment.class, buildPostTabArgs(Post.PostType.TIP));
        tabHost.addTab(tabHost.newTabSpec(tabTitles[4]).setIndicator(DrawerIcons.icons.get("8")), PostListFragment.class, buildPostTabArgs(Post.PostType.QUESTION));

        TabWidget tabWidget = (TabWidget) tabHost.findViewById(android.R.id.tabs);

        // Set the size, color and typeface of the text view in each tab
        Typeface typeFace = DrawerIcons.loadTypeface(this.getActivity());
        for(int i = 0; i < tabWidget.getTabCount(); i++)
        {
            // Each tab's title view is restyled with the small text size, dark gray color and the
            // DrawerIcons typeface.
            View tab = tabWidget.getChildTabViewAt(i);
            TextView textView = (TextView) tab.findViewById(android.R.id.title);
            textView.setTextSize(getResources().getDimension(R.dimen.text_xsmall));
            textView.setTextColor(getResources().getColor(R.color.darkGray));
            textView.setTypeface(typeFace);
        }

        // Registered before setCurrentTab, so the switch to the photo tab below is also delivered
        // to AssetTabChangeListener.
        tabHost.setOnTabChangedListener(new AssetTabChangeListener(this));

        // Default to the photo tab if requested
        if (showPhotos) {
            tabHost.setCurrentTab(1);
        }

        // Set the margins of the scroll view to the correct height for the tabs
        int tabHeight = tabWidget.getChildAt(0).getLayoutParams().height;
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
        // setMargins takes pixels. For example, a tab height of 96 gives a bottom margin of 106,
        // so the scroll view ends above the tab bar. The scroll view's params must be
        // RelativeLayout.LayoutParams for the cast above.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, tabHeight + 10);
        scrollView.setLayoutParams(params);
    }

    void bindAsset(View view, MapAsset asset) {
        // Set the title
        TextView title = (TextView) view.findViewById(R.id.asset_title);
        title.setText(asset.getTitle());

        // Set the tag line
        TextView tagLine = (TextView) view.findViewById(R.id.asset_tagline);
        if (asset.isWifiSpot()) {
            // Wifi spots show a fixed access-point description instead of the asset's tag line.
            tagLine.setText(asset.isMushroomWifi() ? getResources().getString(R.string.mushroom_access_point) : getResources().getString(R.string.regular_access_point));
        }
        else {
            tagLine.setText(asset.getTagLine());
        }

        // Set the icon
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        String[] typeIconNames = getResources().getStringArray(R.array.attraction_icon);

        // Non-wifi assets map their type through categoryIndexes to a position in attraction_icon.
        // The name is then resolved by getIdentifier, which returns 0 for an unknown name, and
        // getDrawable throws Resources.NotFoundException for that.
        String iconName = asset.isWifiSpot() ? "wifi_white" : typeIconNames[MapAsset.categoryIndexes.get(asset.getMapAssetType())];
        int drawableId = getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());
        Drawable typeIcon = getResources().getDrawable(drawableId);
        icon.setImageDrawable(typeIcon);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (AssetSelectionListener) activity;
        } catch (ClassCastException e) {
            // A host that does not implement AssetSelectionListener cannot attach; the rethrown
            // exception names the activity.
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tab host belongs to the destroyed view, so the reference is dropped with it.
        tabHost = null;
    }

    /**
     * Sets up the required args for a post tab.
     */
    private Bundle buildPostTabArgs(Post.PostType postType) {
        // Builds the same keys as buildTabArgs plus postType, stored as an ordinal, so the
        // receiving fragment must decode it with the same enum order.
        Bundle bundle = new Bundle();
        bundle.putInt("postType", postType.ordinal());
        bundle.putString("title", title);
        bundle.putLong("assetId", assetId);
        bundle.putBoolean("overrideMenus", true);
        return bundle;
    }

    private Bundle buildTabArgs() {
        // Each call builds a fresh Bundle, so the info and photo tabs each get their own
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", assetId);
        bundle.putString("title", title);
        bundle.putBoolean("overrideMenus", true);
        return bundle;
    }
}
