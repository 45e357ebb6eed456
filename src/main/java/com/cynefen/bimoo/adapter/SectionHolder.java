package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Holds the title view of a section header row, in the settings and post detail lists.
 */
class SectionHolder {
  public TextView title;
}
