/*
 * Runs the app's start-up paths under Robolectric, from the first screen to a registered account
 * that the server knows about. Screens are driven through their activity controllers or through
 * the shadows' recorded intents and results. Registration is stepped through with the toolbar's
 * next item, and each step's input has to be in place before next is pressed. The registration
 * goes out only once the main screen starts, so the test opens the intent the last step started
 * and then polls the account and the server.
 */
package com.cynefen.bimoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.RegisterActivity;
import com.cynefen.bimoo.activities.SplashActivity;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.events.BackgroundEvent;
import com.cynefen.bimoo.fragments.DatePickerFragment;
import com.cynefen.bimoo.fragments.RegisterDreamFragment;
import com.cynefen.bimoo.models.Account;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends JobTestSupport {

    @Test
    public void j1StartOpensRegistrationOnFirstRun() throws Exception {
        BimooApplication app = BimooApplication.getInstance();
        // The DAO session exists before any screen runs, and the resource table already holds a
        // row with id 0.
        assertNotNull(app.getDaoSession());
        assertNotNull(app.getResourceDao().load(0L));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Left within the first second (Home, a call) and come back to, it still moves on.
        controller.pause().resume();
        SplashActivity splash = controller.get();
        // The splash moves on only after a delay, so its finishing is polled for up to five
        // seconds before its started intent is read.
        await("splash navigation", 5000, splash::isFinishing);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The de-hdpi qualifiers set both the German locale and the hdpi density under which the
     * string is built.
     */
    @Test
    @Config(qualifiers = "de-hdpi")
    public void photosAskForTheScreensDensityWhateverTheLocalesDecimalSign() {
        // The start hands the screen's 1.5 to the photo URLs; German writes it "1,5".
        assertEquals("1.5", PhotoController.getInstance().getDensityString());
    }

    @Test
    public void leavingAfterAPauseWithoutStopGoesToTheBackgroundAndComingBackRefreshes() throws Exception {
        register("Lou");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Lifecycle lifecycle = new Lifecycle();
        // Registered on the default bus, the counter hears every notice posted from this point on.
        EventBus.getDefault().register(lifecycle);
        // A chooser over the screen pauses and resumes it without stopping it.
        main.pause().resume();
        // Only the pause that is followed by a stop may count, so after the earlier pause and
        // resume the background count must be exactly one.
        main.pause().stop();
        assertEquals(1, lifecycle.background);
        // Restarting and then resuming is the return that must bring exactly one foreground
        // notice.
        main.restart().resume();
        assertEquals(1, lifecycle.foreground);
    }

    /** Counts the app's background (BackgroundEvent) and foreground (ForegroundEvent) notices. */
    public static class Lifecycle {
        int background;
        int foreground;

        /**
         * greenrobot's EventBus finds public methods named onEvent and dispatches by parameter
         * type, so each method counts only its own event.
         */
        public void onEvent(BackgroundEvent event) {
            this.background++;
        }

        public void onEvent(ForegroundEvent event) {
            this.foreground++;
        }
    }

    @Test
    public void j2RegisterThroughTheScreensStoresTheResultAndUploadsThePhoto() throws Exception {
        // Photos go through the external cache, which this device has.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Opened with an empty intent, the screen starts at its first step, which is the dream
        // list.
        RegisterActivity screen = open(RegisterActivity.class, new Intent());
        // Dreams: the kite surfer and the diver, both adventures.
        ListView dreams = ((RegisterDreamFragment) shown(screen)).getListView();
        for (int position : new int[] {0, 9}) {
            // Clicking the image in a row view built from the adapter selects that dream, and
            // because positions 0 and 9 are both adventures the server is expected to store
            // ADVENTURE.
            dreams.getAdapter().getView(position, null, dreams).findViewById(R.id.dream_image).performClick();
        }
        next(screen);

        // Persona: name, thoughts, and a photo from the gallery, cropped.
        ((EditText) screen.findViewById(R.id.displayName)).setText("Ann");
        ((EditText) screen.findViewById(R.id.dreamThoughts)).setText("Waves and reefs");
        screen.findViewById(R.id.roundedProfilePhoto).performClick();
        // The second entry of the photo dialog is chosen, and its result is answered below with a
        // gallery image.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(screen);
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // As in the settings test, the test writes the crop's output file itself before returning
        // the crop result.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        next(screen);

        // Trip: the third parish, from today for five days, picked as the date buttons do.
        ((Spinner) screen.findViewById(R.id.parish)).setSelection(2);
        Calendar day = Calendar.getInstance();
        for (int button : new int[] {R.id.tripStart, R.id.tripEnd}) {
            screen.findViewById(button).performClick();
            idle();
            ((DatePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("datePicker"))
                    .onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // The day is moved only after each date is set, so the start gets today and the end
            // gets today plus 5. onDateSet is called on the picker fragment directly with a null
            // view, as the dialog's OK would call it.
            day.add(Calendar.DAY_OF_MONTH, 5);
        }
        next(screen);

        // Finishing opens the main screen, whose start sends the registration.
        open(MainActivity.class, shadow.getNextStartedActivity());
        // The account is read after the main screen has started, and its registration flag is
        // polled because the send finishes later.
        Account ann = Account.getCurrent();
        await("registration", 20000, ann::isRegistrationCompleted);
        assertEquals(Account.Parish.fromCode(3), ann.getParish());
        JSONObject profile = new JSONObject(call("GET", "users/" + ann.getUserId(), null, null, null));
        assertEquals("Ann", profile.getString("user_name"));
        assertEquals(Account.DreamExperience.ADVENTURE.ordinal(), profile.getInt("dream_experience"));
        // The thumbnail URL holds the photo id the server stored, and a 200 from the image host
        // for it shows the upload finished.
        assertEquals(profile.getString("photo_id"), ann.getThumbnailUrl());
        await("the uploaded photo", 20000, () -> imageStatus(ann.getThumbnailUrl()) == 200);
    }

    /** The toolbar's next button of the registration screen showing. */
    private static void next(RegisterActivity screen) {
        // Presses next through the menu, then runs the looper so the following step is showing
        // before the test touches it.
        menu(screen).performIdentifierAction(R.id.menu_item_next, 0);
        idle();
    }
}
