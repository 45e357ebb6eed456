package com.cynefen.bimoo.controllers;

import java.util.HashMap;

/**
 * Error details carrying the given message
 *
 */
class PubnubController$5 extends HashMap<String, String> {
    PubnubController$5(final PubnubController this$0, final String val$msg) {
        super();
        this.this$0 = this$0;
        this.val$msg = val$msg;
        // Uses the same "PubnubController" key as the fixed-text variant, with the caller's
        // message as the value.
        put("PubnubController", val$msg);
    }

    final PubnubController this$0;
    final String val$msg;
}
