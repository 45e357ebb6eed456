package com.cynefen.bimoo.controllers;

import java.util.HashMap;

/**
 * Error details for a message that is not a JSONObject
 *
 */
class PubnubController$4 extends HashMap<String, String> {
    PubnubController$4(final PubnubController this$0) {
        super();
        this.this$0 = this$0;
        // The single entry is keyed by the controller name, and its fixed text tells which check
        // failed.
        put("PubnubController", "message is not an instance of JSONObject");
    }

    final PubnubController this$0;
}
