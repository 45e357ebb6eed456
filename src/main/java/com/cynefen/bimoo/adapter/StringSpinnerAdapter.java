package com.cynefen.bimoo.adapter;

import android.content.Context;

import java.util.List;

/**
 * Spinner whose labels and secondary texts come from two parallel lists.
 */
public class StringSpinnerAdapter extends HintSpinnerAdapter<String> {
    public StringSpinnerAdapter(Context context, int textViewResourceId, List<String> labels, List<String> secondaryTexts) {
        super(context, textViewResourceId, labels, secondaryTexts);
    }

    String getLabel(int position) {
        return getItem(position);
    }

    /**
     * secondaryTexts is read at the label's position, so it must be at least as long as the shown
     * rows.
     */
    public String getSecondaryText(int position) {
        return secondaryTexts.get(position);
    }
}
