/*
 * Caches the two labels of a settings row with a title and a value, shared by the profile and
 * general groups of SettingsAdapter.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

class TwoPaneHolder {
  public TextView primaryLabel;
  public TextView secondaryLabel;
}
