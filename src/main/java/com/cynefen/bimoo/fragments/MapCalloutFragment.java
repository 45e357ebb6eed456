/*
 * Shows a callout card for one map asset inside a fragment whose host must implement
 * ItemSelectionCallback. Each new view drops the cached lookups and starts an asynchronous load of
 * an asset to bind. bindAsset resets every field to defaults, then fills it by asset kind: wifi
 * spots get an access point label and no image handlers, events show their date range, other
 * assets load their latest post, and every non-wifi asset loads its latest photo and gets touch
 * and click handlers on the image.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

public class MapCalloutFragment extends EventBusFragment {
  /**
   * Starts as the argument id, or 0 without arguments; onAssetLoaded replaces it.
   */
  long assetId;
  ItemSelectionCallback callbacks;
  /**
   * Cached lookups into the current view; null until the first bind after each onCreateView.
   */
  AssetViewHolder views;
  String[] prompts;
  int promptIndex;
  int lastPromptIndex;
  /**
   * Package-visible flag, cleared in bindAsset before each photo load.
   */
  boolean hasPhoto;

  public static MapCalloutFragment newInstance(long assetId) {
    MapCalloutFragment fragment = new MapCalloutFragment();
    Bundle args = new Bundle();
    args.putLong("assetId", assetId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      assetId = getArguments().getLong("assetId");
    }
    prompts = getResources().getStringArray(R.array.callout_prompts);
    // promptIndex starts at the first prompt and lastPromptIndex marks the last, e.g. 4 for five
    // prompts.
    promptIndex = 0;
    lastPromptIndex = prompts.length - 1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_map_callout, container, false);
    // A tap anywhere on the callout goes to MapCalloutCloseListener.
    view.setOnClickListener(new MapCalloutCloseListener(this));
    // Lookups cached from an earlier view would point at detached views.
    views = null;

    // Binds a random event other than the argument id; onAssetLoaded later binds a marker's asset
    // and takes its id.
    MapAsset.loadRandomOtherEvent(assetId, new MapCalloutAssetListener(this, view));
    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The host activity must implement ItemSelectionCallback; otherwise attaching fails with a
      // ClassCastException.
      callbacks = (ItemSelectionCallback) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  public void onAssetLoaded(MapAsset asset) {
    assetId = asset.getId();
    // Binds into getView(), so this must run while the fragment's view exists.
    bindAsset(getView(), asset);
  }

  void bindAsset(View view, MapAsset asset)
  {
    // Lookups are cached from the first view bound; later binds of that view reuse them.
    if (views == null) {
      views = new AssetViewHolder();
      views.titleView = (TextView) view.findViewById(R.id.asset_title);
      views.subtitleView = (TextView) view.findViewById(R.id.asset_tagline);
      views.detailView = (TextView) view.findViewById(R.id.asset_last_activity);
      views.imageView = (ImageView) view.findViewById(R.id.icon);
    }
    views.titleView.setText(asset.getTitle());
    views.subtitleView.setText(asset.getTagLine());
    views.detailView.setText(null); // clear previous detail text
    // Every field is reset here so colors and the placeholder image replace what an asset bound
    // earlier left.
    views.detailView.setTextColor(getResources().getColor(R.color.lightGray));
    views.imageView.setScaleType(ImageView.ScaleType.CENTER);
    views.imageView.setImageDrawable(getResources().getDrawable(R.drawable.white_picture_placeholder));
    views.imageView.setBackgroundColor(getResources().getColor(R.color.darkGreen));


    if (asset.isWifiSpot())
    {
      // Wifi spots replace the tagline with an access point label, and no post or photo is loaded
      // for them.
      String wifiText = asset.isMushroomWifi() ? getResources().getString(R.string.mushroom_access_point) : getResources().getString(R.string.regular_access_point);
      views.subtitleView.setText(wifiText);
      // Handlers from an asset bound earlier are taken off.
      views.imageView.setOnTouchListener(null);
      views.imageView.setOnClickListener(null);
      views.imageView.setClickable(false);
    } else {
      if (asset.isEvent()) {
        String formattedDate = asset.formatDateRange(getResources());
        views.detailView.setText(formattedDate);
        // Past events keep the date text but turn it red; other events keep the gray set above.
        if (asset.isPastEvent())
          views.detailView.setTextColor(getResources().getColor(R.color.red));
      } else {
        // Non-event assets show their latest post, loaded asynchronously through
        // MapCalloutPromptListener.
        Post.loadLatestAssetPostAsync(asset.getId(), new MapCalloutPromptListener(this));
      }

      // Reset before the photo load so a photo of an asset bound earlier does not count.
      hasPhoto = false;
      Post.loadLatestPhotoPostAsync(asset.getId(), new MapCalloutPhotoListener(this));

      // New handlers are set on every bind of a non-wifi asset; they receive only this fragment.
      views.imageView.setOnTouchListener(new MapCalloutTouchListener(this));
      views.imageView.setOnClickListener(new MapCalloutActionListener(this));
    }
  }
}
