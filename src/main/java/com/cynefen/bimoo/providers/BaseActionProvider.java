/*
 * Builds a menu action view that opens a popup menu when tapped. Subclasses choose the layout and
 * the menu through getLayoutResId and getMenuResId. onCreateActionView inflates the layout and the
 * popup menu, attaches the stored item-click listener, and hooks a PopupMenuOpener to the view.
 */
package com.cynefen.bimoo.providers;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.cynefen.bimoo.R;

public abstract class BaseActionProvider extends ActionProvider {

    protected PopupMenu.OnMenuItemClickListener menuItemClickListener;
    protected PopupMenu popupMenu;

    public BaseActionProvider(Context context) {
        super(context);
    }

    public int getMenuResId() {
        return 0;
    }

    public int getLayoutResId() {
        return R.layout.asset_add_action_provider;
    }

    @Override
    public View onCreateActionView() {
        View overflow = LayoutInflater.from(super.getContext()).inflate(getLayoutResId(), null);
        popupMenu = new PopupMenu(super.getContext(), overflow);
        popupMenu.inflate(getMenuResId());
        // The listener is read only here, so setMenuItemClickListener must be called before the
        // action view is created for item clicks to reach it.
        popupMenu.setOnMenuItemClickListener(menuItemClickListener);
        // The popup is assigned above before the opener is attached, so a tap always finds it
        // built.
        overflow.setOnClickListener(new PopupMenuOpener(this));

        return overflow;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    public void setMenuItemClickListener(PopupMenu.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }
}
