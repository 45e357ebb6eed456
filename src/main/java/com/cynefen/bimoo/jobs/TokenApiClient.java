/*
 * Holds one lazily built RestAdapter for the API base URL whose requests carry the device token
 * and app user agent, using the default converter. refresh rebuilds the adapter from the current
 * config and package info, so a caller must call getRestAdapter again afterwards to use the new
 * one.
 */
package com.cynefen.bimoo.jobs;

import android.content.pm.PackageInfo;

import com.cynefen.bimoo.BimooApplication;

import retrofit.RestAdapter;

public class TokenApiClient {

    private static TokenApiClient instance;
    private RestAdapter restAdapter;

    public static synchronized TokenApiClient getInstance() {
        if (instance == null) {
            instance = new TokenApiClient();
            instance.initAdapter();
        }
        return instance;
    }

    private TokenApiClient() {
    }

    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    public void refresh() {
        // Replaces the adapter field only; adapters handed out earlier keep the old token and
        // settings.
        initAdapter();
    }

    private void initAdapter() {
        // Wraps the configured token as Token token="<value>".
        String token = String.format("Token token=\"%s\"", AppConfig.getDeviceAccessToken());
        PackageInfo packageInfo = BimooApplication.getInstance().getAppPackageInfo();
        String userAgent = String.format("%s/%s", packageInfo.packageName, packageInfo.versionName);
        TokenRequestInterceptor requestInterceptor = new TokenRequestInterceptor(this, userAgent, token);
        RestAdapter.LogLevel logLevel = AppConfig.isServiceDebugging() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
        restAdapter = new RestAdapter.Builder().setEndpoint(AppConfig.getApiBaseUrl()).setLogLevel(logLevel).setRequestInterceptor(requestInterceptor).build();
    }
}
