package com.cynefen.bimoo.view;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lays out the HTML lists of message and post texts as lines with a bullet or a number.
 * Html up to API 23 passes ul, ol and li here; later versions lay out ul and li themselves and
 * pass only ol.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private boolean ordered;
    private int index;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                this.ordered = "ol".equalsIgnoreCase(tag);
                this.index = 0;
            } else {
                endLine(output);
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                endLine(output);
                this.index++;
                output.append(this.ordered ? this.index + ". " : "\u2022 ");
            } else {
                endLine(output);
            }
        }
    }

    private static void endLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
