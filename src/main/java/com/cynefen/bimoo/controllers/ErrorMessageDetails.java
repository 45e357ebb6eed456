/*
 * A one-entry string map of error details: the key "PubnubController" maps to the given message,
 * which is also kept alongside its controller.
 */
package com.cynefen.bimoo.controllers;

import java.util.HashMap;

/**
 * Error details carrying the given message
 *
 */
class ErrorMessageDetails extends HashMap<String, String> {
    ErrorMessageDetails(final PubnubController controller, final String message) {
        super();
        this.controller = controller;
        this.message = message;
        // HashMap accepts null values, so a null message is stored under the key as it is.
        put("PubnubController", message);
    }

    final PubnubController controller;
    final String message;
}
