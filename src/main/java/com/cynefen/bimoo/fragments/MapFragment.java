/*
 * Shows map assets as icon markers on a scroll-limited map, and lets the user pick one to see its
 * details in a sliding callout. The factory arguments set the mode: by type and keyword, near the
 * user, near an asset, or wifi coverage around an asset. onCreateView builds the callout and the
 * map, then starts the matching asynchronous load. Load listeners report back through
 * onAssetsLoaded or setAssets, which sort the assets and rebuild markers so its indexes match
 * assets. Marker taps and list dialog picks both go through selectMarker, which fills the callout
 * and draws a selection circle; hideCallout undoes this.
 */
package com.cynefen.bimoo.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.GpsLocationProvider;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.UserLocationOverlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.view.CircleOverlay;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment showing map assets as markers on a map
 */
public class MapFragment extends EventBusFragment {

    /**
     * Read from the arguments; it also decides whether the filter menu item is shown, which
     * happens only for EVENT.
     */
    private MapAsset.MapAssetType assetType;
    private String keyword;
    private String title;
    private MapView mapView;
    private MapAsset.Near near;
    /**
     * Id of the origin asset in the near-by and coverage modes, also passed to the callout
     * fragment; it is 0 when the argument is absent, since Bundle.getLong defaults to 0.
     */
    private Long assetId;
    /**
     * Sorted by title in setAssets. It is null until the first load completes, and while null the
     * list and filter dialogs stay closed.
     */
    private List<MapAsset> assets;
    /**
     * Marker currently shown in the callout; hideCallout sets it back to null.
     */
    private Marker selectedMarker;
    /**
     * tapOverlay is the red circle at the search origin and selectedOverlay the circle around the
     * selected marker; each one is replaced, never stacked.
     */
    private CircleOverlay tapOverlay, selectedOverlay;
    private MapCalloutFragment calloutFragment;
    FrameLayout callout;
    private int actionBarHeight;
    /**
     * Also used in onResume to test whether the last GPS fix lies inside the map area.
     */
    private BoundingBox boundingBox;
    private MenuItem listMenuItem, filterMenuItem;
    private UserLocationOverlay userLocationOverlay;
    /**
     * Rebuilt by refreshMarkers; index i holds the marker for assets.get(i).
     */
    private ArrayList<Marker> markers;

    /**
     * Stores near as its ordinal, which onCreate maps back with fromCode; this mode sets no type,
     * keyword or title.
     */
    public static Fragment createForNear(MapAsset.Near near, long assetId) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putInt("near_me", near.ordinal());
        args.putLong("assetId", assetId);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    /**
     * Keyword and title are later passed on to the list dialog in type mode; this factory sets no
     * near or assetId argument.
     */
    public static MapFragment createForType(MapAsset.MapAssetType assetType, String title, String name) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putInt("assetType", assetType.ordinal());
        args.putString("keyword", name);
        args.putString("title", title);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys the factory did not set read as 0 or null from the Bundle, so the unused mode field
        // is decoded from code 0.
        if (getArguments() != null) {
            assetType = MapAsset.MapAssetType.fromCode(getArguments().getInt("assetType"));
            keyword = getArguments().getString("keyword");
            title = getArguments().getString("title");
            near = MapAsset.Near.fromCode(getArguments().getInt("near_me"));
            assetId = getArguments().getLong("assetId");
        }
        // Runs in onCreate, before the view exists, and puts the callout fragment into the callout
        // container through the activity's fragment manager.
        setupCalloutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // loadMapData reads mapView, so initMap has to run before the load starts.
        initCallout(view);
        initMap(view);
        loadMapData();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Requires the host to be an ActionBarActivity, and records the bar's current height each
        // time the menu is prepared.
        actionBarHeight = ((ActionBarActivity) getActivity()).getSupportActionBar().getHeight();
    }

    private void initMap(View view) {
        mapView = (MapView) view.findViewById(R.id.mapView);
        // Fixed map area: its center is the starting point, scrolling is limited to it, and the
        // map first zooms to fit it.
        boundingBox = new BoundingBox(13.383190155029297,-59.4089469909668,13.005006790161133,-59.68102264404297);
        // Zoom is clamped between levels 12 and 17.
        mapView.setMinZoomLevel(12f);
        mapView.setMaxZoomLevel(17f);

        mapView.setCenter(boundingBox.getCenter());
        mapView.setScrollableAreaLimit(boundingBox);
        mapView.zoomToBoundingBox(boundingBox);
        mapView.setDiskCacheEnabled(true);
        mapView.setMapViewListener(new MapFragmentViewListener(this));

        // Needs mapView to be set already; the overlay is added only in the near modes.
        addUserLocationOverlay();
    }

    /**
     * Does nothing unless the callout is visible. Otherwise it starts the slide-down, drops the
     * selection circle and redraws the formerly selected marker.
     */
    final void hideCallout() {
        if (callout.getVisibility() == View.VISIBLE) {
            callout.requestLayout();
            toggleCallout();
            if (selectedOverlay != null) {
                mapView.removeOverlay(selectedOverlay);
                selectedOverlay = null;
            }
            selectedMarker.invalidate();
            selectedMarker = null;
        }
    }

    private void addUserLocationOverlay() {
        // The GPS overlay follows the user and draws the fix accuracy; type mode starts no
        // location tracking.
        if (near != MapAsset.Near.UNDEFINED) {
            userLocationOverlay = new UserLocationOverlay(new GpsLocationProvider(getActivity()), mapView);
            userLocationOverlay.setTrackingMode(UserLocationOverlay.TrackingMode.FOLLOW);
            userLocationOverlay.setDrawAccuracyEnabled(true);
            userLocationOverlay.enableMyLocation();
            mapView.addOverlay(userLocationOverlay);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_item_list:
                showListDialog();
                result = true;
                break;
            case R.id.menu_item_filter:
                showFilterDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.fragment_map, menu);
        listMenuItem = menu.findItem(R.id.menu_item_list);
        filterMenuItem = menu.findItem(R.id.menu_item_filter);
        // The menu can be built before or after the first load, so updateListMenu sets the list
        // item's state from whatever assets exist at that moment.
        filterMenuItem.setVisible((assetType == MapAsset.MapAssetType.EVENT));
        updateListMenu();
    }

    /**
     * Update assets.
     */
    public void setAssets(List<MapAsset> assets) {
        // Removes every itemized overlay so the previous markers vanish before the new ones are
        // added; circle overlays are left in place.
        Iterator<ItemizedIconOverlay> it = mapView.getItemizedOverlays().iterator();
        while (it.hasNext()) {
            ItemizedIconOverlay overlay = it.next();
            mapView.removeOverlay(overlay);
        }
        // Collections.sort works in place, so the caller's list is reordered too; String.valueOf
        // turns a null title into "null", so compareTo never gets null.
        this.assets = assets;
        // The list dialog lists these assets by title and reports a pick by its row, which is
        // taken as an index into the markers; the near queries give them in another order.
        Collections.sort(assets, new Comparator<MapAsset>() {
            @Override
            public int compare(MapAsset one, MapAsset other) {
                return String.valueOf(one.getTitle()).compareTo(String.valueOf(other.getTitle()));
            }
        });
        // A NullPointerException from refreshMarkers, for example when the fragment has no
        // activity, is logged and no new markers are shown.
        try {
            refreshMarkers();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onListDialogResult(int position, int requestCode) {
        super.onListDialogResult(position, requestCode);
        // 1000 is the target request code from showListDialog. The position indexes markers,
        // which has the same order as assets.
        if (requestCode == 1000) {
            Marker marker = markers.get(position);
            if (marker != null) {
                selectMarker(marker);
                mapView.scrollTo(marker.getPositionOnMap().x, marker.getPositionOnMap().y);
            }
        } else if (requestCode == 1003) {
            // For the filter, position is the chosen filter row; it is sent with the keyword to
            // search events, and the results come back through the load listener.
            MapAsset.searchEvents(position, keyword, new MapAssetsLoadListener(this));
        }
    }

    private void loadMapData() {
        // At most one load starts. In BY and COVERAGE, an origin id that is not found loads
        // nothing and leaves the title unchanged.
        if (near == MapAsset.Near.UNDEFINED) {
            MapAsset.loadByTypeAndName(assetType, keyword, new MapAssetsUpdateListener(this));
        } else if (near == MapAsset.Near.ME) {
            showNearMe();
        } else if (near == MapAsset.Near.BY) {
            MapAsset origin = MapAsset.findById(assetId);
            if (origin != null) {
                // The origin's title fills the format argument of the nearby string.
                setActivityTitle(String.format(getResources().getString(R.string.nearby), origin.getTitle()));
                loadAssetsNear(origin.getLatLng());
            }
        } else if (near == MapAsset.Near.COVERAGE) {
            MapAsset origin = MapAsset.findById(assetId);
            if (origin != null) {
                setActivityTitle(getResources().getString(R.string.near_by_wifi));
                loadCoverageFor(origin);
            }
        }
    }

    private void showNearMe() {
        // Prefers the live user location. Without it, the account's parish is used, and every
        // asset is loaded when the parish is UNKNOWN.
        if (mapView.isUserLocationVisible()) {
            loadAssetsNear(mapView.getUserLocation());
            setActivityTitle(getResources().getString(R.string.near_me));
        } else {
            Account account = Account.getCurrent();
            if (account.getParish() != Account.Parish.UNKNOWN) {
                loadAssetsByParish(account.getParish());
            } else {
                loadAllAssets();
            }
        }
    }

    private void loadAssetsNear(LatLng latLng) {
        // The listener also receives the center point of the search.
        MapAsset.loadNear(latLng, new MapAssetsCenterListener(this, latLng));
    }

    private void loadAssetsByParish(Account.Parish parish) {
        MapAsset.loadByParish(parish, new MapUpdateListener(this));
    }

    private void loadAllAssets() {
        MapAsset.loadAll(new MapRefreshListener(this));
    }

    private void loadCoverageFor(MapAsset origin) {
        MapAsset.loadNearbyWifiSpots(origin.getLatLng(), new NearbyAssetListener(this, origin));
    }

    /**
     * Expects the result to be a Pair of an optional origin asset and a list of assets. With an
     * origin, the title names its parish and a red circle marks it. A null result changes nothing.
     */
    void onAssetsLoaded(AsyncOperation operation) {
        try {
            Pair result = (Pair) operation.getResult();
            if (result != null) {
                MapAsset origin = (MapAsset) result.first;
                if (origin != null) {
                    showParishTitle(origin);
                    setTapOverlay(origin.getLatLng());
                }
                setAssets(MapAsset.castList((List) result.second));
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }

    private void showParishTitle(MapAsset origin) {
        try {
            String[] parishNames;
            parishNames = getResources().getStringArray(R.array.parishes);
            // Parish codes start at 1 while the array starts at 0, so code 3 maps to
            // parishNames[2]; an out-of-range code is logged and the title stays as it was.
            int index = origin.getParish().intValue() - 1;
            setActivityTitle(String.format(getResources().getString(R.string.around_by), parishNames[index]));
        } catch (IndexOutOfBoundsException e) {
            Crashlytics.logException(e);
        }
    }

    void setTapOverlay(LatLng latLng) {
        // Removes the previous circle first, so at most one tap circle is on the map.
        if (tapOverlay != null) {
            mapView.removeOverlay(tapOverlay);
        }
        tapOverlay = new CircleOverlay(latLng);
        tapOverlay.setRedStyle();
        mapView.addOverlay(tapOverlay);
    }

    void setTapOverlayWithRadius(LatLng latLng, float radius) {
        if (tapOverlay != null) {
            mapView.removeOverlay(tapOverlay);
        }
        tapOverlay = new CircleOverlay(latLng);
        tapOverlay.setRedStyle();
        // Works like setTapOverlay, but the circle gets a radius given in miles.
        tapOverlay.setRadiusMiles(radius);
        mapView.addOverlay(tapOverlay);
    }

    void addCoverageOverlays(List<MapAsset> assets) {
        for (Iterator<MapAsset> i = assets.iterator(); i.hasNext();) {
            MapAsset item = i.next();
            // Only mushroom wifi spots get a blue coverage circle; these circles are not kept in
            // any field.
            if (item.isMushroomWifi()) {
                CircleOverlay overlay = new CircleOverlay(item.getLatLng());
                overlay.setBlueStyle();
                mapView.addOverlay(overlay);
            }
        }
    }

    /**
     * Wifi spots get fixed names by wifi kind. Any other asset takes the name at its category
     * index, from the fill array when it matches the user's preference and from the white array
     * otherwise. For example, a non-matching asset whose type maps to index 2 gets
     * whiteIconNames[2].
     */
    private String resolveIconName(MapAsset asset, String[] fillIconNames, String[] whiteIconNames) {
        String out;
        if (asset.isWifiSpot()) {
            out = (asset.isMushroomWifi()) ? "wifi_fill" : "wifi_white";
        } else {
            out = (asset.isMatchingPreference()) ?
                    fillIconNames[MapAsset.categoryIndexes.get(asset.getMapAssetType())] :
                    whiteIconNames[MapAsset.categoryIndexes.get(asset.getMapAssetType())];
        }
        return out;
    }

    private void refreshMarkers() {
        Resources resources = getActivity().getApplicationContext().getResources();
        // Both name arrays need an entry for every index that MapAsset.categoryIndexes returns.
        final String[] fillIconNames = resources.getStringArray(R.array.map_icon_fill);
        final String[] whiteIconNames = resources.getStringArray(R.array.map_icon_white);
        // Rebuilt on each call. Index i holds the marker for assets.get(i), which
        // onListDialogResult relies on.
        markers = new ArrayList<>();

        for (Iterator<MapAsset> i = assets.iterator(); i.hasNext();) {
            MapAsset asset = i.next();
            Marker marker = new Marker(null, null, new LatLng(asset.getLatitude(), asset.getLongitude()));
            // The icon name is looked up at run time as a drawable resource in the app package.
            Drawable drawable = resources.getDrawable(resources.getIdentifier(resolveIconName(asset, fillIconNames, whiteIconNames), "drawable", getActivity().getPackageName()));
            marker.setIcon(new Icon(drawable));
            // This lets selectMarker get the asset back from a tapped marker.
            marker.setRelatedObject(asset);
            markers.add(marker);
        }
        // All markers share one overlay, whose gesture listener sends taps back to this fragment.
        ItemizedIconOverlay overlay = new ItemizedIconOverlay(getActivity(), markers, new MarkerGestureListener(this));
        mapView.addItemizedOverlay(overlay);
        updateListMenu();
    }

    /**
     * Fills the callout and slides it up first, then swaps the old selection circle for one at the
     * marker point, then redraws the marker.
     */
    void selectMarker(Marker marker) {
        selectedMarker = marker;
        MapAsset asset = (MapAsset) marker.getRelatedObject();
        try {
            // A NullPointerException while filling the callout is logged, and the selection circle
            // is still drawn.
            updateCallout(asset);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        if (selectedOverlay != null) {
            mapView.removeOverlay(selectedOverlay);
        }
        selectedOverlay = new CircleOverlay(marker.getPoint());
        mapView.addOverlay(selectedOverlay);
        marker.invalidate();
    }

    private void updateListMenu() {
        if (listMenuItem != null) {
            // Disabled when assets is null or empty; the alpha is updated to match.
            listMenuItem.setEnabled(assets != null && assets.size() > 0);
            updateMenuItemAlpha(listMenuItem);
        }
    }

    private long[] assetIds() {
        // Ids come in the current, title-sorted order of assets.
        long[] out = new long[assets.size()];
        for (int i = 0; i < assets.size(); i++) {
            out[i] = assets.get(i).getId();
        }
        return out;
    }

    private void showListDialog() {
        // Before the first load assets is null, so the menu item does nothing.
        if (assets != null) {
            FragmentTransaction transaction = openDialogTransaction();
            MapListDialogFragment dialogFragment;
            if (near == MapAsset.Near.UNDEFINED) {
                dialogFragment = MapListDialogFragment.newInstanceForType(assetType, keyword, title);
            } else {
                // In the near modes the dialog lists exactly these assets by id, and its title
                // depends on whether this is wifi coverage.
                String attraction = (near == MapAsset.Near.COVERAGE) ?
                        getResources().getString(R.string.near_by_wifi) :
                        getResources().getString(R.string.attractions);
                dialogFragment = MapListDialogFragment.newInstanceForIds(assetIds(), attraction);
            }
            // The pick comes back to onListDialogResult with code 1000.
            dialogFragment.setTargetFragment(this, 1000);
            dialogFragment.show(transaction, "dialog_fragment");
        }
    }

    private void updateCallout(MapAsset asset) {
        if (calloutFragment != null) {
            calloutFragment.onAssetLoaded(asset);
        }
        // Slides the callout up only when it is hidden; a visible callout just shows the new
        // asset.
        if (callout.getVisibility() == View.INVISIBLE) {
            toggleCallout();
        }
    }

    private void setupCalloutFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Created with the origin asset id, which is 0 in type mode.
        calloutFragment = MapCalloutFragment.newInstance(assetId);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.callout, calloutFragment, "callout_fragment").commit();
    }

    private void initCallout(View view) {
        callout = (FrameLayout) view.findViewById(R.id.callout);
        // Starts hidden; toggleCallout and hideCallout read this visibility to decide what to do.
        callout.setVisibility(View.INVISIBLE);
    }

    private void showFilterDialog() {
        if (assets != null) {
            FragmentTransaction transaction = openDialogTransaction();
            EventFilterDialogFragment dialogFragment = EventFilterDialogFragment.newInstance();
            dialogFragment.setTargetFragment(this, 1003);
            // Records 1003 in the base class as well as on the target fragment.
            setDialogRequestCode(1003);
            dialogFragment.show(transaction, "dialog_fragment");
        }
    }

    private void toggleCallout() {
        // The direction follows the current visibility: hidden slides up and visible slides down;
        // the animation listener is told which one it is.
        boolean show = (callout.getVisibility() == View.INVISIBLE);
        int animId = (show) ? R.anim.callout_slide_up : R.anim.callout_slide_down;
        // Set on every toggle, so taps on the callout reach this fragment.
        callout.setOnClickListener(new MapClickListener(this));
        try {
            Animation slide = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animId);
            slide.setAnimationListener(new CalloutAnimationListener(this, show));
            callout.setAnimation(slide);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userLocationOverlay != null) {
            Location location = userLocationOverlay.getLastFix();
            // Location.getTime is in milliseconds, so it is divided by 1000 to get seconds; fixes
            // from earlier days are ignored.
            if (location != null && DateHelper.isToday(DateHelper.dateFromSeconds(location.getTime() / 1000))) {
                boolean isWithinBounds = boundingBox.contains(new LatLng(location));
                // Tells the account whether today's last fix lay inside the map area.
                Account.getCurrent().updateSegment(isWithinBounds);
            }
        }

    }
}
