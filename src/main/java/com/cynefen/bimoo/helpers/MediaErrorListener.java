/*
 * Releases and clears SoundHelper's shared notification player on a playback error, returning
 * false to leave the error unhandled.
 */
package com.cynefen.bimoo.helpers;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SoundHelper.notificationPlayer.release();
        SoundHelper.notificationPlayer = null;
        return false;
    }
}
