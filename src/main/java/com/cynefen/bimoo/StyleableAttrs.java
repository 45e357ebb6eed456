package com.cynefen.bimoo;

/**
 * The styleable attribute arrays the custom views read, by the indices those views use:
 * the typeface at 0 for the font views; scaleType, corner radius, border width, border colour,
 * round background and oval at 0-5 for RoundedImageView (res/values/attrs.xml declares them in
 * that order, which is also aapt's id order).
 */
public final class StyleableAttrs {

    public static final int[] FontTextView = R.styleable.FontTextView;

    public static final int[] FontButton = R.styleable.FontButton;

    public static final int[] FontEditText = R.styleable.FontEditText;

    public static final int[] RoundedImageView = R.styleable.RoundedImageView;
}
