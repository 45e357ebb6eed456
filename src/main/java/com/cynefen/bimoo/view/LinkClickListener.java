/*
 * Callback that receives a clicked link's URL in place of LinkSpan's default deep-link handling.
 */
package com.cynefen.bimoo.view;

public interface LinkClickListener {
    void onLinkClicked(String url);
}
