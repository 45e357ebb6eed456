/*
 * Tests of the place screens: the around-town search, the map with its markers, callout and
 * dialogs, and the asset details with its tabs and menus. Most tests first register an account and
 * wait until the places reach the local MapAsset table. They then open an activity by Intent and
 * check markers, texts and the Intents that clicks start. Marker counts come from a helper that
 * waits for the map's single overlay. Callouts are reached by calling the overlay's gesture
 * listener through reflection, and menu dialogs are read through their ListView.
 */
package com.cynefen.bimoo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.AroundTownListActivity;
import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.MapActivity;
import com.cynefen.bimoo.activities.NewPostActivity;
import com.cynefen.bimoo.fragments.AroundTownListFragment;
import com.cynefen.bimoo.fragments.MapFragment;
import com.cynefen.bimoo.models.AroundTownItem;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 Around town, J6 Map, J7 Asset details: places synced from the stand-in server through
 * MapAssetController's jobs, then the screens opened from their activities.
 */
public class PlacesJobTest extends JobTestSupport {

    /** Registers (which makes RegistrationController ask for a refresh) and waits for the places. */
    private static void syncPlaces() throws Exception {
        register("Ann");
        // The tests below count on exactly 15 places, and waiting for equality rather than a
        // minimum starts them only after the whole sync.
        await("places", 20000, () -> BimooApplication.getInstance().getMapAssetDao().count() == 15);
    }

    /**
     * A search for beach fills each category row's subtitle with its match count. An empty query
     * clears the counts, and clicking a category opens the map with the keyword.
     */
    @Test
    public void j5AroundTownSearchShowsMatchCounts() throws Exception {
        syncPlaces();
        AroundTownListActivity activity = open(AroundTownListActivity.class, AroundTownListActivity.newIntent(referrer()));
        AroundTownListFragment list = (AroundTownListFragment) shown(activity);
        SearchView search = search(activity, "beach");
        final AroundTownItem beaches = (AroundTownItem) list.getListAdapter().getItem(0);
        await("match counts", 5000, () -> beaches.getSubTitle() != null);
        // A count of 2 is worded as matches and a count of 1 as match.
        assertEquals("2 matches", beaches.getSubTitle());
        assertEquals("1 match", ((AroundTownItem) list.getListAdapter().getItem(7)).getSubTitle());
        search.setQuery("", false);
        // The empty query sets the subtitle on the same item object back to null.
        assertNull(beaches.getSubTitle());
        // The keyword is submitted again before the click so that the map Intent carries it.
        search.setQuery("beach", true);

        list.getListView().performItemClick(null, 0, 0);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The keyword travels in the extra named keyword.
        assertEquals("beach", map.getStringExtra("keyword"));
    }

    /**
     * A keyword holding an apostrophe must count one place in its category, and the map for that
     * category must show that same single marker. The count and the map search must therefore
     * treat the quote alike.
     */
    @Test
    public void keywordWithAnApostropheFindsOnTheMapWhatItCounts() throws Exception {
        syncPlaces();
        AroundTownListActivity activity = open(AroundTownListActivity.class, AroundTownListActivity.newIntent(referrer()));
        AroundTownListFragment list = (AroundTownListFragment) shown(activity);
        search(activity, "Harrison's");
        // Row 3 is the category in which this keyword finds its match.
        final AroundTownItem attractions = (AroundTownItem) list.getListAdapter().getItem(3);
        await("match counts", 5000, () -> attractions.getSubTitle() != null);
        assertEquals("1 match", attractions.getSubTitle());

        list.getListView().performItemClick(null, 3, 3);
        assertEquals(1, markers(open(MapActivity.class, shadowOf(activity).getNextStartedActivity())));
    }

    /**
     * Expands the search action and submits the keyword, then returns the SearchView so that a
     * test can change the query later.
     */
    private static SearchView search(FragmentActivity activity, String keyword) {
        MenuItem search = menu(activity).findItem(R.id.menu_item_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(keyword, true);
        return (SearchView) search.getActionView();
    }

    /**
     * The map for category 0 with keyword beach shows two markers. A marker tap shows its callout,
     * and the callout picture starts the details Intent with the asset id. A pick in the list
     * dialog selects the other marker.
     */
    @Test
    public void j6MapShowsAssetsByTypeAndKeywordWithCalloutAndList() throws Exception {
        syncPlaces();
        MapActivity activity = open(MapActivity.class, MapActivity.newIntent(referrer(), category(0), "beach"));
        MapFragment map = (MapFragment) shown(activity);
        // Carlisle Bay is a beach too, but "beach" is neither in its title nor in its tag line.
        assertEquals(2, markers(activity));
        // The markers live in the MapView's first itemized overlay.
        ItemizedIconOverlay overlay = ((MapView) map.getView().findViewById(R.id.mapView)).getItemizedOverlays().get(0);

        // A tap on a marker opens its callout; a tap on the callout's picture opens the details.
        tap(overlay, 0);
        final View callout = map.getView().findViewById(R.id.callout);
        // The callout becomes visible only after the tap has been handled, so its visibility is
        // polled.
        await("callout", 5000, () -> callout.getVisibility() == View.VISIBLE);
        TextView title = (TextView) callout.findViewById(R.id.asset_title);
        assertEquals("Bathsheba Beach", title.getText().toString());
        callout.findViewById(R.id.icon).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The asset id travels in the extra named assetId; 101 is the id of the tapped place in
        // the synced data.
        assertEquals(101L, details.getLongExtra("assetId", 0));

        // The list dialog names the same places; picking one selects its marker.
        ListView rows = openDialogList(activity, R.id.menu_item_list);
        await("list", 5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 1 selects the second marker, and the same callout title view now names that place.
        rows.performItemClick(null, 1, 1);
        assertEquals("Mullins Beach", title.getText().toString());
    }

    /**
     * Runs without a sync, so category 8 shows no markers at first. Its filter dialog offers 3
     * choices, and picking one replaces the overlay object.
     */
    @Test
    public void j6EventMapFiltersByDate() throws Exception {
        MapActivity activity = open(MapActivity.class, MapActivity.newIntent(referrer(), category(8), null));
        assertEquals(0, markers(activity));
        final MapView mapView = (MapView) shown(activity).getView().findViewById(R.id.mapView);
        // The overlay object is kept so that the wait below can tell, by identity, when the map
        // has been loaded again.
        final ItemizedIconOverlay before = mapView.getItemizedOverlays().get(0);
        assertTrue(menu(activity).findItem(R.id.menu_item_filter).isVisible());

        // Without trip dates there is no "during my trip"; a pick loads the map again.
        ListView rows = openDialogList(activity, R.id.menu_item_filter);
        // Three rows, because the account has no trip dates.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 2);
        await("filtered", 5000, () -> mapView.getItemizedOverlays().get(0) != before);
    }

    /**
     * Checks three map modes: places near an asset, Wi-Fi coverage around an asset, and near me
     * without a location fix, each with its marker count and action bar title.
     */
    @Test
    public void j6MapNearAnAssetWifiCoverageAndNearMe() throws Exception {
        syncPlaces();
        // Near.BY with asset 106 maps the places near that asset, and the title names it.
        MapActivity near = open(MapActivity.class, MapActivity.newIntent(referrer(), MapAsset.Near.BY, 106L));
        assertEquals(2, markers(near));
        assertEquals("Near Harrison's Cave", title(near));

        MapActivity coverage = open(MapActivity.class, MapActivity.newIntent(referrer(), MapAsset.Near.COVERAGE, 102L));
        // The Wi-Fi spot at Independence Square and Carlisle Bay itself.
        assertEquals(2, markers(coverage));
        assertEquals("Wi-Fi near by", title(coverage));
        // Its coverage circle leaves the canvas at the scale it found it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ((MapView) shown(coverage).getView().findViewById(R.id.mapView)).draw(canvas);
        // A fresh Canvas has a save count of 1, so 1 after drawing means every save made while
        // drawing was matched by a restore.
        assertEquals(1, canvas.getSaveCount());
        // Its list dialog lists by title; a pick selects that place's marker.
        ListView rows = openDialogList(coverage, R.id.menu_item_list);
        await("list", 5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 0 of the coverage list is the first place by title.
        rows.performItemClick(null, 0, 0);
        View callout = shown(coverage).getView().findViewById(R.id.callout);
        assertEquals("Carlisle Bay", ((TextView) callout.findViewById(R.id.asset_title)).getText().toString());

        // Without a location fix, "near me" (the drawer's map) shows the account's parish.
        MainActivity nearMe = open(MainActivity.class, MainActivity.newIntent(referrer(), 2));
        // With no location fix the map falls back to the account's parish, which shows a single
        // marker.
        assertEquals(1, markers(nearMe));
        assertEquals("Around St. Lucy", title(nearMe));
    }

    /**
     * The action bar must have a title, or toString() is called on null.
     */
    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The number of markers once the map of the activity has its marker overlay. */
    private static int markers(FragmentActivity activity) throws Exception {
        final MapView mapView = (MapView) shown(activity).getView().findViewById(R.id.mapView);
        // The overlay list reaches size 1 once the markers are added; only then is the number of
        // items in that overlay read.
        await("markers", 5000, () -> mapView.getItemizedOverlays().size() == 1);
        return mapView.getItemizedOverlays().get(0).size();
    }

    /**
     * Checks the details of an asset: the info texts, the website and e-mail actions, and a
     * reviews tab listing a review another user posted before the sync. It also checks the
     * bookmark, review and Wi-Fi menu actions.
     */
    @Test
    public void j7AssetDetailsShowInfoAndOfferTheirActions() throws Exception {
        // Another user has reviewed the cave before Ann's first sync.
        call("POST", "posts", registerOther("Bob"), "actual_experience=4&changed_experience=4&content=Cool inside&map_asset_id=106&post_type=1&title=Worth the tram",
                new JSONObject().put("actual_experience", 4).put("changed_experience", 4).put("content", "Cool inside")
                .put("map_asset_id", 106).put("post_type", 1).put("title", "Worth the tram"));
        // The review is posted before the first sync so that this sync brings it down.
        syncPlaces();
        // The wait is for more than one post, not for any post at all.
        await("review", 20000, () -> BimooApplication.getInstance().getPostDao().count() > 1);
        AssetDetailsActivity activity = open(AssetDetailsActivity.class, AssetDetailsActivity.newIntent(referrer(), 106L, false));
        final View view = shown(activity).getView();
        final TextView description = (TextView) view.findViewById(R.id.asset_description);
        // The null check keeps the lambda from failing if the view has no view with that id.
        await("asset info", 5000, () -> description != null && description.getText().length() > 0);
        assertEquals("Harrison's Cave", ((TextView) view.findViewById(R.id.asset_title)).getText().toString());
        assertTrue(description.getText().toString().startsWith("Crystal caverns"));

        view.findViewById(R.id.asset_website).performClick();
        // The website click starts an Intent whose data is the asset's web address.
        assertEquals("http://example.com/harrisons-cave", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.asset_email).performClick();
        // The e-mail click starts an Intent that carries the mail Intent under EXTRA_INTENT; the
        // address is the scheme-specific part of the mail Intent's data.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("visits@example.com", mail.getData().getSchemeSpecificPart());

        // The reviews tab, named after itself, lists the place's review.
        ((FragmentTabHost) view.findViewById(R.id.tabHost)).setCurrentTab(2);
        // idle lets the tab switch and the title change run before they are checked.
        idle();
        assertEquals("Reviews", title(activity));
        // The tab's fragment is found by the tag Reviews in the child fragment manager of the
        // shown fragment.
        final ListFragment reviews = (ListFragment) shown(activity).getChildFragmentManager().findFragmentByTag("Reviews");
        await("reviews", 5000, () -> reviews.getListAdapter().getCount() == 1);
        assertEquals("Worth the tram", ((Post) reviews.getListAdapter().getItem(0)).getTitle());

        // The share item's popup runs its bookmark action, which must store one bookmark for asset
        // 106.
        popup(menu(activity).findItem(R.id.menu_action_share)).performIdentifierAction(R.id.bookmark_action, 0);
        final GenBookmarkDao bookmarks = BimooApplication.getInstance().getBookmarkDao();
        await("bookmark", 5000, () -> bookmarks.queryBuilder()
                .where(GenBookmarkDao.Properties.mapAssetId.eq(106L)).count() == 1);
        // The same popup's add-review action starts the new-post screen.
        popup(menu(activity).findItem(R.id.menu_action_share)).performIdentifierAction(R.id.menu_add_review, 0);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPostActivity.class.getName(), review.getComponent().getClassName());
        // The location item's popup leads to the Wi-Fi coverage map for this asset.
        popup(menu(activity).findItem(R.id.menu_action_location)).performIdentifierAction(R.id.menu_wifi_near_by, 0);
        Intent wifi = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), wifi.getComponent().getClassName());
        // near_me holds the ordinal of Near, here COVERAGE.
        assertEquals(MapAsset.Near.COVERAGE.ordinal(), wifi.getIntExtra("near_me", 0));
        assertEquals(106L, wifi.getLongExtra("assetId", 0));
    }

    /**
     * Builds every category item from the plural names and the icons, then picks one by position;
     * the arrays must be long enough for that index.
     */
    private AroundTownItem category(int index) {
        return AroundTownItem.createItems(referrer().getResources().getStringArray(R.array.poi_categories_plural),
                referrer().getResources().getStringArray(R.array.attraction_icon))[index];
    }

    /** Opens the dialog of the map's menu item and gives its list. */
    private static ListView openDialogList(FragmentActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // idle lets the dialog be shown before its list is looked up under the platform id
        // android.R.id.list.
        idle();
        return (ListView) dialog(activity).getView().findViewById(android.R.id.list);
    }

    /** What the marker overlay does on a single tap on its marker at index. */
    private static void tap(ItemizedIconOverlay overlay, int index) throws Exception {
        // mOnItemGestureListener is a private field of the overlay. Reading it by reflection lets
        // a single tap be sent without a real touch on the map, and setAccessible lifts the
        // private check.
        Field field = ItemizedIconOverlay.class.getDeclaredField("mOnItemGestureListener");
        field.setAccessible(true);
        ((ItemizedIconOverlay.OnItemGestureListener) field.get(overlay)).onItemSingleTapUp(index, overlay.getItem(index));
    }
}
