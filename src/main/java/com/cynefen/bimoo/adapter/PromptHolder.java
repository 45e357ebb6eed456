/*
 * Caches the text view of the empty-section prompt row, so PostDetailAdapter can rebind a recycled
 * prompt view.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

class PromptHolder {
  public TextView prompt;
}
