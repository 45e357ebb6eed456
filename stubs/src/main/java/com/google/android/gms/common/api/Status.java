// Stand-in for Google Play Services' Status (not served); e() is the success test the app calls.
package com.google.android.gms.common.api;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean e() {
        return this.statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + this.statusCode + "}";
    }
}
