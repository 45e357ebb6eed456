/*
 * Click listener that shows the popup menu built by its action provider's onCreateActionView.
 */
package com.cynefen.bimoo.providers;

import android.view.View;

class PopupMenuOpener implements View.OnClickListener {

    final BaseActionProvider actionProvider;

    PopupMenuOpener(BaseActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    @Override
    public void onClick(View anchor) {
        this.actionProvider.popupMenu.show();
    }
}
