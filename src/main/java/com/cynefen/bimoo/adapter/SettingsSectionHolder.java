package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Holds the title view of a settings section header.
 */
class SettingsSectionHolder {
  public TextView title;
}
