/*
 * Base activity whose only addition is to supply the activity_plain layout to EventBusActivity.
 */
package com.cynefen.bimoo.activities;

import com.cynefen.bimoo.R;

public abstract class PlainActivity extends EventBusActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plain;
    }

}
