/*
 * Writes a toggled settings switch back to the adapter's account. Index 0 sets mail alerts, 1 sets
 * forum alerts and 2 sets relevancy. After every change the account is marked dirty, including for
 * an index outside 0 to 2.
 */
package com.cynefen.bimoo.adapter;

import android.widget.CompoundButton;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

  /**
   * Row position within the interaction group, fixed when SettingsAdapter binds the switch.
   */
  int settingIndex;
  SettingsAdapter adapter;
  SettingCheckedListener(SettingsAdapter adapter, int settingIndex) {
    this.adapter = adapter;
    this.settingIndex = settingIndex;
  }
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (settingIndex) {
      case 0:
        adapter.account.setMailAlertsEnabled(isChecked);
        break;
      case 1:
        adapter.account.setForumAlertsEnabled(isChecked);
        break;
      case 2:
        adapter.account.setRelevancyEnabled(isChecked);
        break;
    }
    adapter.account.setDirty(true);
  }
}
