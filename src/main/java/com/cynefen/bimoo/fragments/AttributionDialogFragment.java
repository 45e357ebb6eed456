/*
 * Builds a titled dialog whose body is a padded LinkableTextView of the attribution HTML inside a
 * ScrollView; the title goes in through newInstance's arguments, onCreate reads it back, and
 * onCreateView puts it on the dialog.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.view.LinkableTextView;

/**
 * Titled dialog showing the attributions, an HTML string with links.
 */
public class AttributionDialogFragment extends DialogFragment {
    private String title;

    public static AttributionDialogFragment newInstance(String title) {
        // The title travels in the arguments so it is restored when the dialog is re-created.
        AttributionDialogFragment f = new AttributionDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment made with the bare constructor
        // has none to read.
        this.title = getArguments().getString("title");
        // The style is set here in onCreate because it must be in place before the dialog is
        // built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(this.title);
        LinkableTextView textView = new LinkableTextView(getActivity());
        // getDimension gives pixels as a float; the cast truncates it, and the same value pads all
        // four sides.
        int padding = (int) getResources().getDimension(R.dimen.padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLinkText(getResources().getString(R.string.attribution_html));
        // Lets a long attribution text scroll inside the dialog.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(textView);
        return scrollView;
    }
}
