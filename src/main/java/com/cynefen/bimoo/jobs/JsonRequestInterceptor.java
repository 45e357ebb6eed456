/*
 * Adds the JSON content type, the user agent, English language and the token Authorization header
 * to every outgoing request, plus a CURRENT_USER header with the user id once the current account
 * has completed registration.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Account;

import retrofit.RequestInterceptor;

class JsonRequestInterceptor implements RequestInterceptor {

    final JsonTokenApiClient owner;
    final String userAgent;
    final String authorization;

    JsonRequestInterceptor(JsonTokenApiClient owner, String userAgent, String token) {
        this.owner = owner;
        this.userAgent = userAgent;
        this.authorization = token;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.addHeader("User-Agent", userAgent);
        request.addHeader("Accept-Language", "en, en-us");
        request.addHeader("Authorization", authorization);
        // Read per request, so a registration finished after the client was built is picked up on
        // the next call.
        Account acct = Account.getCurrent();
        if (acct.isRegistrationCompleted()) {
            request.addHeader("CURRENT_USER", String.valueOf(acct.getUserId()));
        }
    }
}
