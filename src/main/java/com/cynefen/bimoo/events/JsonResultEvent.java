package com.cynefen.bimoo.events;

import org.json.JSONObject;

/**
 * A Pubnub message of a known type and version; the code is its message type id (mtid).
 */
public class JsonResultEvent {

    private final int code;

    private final JSONObject json;

    public JsonResultEvent(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    public int getCode() {
        return this.code;
    }

    public JSONObject getJson() {
        return this.json;
    }
}
