package com.cynefen.bimoo.controllers;

import java.util.HashMap;

/**
 * Error details for a message that is not a JSONObject
 *
 */
class NotJsonObjectErrorDetails extends HashMap<String, String> {
    NotJsonObjectErrorDetails(final PubnubController controller) {
        super();
        this.controller = controller;
        // The single entry is keyed by the controller name, and its fixed text tells which check
        // failed.
        put("PubnubController", "message is not an instance of JSONObject");
    }

    final PubnubController controller;
}
