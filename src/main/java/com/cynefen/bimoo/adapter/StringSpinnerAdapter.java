package com.cynefen.bimoo.adapter;

import android.content.Context;

import java.util.List;

/**
 * Spinner whose labels and secondary texts come from two parallel lists.
 */
public class StringSpinnerAdapter extends HintSpinnerAdapter<String> {
    public StringSpinnerAdapter(Context context, int textViewResourceId, List<String> labels, List<String> items) {
        super(context, textViewResourceId, labels, items);
    }

    String getLabel(int position) {
        return getItem(position);
    }

    /**
     * items is read at the label's position, so it must be at least as long as the shown rows.
     */
    public String getSecondaryText(int position) {
        return items.get(position);
    }
}
