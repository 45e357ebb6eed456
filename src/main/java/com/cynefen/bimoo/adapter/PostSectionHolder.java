package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Holds the title view of a post detail section header.
 */
class PostSectionHolder {
  public TextView sectionTitle;
}
