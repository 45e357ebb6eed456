/*
 * Holds a map asset row's title and tagline views as that row's tag.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

class MapAssetViewHolder {
    public TextView title;
    public TextView tagline;
}
