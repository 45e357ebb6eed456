/*
 * Plays the default notification sound and loops the default ringtone through shared static
 * MediaPlayer fields. Notification sounds gated by the account's alert settings are also
 * throttled. canPlayNow lets one through only when no notification is playing and more than five
 * minutes have passed since lastPlayTime, which recordPlayTime can also set without playing
 * anything. The listener classes release notificationPlayer when it finishes or fails, and clear
 * the field.
 */
package com.cynefen.bimoo.helpers;

import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.models.Account;

import java.util.Date;

public class SoundHelper {
    /**
     * Package-visible so the completion and error listeners can release and clear it.
     */
    static MediaPlayer notificationPlayer;
    private static MediaPlayer ringtonePlayer;
    private static Date lastPlayTime;

    public static void playNotificationIfSoundEnabled() {
        if (Account.getCurrent().isMailAlertsEnabled()) {
            playSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    public static void playNotificationIfForumAlertsEnabled() {
        if (Account.getCurrent().isForumAlertsEnabled()) {
            playSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    public static void playNotificationSound()
    {
        // Passing false skips the throttle and leaves lastPlayTime unchanged.
        playSound(Settings.System.DEFAULT_NOTIFICATION_URI, false);
    }

    public static void recordPlayTime() {
        lastPlayTime = DateHelper.now();
    }

    public static void startRingtone() {
        try {
            // MediaPlayer.create returns null when the sound can't be prepared, which ends in the
            // NullPointerException logged below.
            ringtonePlayer = MediaPlayer.create(BimooApplication.getInstance().getBaseContext(), Settings.System.DEFAULT_RINGTONE_URI);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }

    public static void stopRingtone() {
        try {
            // Does nothing when no ringtone is running.
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }

    private static boolean canPlayNow() {
        boolean canPlay = false;
        if (notificationPlayer == null || !notificationPlayer.isPlaying()) {
            Date now = DateHelper.now();
            if (lastPlayTime != null) {
                // 300000 ms is five minutes; a last play 4 minutes ago gives 240000, which blocks
                // playback.
                canPlay = now.getTime() - lastPlayTime.getTime() > 300000;
            } else {
                canPlay = true;
            }

            if (canPlay) {
                // Takes the slot here, so a second call within five minutes is refused even if
                // this sound then fails to start.
                lastPlayTime = now;
            }
        }

        return canPlay;
    }

    private static void playSound(Uri soundUri)
    {
        playSound(soundUri, true);
    }

    private static void playSound(Uri soundUri, boolean checkTime) {
        try {
            if(!checkTime || canPlayNow()) {
                // A player still playing is released now, as its completion would release the new
                // one.
                if (notificationPlayer != null) notificationPlayer.release();
                notificationPlayer = MediaPlayer.create(BimooApplication.getInstance().getBaseContext(), soundUri);
                notificationPlayer.setOnCompletionListener(new MediaCompletionListener());
                notificationPlayer.setOnErrorListener(new MediaErrorListener());
                notificationPlayer.start();
                if(checkTime) lastPlayTime = DateHelper.now();
            }
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }
}
