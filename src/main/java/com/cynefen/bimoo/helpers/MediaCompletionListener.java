/*
 * Releases and clears SoundHelper's shared notification player once playback finishes, ignoring
 * the player passed in.
 */
package com.cynefen.bimoo.helpers;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SoundHelper.notificationPlayer.release();
        SoundHelper.notificationPlayer = null;
    }
}
