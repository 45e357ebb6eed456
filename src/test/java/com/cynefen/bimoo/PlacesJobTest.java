package com.cynefen.bimoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.AroundTownListActivity;
import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.NewPostActivity;
import com.cynefen.bimoo.activities.MapActivity;
import com.cynefen.bimoo.fragments.AroundTownListFragment;
import com.cynefen.bimoo.fragments.MapFragment;
import com.cynefen.bimoo.models.AroundTownItem;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.providers.BaseActionProvider;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 Around town, J6 Map, J7 Asset details: places synced from the stand-in server through
 * MapAssetController's jobs, then the screens opened from their activities.
 */
public class PlacesJobTest extends JobTestSupport {
    @org.junit.Before public void logsTMP() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    /** Registers (which makes RegistrationController ask for a refresh) and waits for the places. */
    private static void syncPlaces() throws Exception {
        register("Ann");
        await("places", 20000, () -> BimooApplication.getInstance().getMapAssetDao().count() == 15);
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void j5AroundTownSearchShowsMatchCounts() throws Exception {
        syncPlaces();
        Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();
        AroundTownListActivity activity = open(AroundTownListActivity.class, AroundTownListActivity.newIntent(referrer));
        AroundTownListFragment list = (AroundTownListFragment) shown(activity);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("beach", true);
        final AroundTownItem beaches = (AroundTownItem) list.getListAdapter().getItem(0);
        await("match counts", 5000, () -> beaches.getSubTitle() != null);
        assertEquals("2 matches", beaches.getSubTitle());
        assertEquals("1 match", ((AroundTownItem) list.getListAdapter().getItem(7)).getSubTitle());

        ListView listView = list.getListView();
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("beach", map.getStringExtra("keyword"));
    }

    @Test
    public void j6MapShowsAssetsByTypeWithCalloutAndList() throws Exception {
        syncPlaces();
        Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();
        AroundTownItem beaches = AroundTownItem.createItems(null, null)[0];
        MapActivity activity = open(MapActivity.class, MapActivity.newIntent(referrer, beaches, null));
        MapFragment map = (MapFragment) shown(activity);
        final MapView mapView = (MapView) map.getView().findViewById(R.id.mapView);
        await("markers", 5000, () -> mapView.getItemizedOverlays().size() == 1);
        ItemizedIconOverlay overlay = mapView.getItemizedOverlays().get(0);
        assertEquals(3, overlay.size());

        // A tap on a marker opens its callout; a tap on the callout's picture opens the details.
        tap(overlay, 0);
        final View callout = map.getView().findViewById(R.id.callout);
        await("callout", 5000, () -> callout.getVisibility() == View.VISIBLE);
        TextView title = (TextView) callout.findViewById(R.id.asset_title);
        assertEquals("Bathsheba Beach", title.getText().toString());
        callout.findViewById(R.id.icon).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101L, details.getLongExtra("assetId", 0));

        // The list dialog names the same places; picking one selects its marker.
        shadowOf(activity).clickMenuItem(R.id.menu_item_list);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        final ListView rows = (ListView) dialog.getView().findViewById(android.R.id.list);
        await("list", 5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 2, 2);
        assertEquals("Mullins Beach", title.getText().toString());
    }

    @Test
    public void j6MapNearAnAssetWifiCoverageAndNearMe() throws Exception {
        syncPlaces();
        Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();
        MapActivity near = open(MapActivity.class, MapActivity.newIntent(referrer, MapAsset.Near.BY, 106L));
        assertEquals(2, markers(near));
        assertEquals("Near Harrison's Cave", title(near));

        MapActivity coverage = open(MapActivity.class, MapActivity.newIntent(referrer, MapAsset.Near.COVERAGE, 102L));
        // The Wi-Fi spot at Independence Square and Carlisle Bay itself.
        assertEquals(2, markers(coverage));
        assertEquals("Wi-Fi near by", title(coverage));

        // Without a location fix, "near me" (the drawer's map) shows the account's parish.
        MainActivity nearMe = open(MainActivity.class, MainActivity.newIntent(referrer, 2));
        assertEquals(1, markers(nearMe));
        assertEquals("Around St. Lucy", title(nearMe));
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The number of markers once the map of the activity has its marker overlay. */
    private static int markers(FragmentActivity activity) throws Exception {
        final MapView mapView = (MapView) shown(activity).getView().findViewById(R.id.mapView);
        await("markers", 5000, () -> mapView.getItemizedOverlays().size() == 1);
        return mapView.getItemizedOverlays().get(0).size();
    }

    @Test
    public void j7AssetDetailsShowInfoAndOfferTheirActions() throws Exception {
        syncPlaces();
        Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();
        AssetDetailsActivity activity = open(AssetDetailsActivity.class, AssetDetailsActivity.newIntent(referrer, 106L, false));
        final View view = shown(activity).getView();
        android.widget.TabWidget tw = (android.widget.TabWidget) view.findViewById(android.R.id.tabs);
        System.out.println("DBG tabs " + tw.getTabCount() + " " + tw.getChildCount() + " " + tw.getChildAt(0) + " " + tw.getChildTabViewAt(0));
        FragmentTabHost th = (FragmentTabHost) view.findViewById(R.id.tabHost);
        System.out.println("DBG host " + th.getChildCount() + " " + (th.getTabWidget() == tw) + " " + th.getTabWidget().getTabCount() + " " + th.getTabWidget().getId() + " " + android.R.id.tabs + " " + th.getChildAt(th.getChildCount()-1));
        final TextView description = (TextView) view.findViewById(R.id.asset_description);
        await("asset info", 5000, () -> description != null && description.getText().length() > 0);
        assertEquals("Harrison's Cave", ((TextView) view.findViewById(R.id.asset_title)).getText().toString());
        assertTrue(description.getText().toString().startsWith("Crystal caverns"));

        view.findViewById(R.id.asset_website).performClick();
        assertEquals("http://example.com/harrisons-cave", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.asset_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("visits@example.com", mail.getData().getSchemeSpecificPart());

        // Switching tabs names the screen after the tab.
        ((FragmentTabHost) view.findViewById(R.id.tabHost)).setCurrentTab(2);
        assertEquals("Reviews", title(activity));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        pick(toolbar.getMenu().findItem(R.id.menu_action_share), R.id.bookmark_action);
        final GenBookmarkDao bookmarks = BimooApplication.getInstance().getBookmarkDao();
        await("bookmark", 5000, () -> bookmarks.queryBuilder()
                .where(GenBookmarkDao.Properties.mapAssetId.eq(106L)).count() == 1);
        pick(toolbar.getMenu().findItem(R.id.menu_action_share), R.id.menu_add_review);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPostActivity.class.getName(), review.getComponent().getClassName());
        pick(toolbar.getMenu().findItem(R.id.menu_action_location), R.id.menu_wifi_near_by);
        Intent wifi = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals(MapAsset.Near.COVERAGE.ordinal(), wifi.getIntExtra("near_me", 0));
        assertEquals(106L, wifi.getLongExtra("assetId", 0));
    }

    /** A tap on the action item's own popup menu entry. */
    private static void pick(MenuItem item, int entry) throws Exception {
        MenuItemCompat.getActionView(item);
        Field field = BaseActionProvider.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        ((PopupMenu) field.get(MenuItemCompat.getActionProvider(item))).getMenu().performIdentifierAction(entry, 0);
    }

    /** What the marker overlay does on a single tap on its marker at index. */
    private static void tap(ItemizedIconOverlay overlay, int index) throws Exception {
        Field field = ItemizedIconOverlay.class.getDeclaredField("mOnItemGestureListener");
        field.setAccessible(true);
        ((ItemizedIconOverlay.OnItemGestureListener) field.get(overlay)).onItemSingleTapUp(index, overlay.getItem(index));
    }
}
