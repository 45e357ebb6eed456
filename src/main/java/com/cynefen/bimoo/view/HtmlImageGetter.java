/*
 * Supplies images for Html.fromHtml in a LinkableTextView. The parser calls getDrawable for an img
 * tag and gets back a placeholder icon. loadImage then fetches the last seen source through
 * PhotoController into a detached ImageView, sized from the width and height written in the HTML.
 * ImageLoadCallback later puts the loaded picture into the placeholder. The package-private fields
 * are the state that callback reads.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.text.Html;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;

public class HtmlImageGetter implements Html.ImageGetter {

    /**
     * Overwritten on each getDrawable call, so only the most recent img tag's placeholder is
     * updated later.
     */
    PlaceholderDrawable placeholder;
    ImageView imageView;
    final LinkableTextView textView;

    private final Context context;
    private String imageUrl;
    private final String html;

    public HtmlImageGetter(Context context, LinkableTextView textView, String html) {
        this.context = context;
        this.textView = textView;
        this.html = html;
    }

    @Override
    public Drawable getDrawable(String source) {
        imageUrl = source;
        placeholder = new PlaceholderDrawable();
        placeholder.drawable = context.getResources().getDrawable(R.drawable.ic_action_picture);
        // Gives the icon 48 by 48 bounds until the real image arrives.
        placeholder.drawable.setBounds(0, 0, 48, 48);
        return placeholder;
    }

    public void loadImage() {
        // Null when the HTML had no img tag, so nothing is loaded.
        if (imageUrl != null) {
            imageView = new ImageView(context);
            Pair<Integer, Integer> size = parseImageSize(imageUrl);
            PhotoController.getInstance().loadImageWithSize(imageUrl, imageView, size, new ImageLoadCallback(this));
        }
    }

    private Pair<Integer, Integer> parseImageSize(String src) {
        Pair<Integer, Integer> result = null;
        try {
            int srcIndex = html.indexOf(src);
            // Expects width= and then height= after the src, followed by a closing "/>"; e.g.
            // src="a.png" width="40" height="30" /> gives 40 and 30 once the quotes are stripped.
            int widthIndex = html.indexOf("width=", srcIndex);
            int heightIndex = html.indexOf("height=", srcIndex);
            int endOfImgTagIndex = html.indexOf("/>", srcIndex);

            String imgWidth = html.substring(widthIndex + "width=".length(), heightIndex -1).replace("'", "").replace("\"", "");
            String imgHeight = html.substring(heightIndex + "height=".length(), endOfImgTagIndex - 1).replace("'", "").replace("\"", "");

            result = new Pair<Integer, Integer>(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight));
        } catch (IndexOutOfBoundsException ex) {
            Crashlytics.log(src);
            Crashlytics.logException(ex);
        } catch (NumberFormatException e) {
            Crashlytics.log(src);
            Crashlytics.logException(e);
        }
        return result;
    }
}
