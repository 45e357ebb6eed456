/*
 * Plain-layout activity that shows a ZoomPhotoFragment for a photo URL and an orientation flag
 * from its intent, with the caption as the title.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.ZoomPhotoFragment;

public class ZoomPhotoActivity extends PlainActivity {

    private String url;
    private boolean portrait;

    @Override
    protected Fragment createFragment() {
        return ZoomPhotoFragment.newInstance(url, portrait);
    }

    public static Intent newIntent(Activity context, String url, String caption, boolean portrait) {
        Intent intent = new Intent(context, ZoomPhotoActivity.class);
        intent.putExtra("url", url);
        // The caption is stored under the key "title", and onCreate reads it back from there.
        intent.putExtra("title", caption);
        intent.putExtra("portrait", portrait);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        // portrait is false when the extra is absent.
        portrait = getIntent().getBooleanExtra("portrait", false);
        String caption = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        // The caption is applied after super.onCreate; a missing extra sets a null title.
        setTitle(caption);
    }

}
