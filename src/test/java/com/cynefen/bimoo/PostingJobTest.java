/*
 * Drives the compose and photo screens through Robolectric as a user would, then checks the
 * results against the server that the inherited helpers call. Each test registers a user first.
 * Tests that refer to place 101 sync the places into the local store before they use it. Widgets
 * are set through small private helpers that change a value and then let the main looper run. The
 * server is then polled with a timeout, because a post or image can reach it after the compose
 * screen has already closed.
 */
package com.cynefen.bimoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.NewPostActivity;
import com.cynefen.bimoo.activities.PhotoGalleryActivity;
import com.cynefen.bimoo.activities.ZoomPhotoActivity;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 new post, J12 photos. */
public class PostingJobTest extends JobTestSupport {

    @Test
    public void j10NewReviewWithCategoryPlaceAndSlidersReachesTheServer() throws Exception {
        register("Ann");
        // Waits until place 101 is stored locally, because the spinner loop below looks for that
        // id and would find nothing without this sync.
        sync("the places", () -> MapAsset.findById(101L) != null);
        // Long.MIN_VALUE is passed where the photo tests pass a place id, so this review starts
        // without a preset place and takes one from the spinners.
        NewPostActivity compose = open(NewPostActivity.class, NewPostActivity.newIntent(referrer(), Post.PostType.REVIEW, Long.MIN_VALUE));

        // beaches, then one of them
        select((Spinner) compose.findViewById(R.id.categorySpinner), 0);
        Spinner places = (Spinner) compose.findViewById(R.id.poiSpinner);
        // The place list fills only after a category is chosen, so the test waits until it holds
        // more than one entry before it scans it.
        await("the beaches listed", 5000, () -> places.getAdapter().getCount() > 1);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            // The loop does not stop at a match, so every position whose id is 101 gets selected
            // in turn.
            if (Long.valueOf(101L).equals(((MapAsset) places.getAdapter().getItem(i)).getId())) {
                select(places, i);
            }
        }
        // Expected experience is 9 and actual is 6, so the server copy checked below must carry
        // actual_experience 6 and changed_experience -3, which is 6 minus 9.
        slide((SeekBar) compose.findViewById(R.id.expectedExperienceSeeker), 9);
        slide((SeekBar) compose.findViewById(R.id.actualExperienceSeeker), 6);
        ((EditText) compose.findViewById(R.id.postTitle)).setText("Rough sea");
        ((EditText) compose.findViewById(R.id.content)).setText("Lovely rocks, no swimming");
        // Publishing goes through the options menu item with the publish id, as the toolbar tap
        // would.
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);

        // A valid review closes the compose screen at once, but its server copy is polled for up
        // to 20 seconds because it arrives later.
        assertTrue(compose.isFinishing());
        await("the review posted", 20000, () -> serverPost("Rough sea") != null);
        JSONObject review = serverPost("Rough sea");
        assertEquals(101L, review.getLong("map_asset_id"));
        assertEquals(6, review.getInt("actual_experience"));
        assertEquals(-3, review.getInt("changed_experience"));
    }

    @Test
    public void j10ReviewWithoutCategoryStaysToBeCompleted() throws Exception {
        register("Ann");
        NewPostActivity compose = open(NewPostActivity.class, NewPostActivity.newIntent(referrer(), Post.PostType.REVIEW, Long.MIN_VALUE));
        ((EditText) compose.findViewById(R.id.postTitle)).setText("No place");
        ((EditText) compose.findViewById(R.id.content)).setText("Where was it?");
        // Only the title and content are filled in, so no category has been chosen when publish is
        // pressed.
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);

        // Because the screen is still open, the post was held back, and the error has to be on the
        // text of the category spinner's selected row.
        assertFalse(compose.isFinishing());
        Spinner categories = (Spinner) compose.findViewById(R.id.categorySpinner);
        assertEquals(compose.getString(R.string.category_required),
                ((TextView) categories.getSelectedView().findViewById(android.R.id.text1)).getError().toString());
    }

    @Test
    public void j10PhotoPostUploadsItsImage() throws Exception {
        register("Ann");
        // Place 102 is preset through the intent, so no spinner is touched and the server copy
        // must still carry that id.
        NewPostActivity compose = open(NewPostActivity.class, NewPostActivity.newIntent(referrer(), Post.PostType.PHOTO, 102L));
        // 60 by 80 is taller than it is wide, which is why the server copy is expected to have
        // portrait set to true.
        pickPhoto(compose, 60, 80);
        ((EditText) compose.findViewById(R.id.postTitle)).setText("Harbour view");
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);

        JSONObject photo = awaitUploaded("Harbour view");
        assertTrue(photo.getBoolean("portrait"));
        assertEquals(102L, photo.getLong("map_asset_id"));
    }

    @Test
    public void j12GalleriesShowPhotosByKeywordOwnerAndPlaceAndZoomOne() throws Exception {
        register("Ann");
        // The place is stored before the photo that names it comes in, as after the first sync.
        sync("the places", () -> MapAsset.findById(101L) != null);
        // The other user's photo names place 101, which is why the places were synced before this
        // photo arrives.
        sharePhotoAs(registerOther("Bob"), "Sunset at Mac's", 101);
        NewPostActivity compose = open(NewPostActivity.class, NewPostActivity.newIntent(referrer(), Post.PostType.PHOTO, 103L));
        // At 80 by 60 this photo is landscape, and because it is tied to place 103 it stays out of
        // the place 101 gallery checked below.
        pickPhoto(compose, 80, 60);
        ((EditText) compose.findViewById(R.id.postTitle)).setText("Rum punch");
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);
        awaitUploaded("Rum punch");
        // Waits until both photo posts are stored locally, and only then are the galleries opened
        // and checked.
        sync("the photos", () -> postTitled("Sunset at Mac's") != null && postTitled("Rum punch") != null);

        // Each expected string holds a single title, so these checks also show that each gallery
        // lists exactly one post. A keyword search with false finds only the other user's photo,
        // and a null keyword with true finds only the user's own photo.
        assertEquals("Sunset at Mac's", titles(shown(open(PhotoGalleryActivity.class,
                PhotoGalleryActivity.newKeywordIntent(referrer(), "Mac's", false)))));
        assertEquals("Rum punch", titles(shown(open(PhotoGalleryActivity.class,
                PhotoGalleryActivity.newKeywordIntent(referrer(), null, true)))));
        AssetDetailsActivity place = open(AssetDetailsActivity.class, AssetDetailsActivity.newIntent(referrer(), 101L, true));
        // The photos tab is the second entry of asset_detail_tabs, and the place screen's child
        // fragment is looked up by that same label as its tag.
        String photosTab = place.getResources().getStringArray(R.array.asset_detail_tabs)[1];
        assertEquals("Sunset at Mac's", titles(shown(place).getChildFragmentManager().findFragmentByTag(photosTab)));

        // one post of all photos: it is picked out and zoomed
        long punch = postTitled("Rum punch").getId();
        // Opened by a post id, the gallery starts the zoom screen by itself, so the test waits for
        // that start and then opens the intent it recorded.
        PhotoGalleryActivity one = open(PhotoGalleryActivity.class, PhotoGalleryActivity.newPostIntent(referrer(), punch));
        await("the photo picked out", 5000, () -> shadowOf(one).peekNextStartedActivity() != null);
        ZoomPhotoActivity zoom = open(ZoomPhotoActivity.class, shadowOf(one).getNextStartedActivity());
        ImageView image = (ImageView) zoom.findViewById(R.id.imageView);
        // the zoom attacher takes the view over with a matrix once the photo is in
        await("the photo zoomable", 20000, () -> image.getScaleType() == ImageView.ScaleType.MATRIX);
    }

    // region helpers

    /** Titles of the posts a gallery shows, joined by commas. */
    private static String titles(Fragment gallery) throws Exception {
        GridView grid = (GridView) gallery.getView().findViewById(R.id.gridView);
        // The grid has no adapter until the gallery has filled it, so reading it any earlier would
        // fail.
        await("the gallery filled", 5000, () -> grid.getAdapter() != null);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A comma goes only between titles, so two posts give "A,B" and a single post gives
            // its bare title.
            titles.append(i > 0 ? "," : "").append(((Post) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    private static void select(Spinner spinner, int position) {
        // Passing false skips the selection animation, and idle then runs the posted work, such as
        // the selection callback, before the test reads the screen.
        spinner.setSelection(position, false);
        idle();
    }

    /** As a finger lets go of the slider at that value. */
    private static void slide(SeekBar bar, int value) {
        bar.setProgress(value);
        // Calling setProgress from code does not end a touch, so the stop callback the compose
        // screen registered is fired by hand through the shadow.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Taps the photo button and answers the gallery pick with a JPEG of that size. The upload
     * resizes it into the external cache, which a device has mounted.
     */
    private static void pickPhoto(Activity compose, int width, int height) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The click has to come first, because it starts the pick for a result that
        // getNextStartedActivityForResult takes below.
        compose.findViewById(R.id.photo).performClick();
        File file = new File(compose.getCacheDir(), "picked.jpg");
        // Writes a blank RGB JPEG of the requested size, since only its dimensions matter to the
        // assertions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The post with that title as the server gives it out, or null. */
    private static JSONObject serverPost(String title) throws Exception {
        // The whole list is fetched fresh on each call, so every await poll sees the server's
        // current state.
        JSONArray posts = new JSONObject(call("GET", "posts?time_point=0&direction=0", null, null, null))
                .getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            // optString gives an empty string for a post that has no title, so such posts are
            // skipped instead of throwing.
            if (title.equals(posts.getJSONObject(i).optString("title"))) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Waits until the photo post is on the server and its image at the image host. */
    private static JSONObject awaitUploaded(String title) throws Exception {
        // The post record is waited for first and the image second, because the post can be on the
        // server before its image is; each wait allows 20 seconds.
        await("\"" + title + "\" posted", 20000, () -> serverPost(title) != null);
        JSONObject photo = serverPost(title);
        await("\"" + title + "\" uploaded", 20000, () -> imageStatus("w_10/" + photo.getString("photo_id")) == 200);
        return photo;
    }

    // endregion
}
