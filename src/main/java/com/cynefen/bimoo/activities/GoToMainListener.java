/*
 * Dialog button listener that starts MainActivity from the given drawer activity, whichever button
 * was pressed; the intent carries no extras or flags.
 */
package com.cynefen.bimoo.activities;

import android.content.DialogInterface;
import android.content.Intent;

class GoToMainListener implements DialogInterface.OnClickListener {

    final DrawerActivity activity;

    GoToMainListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
    }

}
