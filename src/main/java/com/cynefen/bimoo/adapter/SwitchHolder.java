/*
 * Caches the label and switch of an interaction settings row, so SettingsAdapter can recognise and
 * rebind a recycled switch row.
 */
package com.cynefen.bimoo.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

class SwitchHolder {
  public TextView label;
  public SwitchCompat switchView;
}
