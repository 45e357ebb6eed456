package com.cynefen.bimoo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynefen.bimoo.activities.SplashActivity;
import com.cynefen.bimoo.models.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: does the host's part and no more. It starts the stand-in server
 * (JobTestSupport), launches SplashActivity as the launcher would, follows the activity it starts
 * and prints what that screen shows; then registers, as the registration screens end by doing,
 * and launches again. Surefire leaves it out of the test run unless named with -Dtest=AppLauncher.
 */
public class AppLauncher extends JobTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("== first run");
        launch();
        register("Visitor");
        System.out.println("== registered as " + Account.getCurrent().getDisplayName() + ", launched again");
        launch();
    }

    private static void launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        await("the splash screen to move on", 5000, splash::isFinishing);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // What the screen loads in the background comes back through the main looper.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        show(screen);
    }

    private static void show(Activity activity) {
        System.out.println("-- " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
