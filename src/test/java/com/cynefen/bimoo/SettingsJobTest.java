/*
 * Drives the settings screen and the links inside a message through Robolectric, then checks what
 * reaches the server or which screen the resulting intent names. Settings rows sit in an
 * ExpandableListView addressed by group and child. The helpers turn that pair into a flat
 * position, click it and run the main looper, so the dialog the row opens is showing for the next
 * step. Values picked in dialogs show on the current Account at once but reach the server only
 * when the settings are left. Link tests tap each LinkSpan in order and read the intent or dialog
 * it produces.
 */
package com.cynefen.bimoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.MapActivity;
import com.cynefen.bimoo.activities.MessageDetailsActivity;
import com.cynefen.bimoo.activities.PhotoGalleryActivity;
import com.cynefen.bimoo.activities.PostDetailsActivity;
import com.cynefen.bimoo.fragments.AttributionDialogFragment;
import com.cynefen.bimoo.fragments.SettingsFragment;
import com.cynefen.bimoo.fragments.UserProfileDialogFragment;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.view.LinkSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19 settings and J20 deep links, as Ann uses the app.
 */
public class SettingsJobTest extends JobTestSupport {

    @Test
    public void j19SettingsChangesReachTheServerWithTheNewPhoto() throws Exception {
        final Account ann = register("Ann");
        // Keeps the dream's ordinal from before the change, so the server check can show that the
        // value actually moved.
        final int dreamBefore = ann.getDreamExperience().ordinal();
        // Photos go through the external cache, which this device has.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The drawer header opens the settings.
        MainActivity main = open(MainActivity.class, MainActivity.newIntent(referrer(), 0));
        // The fragment showing on the main screen is cast to SettingsFragment, so the test fails
        // early if any other screen comes up first.
        SettingsFragment settings = (SettingsFragment) shown(main);
        ExpandableListView rows = (ExpandableListView) settings.getView().findViewById(R.id.listView);

        // Dream (profile row 2) and parish (row 4) from their lists.
        click(rows, 0, 2);
        // pick takes an index within the list dialog: item 3 for the dream and item 2 for the
        // parish, and parish item 2 is expected to be the parish with code 3.
        pick(main, 3);
        click(rows, 0, 4);
        pick(main, 2);
        assertEquals(Account.Parish.fromCode(3), ann.getParish());
        // Trip (row 3): a later departure.
        click(rows, 0, 3);
        // A departure 10 days ahead is accepted, so the date pickTripEnd returns must equal the
        // account's formatted end date as soon as the picker's OK has run.
        assertEquals(pickTripEnd(dialog(main), 10), DateHelper.formatDate(ann.getEndDate()));
        // The dates are kept; back closes the dialog.
        main.onBackPressed();
        idle();
        assertNull(dialog(main));
        // Photo (row 1): from the gallery, then cropped.
        click(rows, 0, 1);
        // The second entry of the photo source dialog is chosen, and the pick it starts is
        // answered with a gallery image below.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity screen = shadowOf(main);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("gallery.jpg"))));
        // The crop request names its output file in EXTRA_OUTPUT. The test writes the 400 by 400
        // cropped image there itself, then answers RESULT_OK with an empty intent because the file
        // itself is the result.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // A temp photo path set at this point means the cropped image is waiting to be uploaded.
        assertNotNull(ann.getTempPhotoPath());

        // Leaving the settings sends the changes; the new photo is signed and uploaded after.
        main.onBackPressed();
        idle();
        final long id = ann.getUserId();
        // The test expects leaving the settings to raise the server profile's version to 2, and it
        // polls for that before reading any field.
        await("the profile on the server", 20000,
                () -> new JSONObject(call("GET", "users/" + id, null, null, null)).getInt("version") == 2);
        JSONObject profile = new JSONObject(call("GET", "users/" + id, null, null, null));
        // The server's dream must differ from the starting value and equal the account's value,
        // and the account's thumbnail URL is expected to be the bare photo id.
        assertNotEquals(dreamBefore, profile.getInt("dream_experience"));
        assertEquals(ann.getDreamExperience().ordinal(), profile.getInt("dream_experience"));
        final String photo = profile.getString("photo_id");
        assertEquals(photo, ann.getThumbnailUrl());
        // The temp path being cleared marks the upload as finished, after which the image is
        // fetched from the image host path under that photo id.
        await("the uploaded photo", 20000, () -> ann.getTempPhotoPath() == null);
        assertNotNull(call("GET", "/cloudinary/test-cloud/image/upload/" + photo + ".jpg", null, null, null));
    }

    @Test
    public void j19SettingsOfferFeedbackPagesAttributionsAndTheVersion() throws Exception {
        register("Ann");
        MainActivity main = open(MainActivity.class, MainActivity.newIntent(referrer(), 0));
        ExpandableListView rows = (ExpandableListView) shown(main).getView().findViewById(R.id.listView);
        // Group 2, child 0 is the version row, and its view is built straight from the adapter
        // with no scrolling or layout needed.
        View version = rows.getExpandableListAdapter().getChildView(2, 0, false, null, rows);
        assertEquals(BimooApplication.getInstance().getAppPackageInfo().versionName,
                ((TextView) version.findViewById(R.id.secondaryLabel)).getText().toString());

        // Feedback: the second kind goes to its own address, with the user and version under it.
        click(rows, 2, 1);
        pick(main, 1);
        // The mail intent arrives wrapped in the started intent's EXTRA_INTENT, so it is unwrapped
        // before its action and data are checked.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // getSchemeSpecificPart of a mailto URI is the address that follows the scheme.
        assertEquals(main.getResources().getStringArray(R.array.setting_feedback_recipients)[1], mail.getData().getSchemeSpecificPart());
        assertEquals(main.getResources().getStringArray(R.array.setting_feedback_subject)[1], mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Account.getCurrent().getDisplayName()));
        // Privacy and terms pages on the server's site; the attributions in a dialog.
        click(rows, 2, 2);
        // The privacy page and then the terms page are each expected as a VIEW intent under the
        // API root.
        assertPage(shadowOf(main).getNextStartedActivity(), "/privacy.html");
        click(rows, 2, 3);
        assertPage(shadowOf(main).getNextStartedActivity(), "/terms.html");
        click(rows, 2, 4);
        // The attributions row opens a dialog on the same screen instead of starting an activity.
        assertTrue(dialog(main) instanceof AttributionDialogFragment);
    }

    @Test
    public void aTripLongerThanAMonthIsNotKept() throws Exception {
        Account ann = register("Ann");
        // The end date from before the attempt, in the same format, lets the last check show that
        // the date was left alone.
        String endBefore = DateHelper.formatDate(ann.getEndDate());
        MainActivity main = open(MainActivity.class, MainActivity.newIntent(referrer(), 0));
        click((ExpandableListView) shown(main).getView().findViewById(R.id.listView), 0, 3);
        DialogFragment trip = dialog(main);
        // At 40 days the trip runs past the month limit, so the dialog shows invalid_schedule and
        // the account keeps its old end date, while the 10 days of the first settings test are
        // accepted.
        pickTripEnd(trip, 40);
        assertEquals(main.getString(R.string.invalid_schedule),
                ((TextView) trip.getView().findViewById(R.id.notice)).getText().toString());
        assertEquals(endBefore, DateHelper.formatDate(ann.getEndDate()));
    }

    @Test
    public void j20LinksInTextAndIntentsOpenTheirScreens() throws Exception {
        Account ann = register("Ann");
        JSONObject bob = registerOther("Bob");
        long bobId = bob.getLong("id");
        // The spans are tapped below by index in the order of this array, so a link's position
        // here has to match the check made on it.
        String[] links = {"bimoo://post/41", "bimoo://user/" + bobId, "bimoo://asset/101", "bimoo://map/102",
                "bimoo://photo/43", "https://www.example.com/", "mailto:help@example.com?subject=Trip"};
        StringBuilder body = new StringBuilder("See");
        for (String link : links) {
            body.append(" <a href=\"").append(link).append("\">here</a>");
        }
        Message message = receive(bob, ann, "Links", body.toString());

        // Links in a message's text.
        MessageDetailsActivity read = open(MessageDetailsActivity.class,
                MessageDetailsActivity.newIntent(referrer(), message.getId(), 0, true));
        final TextView content = (TextView) read.findViewById(R.id.content);
        // Waits until every link has become a LinkSpan, and because spans returns an empty array
        // until the text is Spanned, the poll does not throw on plain text.
        await("the message's links", 5000, () -> spans(content).length == links.length);
        LinkSpan[] spans = spans(content);
        ShadowActivity screen = shadowOf(read);
        // The post, asset, map and photo links each start their screen with the id as a long
        // extra.
        spans[0].onClick(content);
        assertOpened(screen.getNextStartedActivity(), PostDetailsActivity.class, "postId", 41);
        // The user link starts no activity; it shows a profile dialog on the same screen, and idle
        // lets that dialog appear before it is read.
        spans[1].onClick(content);
        idle();
        assertEquals(bobId, dialog(read).getArguments().getLong("userId"));
        assertTrue(dialog(read) instanceof UserProfileDialogFragment);
        spans[2].onClick(content);
        assertOpened(screen.getNextStartedActivity(), AssetDetailsActivity.class, "assetId", 101);
        spans[3].onClick(content);
        Intent map = screen.getNextStartedActivity();
        assertOpened(map, MapActivity.class, "assetId", 102);
        // A map link also asks for the Near.BY mode in near_me, and the default of -1 makes a
        // missing extra fail.
        assertEquals(MapAsset.Near.BY.ordinal(), map.getIntExtra("near_me", -1));
        spans[4].onClick(content);
        assertOpened(screen.getNextStartedActivity(), PhotoGalleryActivity.class, "postId", 43);
        spans[5].onClick(content);
        Intent web = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // A web link is passed on unchanged as a VIEW intent for its own URL.
        assertEquals(links[5], web.getDataString());
        spans[6].onClick(content);
        // The mail link's query becomes the subject extra, and its address becomes the
        // scheme-specific part of the wrapped intent's data.
        Intent mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Trip", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Links from outside: the manifest sends each host to its screen, which reads the id.
        String[][] hosts = {{"post", PostDetailsActivity.class.getName()}, {"asset", AssetDetailsActivity.class.getName()},
                {"map", MapActivity.class.getName()}, {"photo", PhotoGalleryActivity.class.getName()}};
        // resolveActivity matches the manifest's intent filters, and CATEGORY_BROWSABLE is added
        // as a browser link would carry it, so each host must resolve to its own screen.
        for (String[] host : hosts) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bimoo://" + host[0] + "/101"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(host[1], read.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        // Opened straight from a VIEW intent, the asset screen is expected to hand 101 from the
        // URI to its fragment as the assetId argument.
        AssetDetailsActivity asset = open(AssetDetailsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("bimoo://asset/101")));
        assertEquals(101L, shown(asset).getArguments().getLong("assetId"));
    }

    // region helpers

    static LinkSpan[] spans(TextView text) {
        CharSequence shown = text.getText();
        // Text that is not Spanned gives an empty array instead of a cast failure.
        return shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), LinkSpan.class) : new LinkSpan[0];
    }

    static void assertPage(Intent intent, String page) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The privacy and terms pages must sit under the API root, so changing that root moves
        // them with it.
        assertTrue(intent.getDataString().startsWith(AppConfig.getApiRootUrl()));
        assertTrue(intent.getDataString().endsWith(page));
    }

    static void assertOpened(Intent intent, Class<?> screen, String extra, long id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Long.MIN_VALUE as the default makes a missing extra fail for any id these tests use.
        assertEquals(id, intent.getLongExtra(extra, Long.MIN_VALUE));
    }

    /** Picks a departure that many days from today in the trip dialog; gives it as the app formats it. */
    static String pickTripEnd(DialogFragment trip, int days) {
        // The click opens a DatePickerDialog, and idle lets it show before it is fetched as the
        // latest dialog.
        trip.getView().findViewById(R.id.tripEnd).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so 40 days from late in a month still gives
        // a valid date.
        end.add(Calendar.DATE, days);
        // Calendar.MONTH is zero-based, which is what updateDate expects, so no offset is needed.
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        return DateHelper.formatDate(end.getTime());
    }

    /** Clicks a settings row as a tap on it does. */
    static void click(ExpandableListView rows, int group, int child) {
        // The packed group and child become a flat index that counts the group headers and
        // expanded children before the row, which is the position performItemClick needs.
        int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A null view is enough here, and the child index is passed as the row id.
        rows.performItemClick(null, flat, child);
        idle();
    }

    /** Picks an item of the list dialog the settings showed. */
    static void pick(FragmentActivity activity, int item) {
        ListView list = (ListView) dialog(activity).getView().findViewById(android.R.id.list);
        // The dialog's list uses the framework id android.R.id.list, and the item index serves as
        // both the position and the id.
        list.performItemClick(null, item, item);
        idle();
    }

    static File image(String name) throws Exception {
        File file = new File(BimooApplication.getInstance().getCacheDir(), name);
        // Writes a 600 by 400 blank JPEG into the application's cache directory for use as the
        // gallery pick.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    // endregion
}
