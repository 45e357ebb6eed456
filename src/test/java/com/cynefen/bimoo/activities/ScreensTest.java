/*
 * Opens each screen family through its activity and checks the fragment that comes up, plus one
 * detail of its content. Intents come from the app's own factory methods, with a bare Activity as
 * the caller. Expected counts are read from the same string arrays the screens are built from, so
 * changing a resource changes the expectation with it. The settings test acts on the screen: it
 * clicks, drains the main looper with idle(), and only then looks for the dialog and the activity
 * that followed.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.cynefen.bimoo.JobTestSupport;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.fragments.AroundTownListFragment;
import com.cynefen.bimoo.fragments.AssetDetailsFragment;
import com.cynefen.bimoo.fragments.ConnectionsGridFragment;
import com.cynefen.bimoo.fragments.ForumListFragment;
import com.cynefen.bimoo.fragments.HomeListFragment;
import com.cynefen.bimoo.fragments.MapFragment;
import com.cynefen.bimoo.fragments.MessageDetailsFragment;
import com.cynefen.bimoo.fragments.NewCommentFragment;
import com.cynefen.bimoo.fragments.PhotoGalleryFragment;
import com.cynefen.bimoo.fragments.PostDetailsFragment;
import com.cynefen.bimoo.fragments.RegisterDreamFragment;
import com.cynefen.bimoo.fragments.SettingsFragment;
import com.cynefen.bimoo.fragments.SimpleDialogFragment;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.AroundTownItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen family opened from its activity, the way the app starts it, on a fresh install.
 */
public class ScreensTest extends JobTestSupport {

    /**
     * A bare, fully set-up Activity that is the caller for every newIntent factory and the source
     * of the expected resources. Since it is an instance field, JUnit builds a new one for each
     * test method.
     */
    private final Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Resources of the referrer, so the expected sizes follow the very arrays the screens use.
     */
    private Resources res() {
        return this.referrer.getResources();
    }

    @Test
    public void registrationStartsWithTheDreamPictures() {
        RegisterActivity activity = open(RegisterActivity.class, null);

        assertTrue(shown(activity) instanceof RegisterDreamFragment);
    }

    @Test
    public void homeListsItsTopicsAndTheDrawerItsItems() {
        MainActivity activity = open(MainActivity.class, MainActivity.newIntent(this.referrer));

        HomeListFragment home = (HomeListFragment) shown(activity);
        // Expects exactly one row per home_topics entry, so any extra or missing row in the
        // adapter fails here.
        assertEquals(res().getStringArray(R.array.home_topics).length, home.getListAdapter().getCount());
        // The drawer header sits above the items.
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // ListView.getCount() includes header views, which is where the + 1 comes from: with six
        // drawer items the list would report seven.
        assertEquals(res().getStringArray(R.array.drawer_items).length + 1, drawer.getCount());
    }

    @Test
    public void aroundTownListsTheCategories() {
        AroundTownListActivity activity = open(AroundTownListActivity.class,
                AroundTownListActivity.newIntent(this.referrer));

        AroundTownListFragment list = (AroundTownListFragment) shown(activity);
        // One row per plural category name; the map test below takes its chosen category from this
        // same array.
        assertEquals(res().getStringArray(R.array.poi_categories_plural).length, list.getListAdapter().getCount());
    }

    @Test
    public void forumOpensOnItsTopics() {
        ForumListActivity activity = open(ForumListActivity.class, ForumListActivity.newIntent(this.referrer));

        ForumListFragment forum = (ForumListFragment) shown(activity);
        // Only a non-empty list is required, since the topics are not tied to one array in this
        // test.
        assertTrue(forum.getListAdapter().getCount() > 0);
    }

    @Test
    public void mapOpensOnTheChosenCategory() {
        // createItems builds the items from the plural category names and the attraction icons;
        // the first item is the category handed to the map.
        AroundTownItem beaches = AroundTownItem.createItems(res().getStringArray(R.array.poi_categories_plural),
                res().getStringArray(R.array.attraction_icon))[0];

        MapActivity activity = open(MapActivity.class, MapActivity.newIntent(this.referrer, beaches, null));

        MapFragment map = (MapFragment) shown(activity);
        // Checks only that the fragment inflated its map view, not that any map content loaded.
        assertNotNull(map.getView().findViewById(R.id.mapView));
    }

    @Test
    public void assetDetailsOfferTheirFiveTabs() {
        AssetDetailsActivity activity = open(AssetDetailsActivity.class,
                AssetDetailsActivity.newIntent(this.referrer, 1L, false));

        AssetDetailsFragment details = (AssetDetailsFragment) shown(activity);
        // Robolectric's TabHost keeps the tab specs rather than indicator views.
        FragmentTabHost tabs = (FragmentTabHost) details.getView().findViewById(R.id.tabHost);
        // Tabs are looked up by their tag string, not by position, so every name in
        // asset_detail_tabs must have a matching spec.
        for (String tab : res().getStringArray(R.array.asset_detail_tabs)) {
            assertNotNull(shadowOf(tabs).getSpecByTag(tab));
        }
    }

    @Test
    public void postDetailsOpenForThePostOfTheIntent() {
        PostDetailsActivity activity = open(PostDetailsActivity.class,
                PostDetailsActivity.newPostIntent(this.referrer, 42L));

        PostDetailsFragment details = (PostDetailsFragment) shown(activity);
        // The id given to newPostIntent, 42, must reach the fragment's arguments unchanged under
        // the key postId.
        assertEquals(42L, details.getArguments().getLong("postId"));
    }

    @Test
    public void composingKeepsPublishOffUntilRegistrationCompletes() {
        NewCommentActivity activity = open(NewCommentActivity.class, NewCommentActivity.newIntent(this.referrer, 42L));

        assertTrue(shown(activity) instanceof NewCommentFragment);
        // Guards the precondition: if the account counted as registered, the disabled publish item
        // would prove nothing.
        assertFalse(Account.getCurrent().isRegistrationCompleted());
        // The publish item must stay disabled while registration is incomplete.
        assertFalse(menu(activity).findItem(R.id.menu_item_publish).isEnabled());
    }

    @Test
    public void photoGalleryOpensOnItsGrid() {
        PhotoGalleryActivity activity = open(PhotoGalleryActivity.class,
                PhotoGalleryActivity.newKeywordIntent(this.referrer, "beach", true));

        PhotoGalleryFragment gallery = (PhotoGalleryFragment) shown(activity);
        assertTrue(gallery.getView().findViewById(R.id.gridView) instanceof GridView);
    }

    @Test
    public void messageDetailsOpenInTheMailbox() {
        MessageDetailsActivity activity = open(MessageDetailsActivity.class,
                MessageDetailsActivity.newIntent(this.referrer, 1L, 0, true));

        assertTrue(shown(activity) instanceof MessageDetailsFragment);
    }

    @Test
    public void settingsSendFeedbackToThePickedRecipient() {
        SettingsListActivity activity = open(SettingsListActivity.class, null);

        SettingsFragment settings = (SettingsFragment) shown(activity);
        ExpandableListView list = (ExpandableListView) settings.getView().findViewById(R.id.listView);
        // Groups 0 to 2 must start expanded, because only children of expanded groups have flat
        // positions for the lookup below.
        for (int group = 0; group < 3; group++) {
            assertTrue(list.isGroupExpanded(group));
        }

        // Info row 1 asks whom to write to; picking the first starts the feedback mail.
        int feedback = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
        // getFlatListPosition turns group 2, child 1 into a row index that counts the group rows
        // and the expanded children before it; the click then goes to that row.
        list.performItemClick(null, feedback, 0);
        // Runs what the click posted on the main looper, so the recipient dialog exists before it
        // is looked up.
        idle();
        SimpleDialogFragment dialog = (SimpleDialogFragment) dialog(activity);
        ListView recipients = (ListView) dialog.getView().findViewById(android.R.id.list);
        recipients.performItemClick(null, 0, 0);
        // Picking a recipient must start a chooser intent rather than one mail app; the shadow
        // hands back the intent it recorded.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void connectionsGridHoldsTheAccountsContacts() {
        // Two distinct contact ids are added before the activity opens, so the grid should hold
        // exactly two entries.
        Account.getCurrent().addContact(7L);
        Account.getCurrent().addContact(8L);

        ConnectionsGridActivity activity = open(ConnectionsGridActivity.class,
                ConnectionsGridActivity.newIntent(this.referrer));

        assertTrue(shown(activity) instanceof ConnectionsGridFragment);
        // The fragment's root view is the grid itself, hence the direct cast.
        GridView grid = (GridView) shown(activity).getView();
        assertEquals(2, grid.getAdapter().getCount());
    }
}
