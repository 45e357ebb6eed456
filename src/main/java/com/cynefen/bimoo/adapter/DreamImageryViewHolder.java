/*
 * Caches a dream imagery row's thumbnail and checkbox, which both listeners share.
 */
package com.cynefen.bimoo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class DreamImageryViewHolder {
    public ImageView thumbnail;
    public CheckBox checkBox;
}
