package com.cynefen.bimoo.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The glyphs of the icon font shown as the icons of drawer, home, forum and tab entries, by icon
 * number. The views showing them take loadTypeface's font.
 */
public final class DrawerIcons {

    /**
     * The icon font in assets.
     */
    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    public static final Map<String, String> icons = new HashMap<String, String>();

    static {
        icons.put("0", "\u263A");   // my experience
        icons.put("1", "\u2708");   // around town
        icons.put("2", "\u275D");   // forum
        icons.put("3", "\u2699");   // settings
        icons.put("4", "\u2139");   // information, and posts of no type
        icons.put("5", "\u25A3");   // photos
        icons.put("6", "\u2605");   // reviews
        icons.put("7", "\u261D");   // tips
        icons.put("8", "\u2047");   // questions
        icons.put("9", "\u2600");   // spotlight
        icons.put("10", "\u2691");  // bookmark
        icons.put("11", "\u2302");  // drawer: home
        icons.put("12", "\u2690");  // drawer: bookmarks
        icons.put("13", "\u25CE");  // drawer: near me
        icons.put("14", "\u2709");  // drawer: messages
        icons.put("16", "\u26AD");  // connections
        icons.put("17", "\u2601");  // dreams
        icons.put("18", "\u2726");  // inspiration
        icons.put("19", "\u266B");  // events
    }

    private DrawerIcons() {
    }

    public static Typeface loadTypeface(Context context) {
        return FontAttributeLoader.getTypeface(context, FONT_PATH);
    }
}
