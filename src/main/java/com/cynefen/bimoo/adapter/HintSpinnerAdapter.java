/*
 * Serves spinner rows where the last list item is a hint that the dropdown hides. getCount drops
 * the last item, so the dropdown lists only the real choices. The closed spinner can still show
 * the hidden item at position getCount(), and it draws that item in the accent color. Subclasses
 * supply each row's label, and they may supply a second column for the dropdown.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynefen.bimoo.R;

import java.util.List;

public abstract class HintSpinnerAdapter<T> extends ArrayAdapter<T> {
    private LayoutInflater inflater;
    private int accentColor;
    protected List<T> secondaryTexts;

    public HintSpinnerAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        inflater = LayoutInflater.from(context);
        // Read once here; getView uses it only for the hint position.
        accentColor = context.getResources().getColor(R.color.buttonBlue);
    }

    /**
     * secondaryTexts is read at the same positions as objects. The three-argument constructor
     * leaves it null.
     */
    public HintSpinnerAdapter(Context context, int textViewResourceId, List<T> objects, List<T> secondaryTexts) {
        this(context, textViewResourceId, objects);
        this.secondaryTexts = secondaryTexts;
    }

    @Override
    public int getCount() {
        // Example: with four items the count is 3, so the dropdown shows positions 0 to 2, and
        // position 3 is the hint. An empty list stays at 0 and never becomes -1.
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }

    /**
     * A recycled view is reused without a holder, so the text view is looked up on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, null);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getLabel(position));
        // The color is set on every bind because a recycled view keeps the color from its last
        // position.
        text.setTextColor(position == getCount() ? accentColor : Color.BLACK);
        return convertView;
    }

    /**
     * The dropdown uses the app's two-column layout and its R.id.text1, while the closed view uses
     * the platform layout and android.R.id.text1.
     */
    public View getDropDownView(int position, View convertView,  ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.spinner_two_column_dropdown_item, null);

        TextView label = (TextView) convertView.findViewById(R.id.text1);
        label.setText(getLabel(position));

        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        String secondaryText = getSecondaryText(position);
        // A null secondary text hides the second column; a recycled row may have hidden it.
        if (secondaryText != null) {
            text2.setText(secondaryText);
            text2.setVisibility(View.VISIBLE);
        } else
            text2.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * The default returns null, which hides the second column on every dropdown row.
     */
    public String getSecondaryText(int position) {
        return null;
    }

    /**
     * The row must contain android.R.id.text1, so only views made by getView work here; a dropdown
     * row has a different id.
     */
    public void showError(View rowView, CharSequence msg) {
        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
        textView.setError(msg);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract String getLabel(int position);
}
