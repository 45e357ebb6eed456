/*
 * Action provider whose popup shows the asset-add submenu; it keeps the base layout and supplies
 * only the menu resource.
 */
package com.cynefen.bimoo.providers;

import android.content.Context;

import com.cynefen.bimoo.R;

public class AssetAddActionProvider extends BaseActionProvider {

    public AssetAddActionProvider(Context context) {
        super(context);
    }

    @Override
    public int getMenuResId() {
        return R.menu.asset_add_action_sub_menu;
    }
}
