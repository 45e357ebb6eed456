package com.cynefen.bimoo.fragments;

import android.widget.SeekBar;

class SeekBarSyncListener implements SeekBar.OnSeekBarChangeListener {
    final NewPostFragment fragment;
    final SeekBar fromBar;
    final SeekBar toBar;

    SeekBarSyncListener(NewPostFragment fragment, final SeekBar fromBar, final SeekBar toBar) {
        this.fragment = fragment;
        this.fromBar = fromBar;
        this.toBar = toBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values are read only when the user releases the bar. From 7 and to 3 gives a changed
        // experience of 4.
        fragment.post.setActualExperience(fromBar.getProgress());
        fragment.post.setChangedExperience(fromBar.getProgress() - toBar.getProgress());
    }
}
