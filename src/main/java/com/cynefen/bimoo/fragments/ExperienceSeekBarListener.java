/*
 * Writes a post's experience values from two seek bars. When the bar this listener watches is
 * released, the post gets the actual bar's progress and the actual bar's progress minus the
 * expected bar's progress.
 */
package com.cynefen.bimoo.fragments;

import android.widget.SeekBar;

class ExperienceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NewPostFragment fragment;
    final SeekBar actualBar;
    final SeekBar expectedBar;

    ExperienceSeekBarListener(NewPostFragment fragment, final SeekBar actualBar, final SeekBar expectedBar) {
        this.fragment = fragment;
        this.actualBar = actualBar;
        this.expectedBar = expectedBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values are read only when the user releases the bar. Actual 7 and expected 3 give a
        // changed experience of 4.
        fragment.post.setActualExperience(actualBar.getProgress());
        // The change is negative when expected exceeds actual: actual 2 and expected 5 give -3.
        fragment.post.setChangedExperience(actualBar.getProgress() - expectedBar.getProgress());
    }
}
