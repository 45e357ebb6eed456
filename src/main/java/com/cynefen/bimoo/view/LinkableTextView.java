/*
 * FontTextView that renders HTML with clickable links. The setters turn the HTML into spans,
 * replace every URLSpan with a LinkSpan and make sure a LinkMovementMethod is installed. They also
 * start image loading when asked. onTouchEvent lets the movement method handle links on finger
 * down, while the normal TextView touch handling runs without it.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LinkableTextView extends FontTextView {

    public LinkableTextView(Context context) {
        super(context);
    }

    public LinkableTextView(Context context, AttributeSet ats) {
        super(context, ats);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() == null) {
            return super.onTouchEvent(event);
        }

        // Removed for the super call so TextView's own touch handling does not route the event
        // through it a second time.
        MovementMethod movementMethod = getMovementMethod();
        setMovementMethod(null);
        // Stays true for every event other than a down, so those are always reported as handled.
        boolean movementMethodEvent = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // LinkMovementMethod clicks a link on ACTION_UP, so the down is shown to it as an up
            // to fire the link at once, then restored for super.
            event.setAction(MotionEvent.ACTION_UP);
            movementMethodEvent = movementMethod.onTouchEvent(this, (Spannable) getText(), event);
            event.setAction(MotionEvent.ACTION_DOWN);
        }
        boolean superEvent = super.onTouchEvent(event);
        setMovementMethod(movementMethod);
        // setMovementMethod can make a TextView focusable, so focus is turned off again after the
        // method is restored.
        setFocusable(false);
        return (movementMethodEvent || superEvent);
    }

    public void setLinkText(CharSequence text) {
        // HTML ignores raw newlines, so they become <br> to keep the line breaks.
        setHtmlTextWithListener(text.toString().replace("\n", "<br>"), false, null);
    }

    public void setHtmlText(CharSequence text, boolean showImages) {
        setHtmlTextWithListener(text.toString().replace("\n", "<br>"), showImages, null);
    }

    /**
     * Newlines are not converted here; callers pass ready HTML.
     */
    public void setHtmlTextWithListener(CharSequence text, boolean showImages, LinkClickListener linkClickListener) {
        HtmlImageGetter imgGetter = null;
        if (showImages) {
            imgGetter = new HtmlImageGetter(super.getContext(), this, text.toString());
        }
        setText(linkifySpans(Html.fromHtml(text.toString(), imgGetter, new HtmlTagHandler()), linkClickListener));
        MovementMethod mm = getMovementMethod();
        if (mm == null || !(mm instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Runs after setText, so the getter has already seen the img tags and the text view holds
        // the spans the loaded image updates.
        if (imgGetter != null) {
            imgGetter.loadImage();
        }
    }

    private Spannable linkifySpans(Spanned html, LinkClickListener linkClickListener) {
        SpannableString text = new SpannableString(html);
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            int flags = text.getSpanFlags(urlSpan);
            // Removed before adding so that only the LinkSpan handles clicks over the same range,
            // which keeps the original flags.
            text.removeSpan(urlSpan);
            LinkSpan clickableSpan = new LinkSpan(urlSpan.getURL(), linkClickListener);
            text.setSpan(clickableSpan, start, end, flags);
        }
        return text;
    }
}
