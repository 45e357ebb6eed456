/*
 * Shows spotlight posts as photo cards with a title, a tag line and an image. Rows are inflated
 * once, with their views cached in a PhotoCardHolder tag. Each bind starts an image load through
 * PhotoController, and a SpotlightImageCallback sets the image's final scaling once the load
 * succeeds.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.Post;

import java.util.List;

public class SpotlightAdapter extends ArrayAdapter<Post> {

  private LayoutInflater inflater;

  public SpotlightAdapter(
      Context ctx,
      List<Post> spotlightItems) {

    super(ctx, 0, spotlightItems);
    inflater = LayoutInflater.from(ctx);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.list_item_spotlight, null);
      PhotoCardHolder holder = new PhotoCardHolder();
      holder.title = (TextView) view.findViewById(R.id.title);
      holder.subtitle = (TextView) view.findViewById(R.id.tagLine);
      holder.icon = (ImageView) view.findViewById(R.id.spotlightPhoto);
      view.setTag(holder);
    }
    PhotoCardHolder holder = (PhotoCardHolder) view.getTag();
    Post item = getItem(position);

    holder.title.setText(item.getTitle());
    holder.subtitle.setText(item.getSpotlightTagLine());
    // CENTER is applied before every load so the placeholder is not stretched; the callback
    // replaces it only on success.
    holder.icon.setScaleType(ImageView.ScaleType.CENTER);
    // Screen density is read at bind time and handed to the callback, which uses it to choose the
    // final scale type.
    float density = PhotoController.getInstance().getScreenDensity();
    PhotoController.getInstance().loadProfileImage(
        item.getSpotlightIcon(),
        R.drawable.ic_action_picture,
        holder.icon,
        item.getPortrait(),
        new SpotlightImageCallback(this, density, holder));
    return view;
  }


}
