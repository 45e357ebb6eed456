/*
 * Routes taps on settings list children by group: group 0 to option handling, group 1 to section
 * dismissal and group 2 to info handling, each with the child position.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.cynefen.bimoo.models.Account;

class SettingsChildClickListener implements ExpandableListView.OnChildClickListener {
    final SettingsFragment fragment;
    final Account account;

    SettingsChildClickListener(SettingsFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        if (groupPosition == 0) {
            // Options react only once the account's registration is complete; groups 1 and 2 have
            // no such check, and any other group is ignored.
            if (account.isRegistrationCompleted()) {
                fragment.handleOptionClick(childPosition);
            }
        } else if (groupPosition == 1) {
            fragment.dismissSection(childPosition);
        } else if (groupPosition == 2) {
            fragment.handleInfoClick(childPosition);
        }
        return false;
    }
}
