package com.cynefen.bimoo;

import java.util.HashMap;

/**
 * Formats text with args once, at construction, and stores the result under the single key "JOBS".
 */
class JobLogPayload extends HashMap<String, String> {
    final JobQueueLogger logger;
    final String text;
    final Object[] args;

    JobLogPayload(JobQueueLogger logger, String text, Object[] args) {
        this.logger = logger;
        this.text = text;
        this.args = args;
        // String.format throws if the format and arguments do not match.
        put("JOBS", String.format(text, args));
    }
}
