/*
 * Action provider for asset location that supplies its own action-view layout and its own submenu.
 * The base class reads both when the action view is created.
 */
package com.cynefen.bimoo.providers;

import android.content.Context;

import com.cynefen.bimoo.R;

public class AssetLocationActionProvider extends BaseActionProvider {

    public AssetLocationActionProvider(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.asset_location_action_provider;
    }

    @Override
    public int getMenuResId() {
        return R.menu.asset_location_action_sub_menu;
    }
}
