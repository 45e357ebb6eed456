/*
 * Drives a settings screen as an expandable list with three groups: profile, interaction and
 * general. Group and row labels come from string arrays loaded once in the constructor.
 * getChildView hands each group to its own builder. Profile rows show a photo or a label with an
 * account value, interaction rows show switches that write back through SettingCheckedListener,
 * and general rows show a label with an optional placeholder. The account is fetched once and read
 * on every bind, so switch edits appear when rows redraw.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Account.Parish;
import com.cynefen.bimoo.models.Account.TripStatus;
import com.cynefen.bimoo.view.RoundedImageView;

public class SettingsAdapter extends BaseExpandableListAdapter {

  private LayoutInflater inflater;
  private Context context;
  private String[] groupTitles;
  private String[] profileTitles;
  private String[] interactionTitles;
  private String[] generalTitles;
  private final View.OnClickListener photoClickListener;
  /**
   * Package-private so that SettingCheckedListener can update it; captured once from
   * Account.getCurrent in the constructor.
   */
  Account account;
  private String placeholder;
  private int imageSize;
  /**
   * Bitmap given through setPhoto. While it is null, the photo row loads the account thumbnail
   * from its URL instead.
   */
  private Bitmap photo;

  public SettingsAdapter(
      Context context,
      String placeholder,
      View.OnClickListener clickListener) {

    this.context = context;
    this.placeholder = placeholder;
    this.photoClickListener = clickListener;
    inflater = LayoutInflater.from(context);
    loadStringArrays();
    imageSize = (int) context.getResources().getDimension(R.dimen.profile_image_dimension);
    account = Account.getCurrent();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    Object result = null;
    switch (groupPosition) {
      case 0:
        result = profileTitles[childPosition];
        break;
      case 1:
        result = interactionTitles[childPosition];
        break;
      case 2:
        result = generalTitles[childPosition];
        break;
    }
    return result;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(
      int groupPosition,
      int childPosition,
      boolean isLastChild,
      View convertView,
      ViewGroup parent) {

    // The row label is the title string at this position in the group's array.
    String title = getChild(groupPosition, childPosition).toString();
    View result = convertView;
    switch (groupPosition) {
      case 0:
        result = this.buildProfileView(convertView, title, childPosition);
        break;
      case 1:
        result = this.buildInteractionView(convertView, title, childPosition);
        break;
      case 2:
        result = this.buildPlainTwoPaneView(convertView, title, childPosition);
        break;
    }
    return result;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    int result = 0;
    switch (groupPosition) {
      case 0:
        result = profileTitles.length;
        break;
      case 1:
        result = interactionTitles.length;
        break;
      case 2:
        result = generalTitles.length;
        break;
    }
    return result;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return getGroupTitle(groupPosition);
  }

  public String getGroupTitle(int groupPosition) {
    return groupTitles[groupPosition];
  }

  @Override
  public int getGroupCount() {
    return groupTitles.length;
  }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    super.onGroupCollapsed(groupPosition);
  }

  @Override
  public void onGroupExpanded(int groupPosition) {
    super.onGroupExpanded(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(
      int groupPosition,
      boolean isExpanded,
      View convertView,
      ViewGroup parent) {

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_section, null);
      SectionHolder holder = new SectionHolder();
      holder.title = (TextView) convertView.findViewById(R.id.section);
      convertView.setTag(holder);
    }
    SectionHolder holder = (SectionHolder) convertView.getTag();
    holder.title.setText(getGroupTitle(groupPosition));
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Rows are selectable unless blocked below. The first row of the profile and general groups
    // never is. Profile rows 2 to 4 are selectable only while the trip is not completed, e.g.
    // group 0 row 3 returns false after completion.
    boolean result = true;
    if (childPosition == 0 &&
        (groupPosition == 0 || groupPosition == 2)) {
      result = false;
    } else if (groupPosition == 0 &&
        (childPosition == 2 ||
            childPosition == 3 ||
            childPosition == 4)) {
      result = !account.isTripCompleted();
    }
    return result;
  }

  private View buildProfileView(View convertView, String title, int childPosition) {
    View result = null;
    // Profile row 1 holds the photo; every other profile row, including row 0 with the display
    // name, uses the two-pane layout.
    if (childPosition != 1) {
      result = this.buildTwoPaneView(convertView, title, childPosition);
    } else {
      result = this.buildProfilePhotoView(convertView, title);
    }
    return result;
  }

  private View buildProfilePhotoView(View convertView, String title) {
    // A recycled view is reused only if it was inflated as a photo row; otherwise a new photo row
    // is inflated.
    if (convertView == null || !(convertView.getTag() instanceof ProfilePhotoHolder)) {
      convertView = inflater.inflate(R.layout.list_item_setting_profile_photo, null);
      ProfilePhotoHolder holder = new ProfilePhotoHolder();
      holder.primaryLabel = (TextView) convertView.findViewById(R.id.primaryLabel);
      holder.photo = (RoundedImageView) convertView.findViewById(R.id.profilePhoto);
      convertView.setTag(holder);
    }
    ProfilePhotoHolder holder = (ProfilePhotoHolder) convertView.getTag();
    holder.primaryLabel.setTextColor(Color.BLACK);
    holder.primaryLabel.setText(title);
    holder.photo.setOnClickListener(photoClickListener);
    if (photo == null) {
      // Loads the account thumbnail cropped to imageSize on both sides, passing the default
      // profile drawable and no callback.
      PhotoController.getInstance().loadCroppedImage(
          account.getThumbnailUrl(),
          R.drawable.profile,
          holder.photo,
          imageSize,
          imageSize,
          null);
    } else {
      // A NullPointerException while showing the set bitmap is logged to Crashlytics rather than
      // thrown.
      try {
        holder.photo.setCornerRadius(imageSize);
        holder.photo.setImageBitmap(photo);
      } catch (NullPointerException e) {
        Crashlytics.logException(e);
      }
    }
    return convertView;
  }

  private View buildTwoPaneView(
      View convertView,
      String title,
      int childPosition) {

    if (convertView == null || !(convertView.getTag() instanceof TwoPaneHolder)) {
      convertView = inflater.inflate(R.layout.list_item_setting_two_pane, null);
      TwoPaneHolder holder = new TwoPaneHolder();
      holder.primaryLabel = (TextView) convertView.findViewById(R.id.primaryLabel);
      holder.secondaryLabel = (TextView) convertView.findViewById(R.id.secondaryLabel);
      convertView.setTag(holder);
    }
    TwoPaneHolder holder = (TwoPaneHolder) convertView.getTag();
    // Every bind starts from defaults (black label, none-provided value), because a recycled view
    // carries the previous row's text and color.
    holder.primaryLabel.setTextColor(Color.BLACK);
    String none = context.getResources().getString(R.string.none_provided);
    holder.secondaryLabel.setText(none);
    holder.primaryLabel.setText(title);
    // Row 0 is a greyed row showing the account's display name.
    if (childPosition == 0) {
      holder.primaryLabel.setTextColor(Color.LTGRAY);
      holder.secondaryLabel.setText(account.getDisplayName());
    }
    // Rows 2 to 4 turn grey once the trip is completed, matching the selectability rule in
    // isChildSelectable.
    int color = Color.LTGRAY;
    if (!account.isTripCompleted()) {
      color = Color.BLACK;
    }
    if (childPosition == 2) {
      // The account picks the dream experience text from the dreams string array.
      holder.secondaryLabel.setText(
          account.pickForDreamExperience(
              context.getResources().getStringArray(R.array.dreams)));
      holder.primaryLabel.setTextColor(color);
    } else if (childPosition == 4) {
      Parish parish = account.getParish();
      // An UNKNOWN parish leaves the none-provided text with a black label.
      if (parish != Parish.UNKNOWN) {
        // The array is indexed by ordinal minus one, so the constant at ordinal 1 maps to entry 0,
        // and ordinal 5 maps to entry 4.
        String parishText = getArrayString(
            R.array.parishes,
            parish.ordinal() - 1);
        holder.secondaryLabel.setText(parishText);
        holder.primaryLabel.setTextColor(color);
      }
    } else if (childPosition == 3) {
      TripStatus tripStatus = account.getTripStatus();
      // Trip status follows the same rule as parish: UNKNOWN keeps the default text, and other
      // values index their array at ordinal minus one.
      if (tripStatus != TripStatus.UNKNOWN) {
        String tripStatusText = getArrayString(
            R.array.trip_statuses,
            tripStatus.ordinal() - 1);
        holder.secondaryLabel.setText(tripStatusText);
        holder.primaryLabel.setTextColor(color);
      }
    }
    return convertView;
  }

  private String getArrayString(int arrayResId, int position) {
    // Returns an empty string when position falls outside the array, e.g. -1 or the array length,
    // after logging the exception.
    String result = "";
    String[] strings;
    try {
      strings = context.getResources().getStringArray(arrayResId);
      result = strings[position];
    } catch (IndexOutOfBoundsException e) {
      Crashlytics.logException(e);
    }
    return result;
  }

  private View buildInteractionView(View convertView, String title, int childPosition) {
    if (convertView == null || !(convertView.getTag() instanceof SwitchHolder)) {
      convertView = inflater.inflate(R.layout.list_item_setting_interaction, null);
      SwitchHolder holder = new SwitchHolder();
      holder.label = (TextView) convertView.findViewById(R.id.primaryLabel);
      holder.switchView = (SwitchCompat) convertView.findViewById(R.id.switchView);
      convertView.setTag(holder);
    }
    SwitchHolder holder = (SwitchHolder) convertView.getTag();
    holder.label.setText(title);
    // The old listener is detached before setChecked. Otherwise, setting a recycled switch would
    // fire the previous row's listener and write this value into another setting, marking the
    // account dirty.
    holder.switchView.setOnCheckedChangeListener(null);
    switch (childPosition) {
      case 0:
        holder.switchView.setChecked(account.isMailAlertsEnabled());
        break;
      case 1:
        holder.switchView.setChecked(account.isForumAlertsEnabled());
        break;
      case 2:
        holder.switchView.setChecked(account.isRelevancyEnabled());
        break;
    }
    // A new listener for this row index is attached only after the state is set, so only later
    // user toggles reach the account.
    holder.switchView.setOnCheckedChangeListener(new SettingCheckedListener(this, childPosition));
    return convertView;
  }

  private View buildPlainTwoPaneView(View convertView, String title, int childPosition) {

    if (convertView == null || !(convertView.getTag() instanceof TwoPaneHolder)) {
      convertView = inflater.inflate(R.layout.list_item_setting_two_pane, null);
      TwoPaneHolder holder = new TwoPaneHolder();
      holder.primaryLabel = (TextView) convertView.findViewById(R.id.primaryLabel);
      holder.secondaryLabel = (TextView) convertView.findViewById(R.id.secondaryLabel);
      convertView.setTag(holder);
    }
    TwoPaneHolder holder = (TwoPaneHolder) convertView.getTag();
    holder.primaryLabel.setTextColor(Color.BLACK);
    // General rows show no value, except row 0, which shows the constructor's placeholder next to
    // a grey label.
    holder.secondaryLabel.setText(null);
    holder.primaryLabel.setText(title);
    if (childPosition == 0) {
      holder.primaryLabel.setTextColor(Color.LTGRAY);
      holder.secondaryLabel.setText(placeholder);
    }
    return convertView;
  }

  /**
   * Must run before any count or label lookup, since getGroupCount and getChildrenCount return the
   * lengths of these arrays.
   */
  private void loadStringArrays() {
    Resources res = context.getResources();
    groupTitles = res.getStringArray(R.array.setting_group_titles);
    profileTitles = res.getStringArray(R.array.setting_profile_titles);
    interactionTitles = res.getStringArray(R.array.setting_interaction_titles);
    generalTitles = res.getStringArray(R.array.setting_general_titles);
  }

  /**
   * Later binds of the photo row show this bitmap instead of the loaded thumbnail; passing null
   * returns to loading by URL.
   */
  public void setPhoto(Bitmap photo) {
    this.photo = photo;
  }

}
