/*
 * Adds the JSON content type, the user agent, English language and the token Authorization header
 * to each request from TokenApiClient. It adds a CURRENT_USER header with the user id only after
 * the current account finishes registration.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Account;

import retrofit.RequestInterceptor;

class TokenRequestInterceptor implements RequestInterceptor {

    final TokenApiClient owner;
    final String userAgent;
    final String authorization;

    TokenRequestInterceptor(TokenApiClient owner, String userAgent, String token) {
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
        // Looked up per request, so the header appears on the first call after registration
        // completes.
        Account acct = Account.getCurrent();
        if (acct.isRegistrationCompleted()) {
            request.addHeader("CURRENT_USER", String.valueOf(acct.getUserId()));
        }
    }
}
