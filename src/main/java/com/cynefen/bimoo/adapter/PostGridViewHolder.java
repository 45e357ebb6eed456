/*
 * Holds a grid cell's image and label views as that cell's tag.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PostGridViewHolder {
    public ImageView image;
    public TextView label;

}
