/*
 * Shows around-town entries as list rows, each with an icon, a title and an optional subtitle. A
 * row is inflated once and its views are cached in a PhotoCardHolder kept in the view's tag.
 * Recycled rows are rebound on every call. The title's position in the layout depends on whether
 * the item has a subtitle.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.AroundTownItem;

public class AroundTownAdapter extends ArrayAdapter<AroundTownItem> {

  private static String resourceType = "drawable";
  private static final String TAG = AroundTownAdapter.class.getSimpleName();
  private LayoutInflater inflater;

  public AroundTownAdapter(Context ctx, AroundTownItem[] items) {
    super(ctx, 0, items);
    inflater = LayoutInflater.from(ctx);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view =inflater.inflate(R.layout.list_item_around_town, null);
      PhotoCardHolder holder = new PhotoCardHolder();
      holder.title = (TextView) view.findViewById(R.id.around_town_title);
      holder.subtitle = (TextView) view.findViewById(R.id.around_town_sub_title);
      holder.icon = (ImageView) view.findViewById(R.id.icon);
      view.setTag(holder);
    }
    PhotoCardHolder holder = (PhotoCardHolder) view.getTag();
    AroundTownItem item = getItem(position);
    Resources res = getContext().getResources();
    // The item's icon is a resource name, not an id, so getIdentifier resolves it among this app's
    // drawables before the drawable is loaded.
    holder.icon.setImageDrawable(
        res.getDrawable(
            res.getIdentifier(
                item.getIcon(), resourceType, getContext().getPackageName())));

    holder.title.setText(item.getTitle());
    String subtitle = item.getSubTitle();
    holder.subtitle.setText(subtitle);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
    // A recycled row keeps the rules set for its previous item, so both rules are cleared (verb
    // value 0) before this item's rule is added.
    params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
    // Without a subtitle the title is centered vertically; with one it sits at the top so the
    // subtitle fits beneath it.
    if (subtitle == null) {
      holder.subtitle.setVisibility(View.GONE);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      holder.subtitle.setVisibility(View.VISIBLE);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }
    holder.title.setLayoutParams(params);
    return view;
  }
}
