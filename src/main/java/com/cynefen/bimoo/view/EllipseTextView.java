/*
 * TextView that does its own end ellipsizing. It keeps the last text set from outside and, at the
 * next draw, cuts that text to getMaxLines lines with a trailing "...", breaking only at spaces.
 * onTextChanged and setMaxLines mark the text dirty, and onDraw does the work once the view width
 * is known. The setText call inside that step is fenced off by updatingText so it does not replace
 * the kept original. Listeners are told only when the ellipsized state flips.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class EllipseTextView extends FontTextView {

    private final List<EllipsisListener> listeners = new ArrayList<EllipsisListener>();

    private String originalText;
    /**
     * -1 means no line limit, which leaves the text untouched.
     */
    private int maxLines = -1;
    /**
     * Mirrored here because createLayout must measure with the same spacing the view draws with.
     */
    private float spacingMultiplier = 1;
    private float spacingAdd = 0f;
    private boolean needsEllipsize;
    /**
     * True only while ellipsizeText calls setText, so the resulting onTextChanged does not
     * overwrite originalText.
     */
    private boolean updatingText;
    private boolean ellipsized;

    public EllipseTextView(final Context context) {
        super(context);
    }

    public EllipseTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.needsEllipsize = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.spacingAdd = add;
        this.spacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!updatingText) {
            originalText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            // Disable TextView's ellipsizing
            super.setEllipsize(null);
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    private void ellipsizeText() {
        boolean ellipsized = false;
        String newText = originalText;
        int maxLines = getMaxLines();
        if (maxLines != -1) {
            Layout layout = createLayout(newText);
            int linesCount = layout.getLineCount();
            // Only add ellipsis if the text needs it
            if (linesCount > maxLines) {
                newText = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Drop trailing words until the ellipsis fits (so wordwrapping is retained)
                while (createLayout(newText + "...").getLineCount() > maxLines) {
                    // A single remaining word with no space ends the loop, and the ellipsis is
                    // then appended even if the text still wraps past maxLines.
                    int lastSpace = newText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    newText = newText.substring(0, lastSpace);
                }
                newText += "...";
                ellipsized = true;
            }
        }
        // Skips setText when the text already matches, which avoids another text change on every
        // dirty redraw.
        if (!newText.equals(getText())) {
            updatingText = true;
            try {
                setText(newText);
            } finally {
                updatingText = false;
            }
        }
        // Register new state
        needsEllipsize = false;
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsisListener listener : listeners) {
                listener.onEllipsisChanged(ellipsized);
            }
        }
    }

    private Layout createLayout(String text) {
        // Uses the width inside the padding, read at draw time because getWidth is 0 before
        // layout.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, false);
    }


    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize is not supported
    }
}
