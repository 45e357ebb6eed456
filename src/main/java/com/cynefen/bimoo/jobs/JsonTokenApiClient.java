/*
 * Holds one lazily built RestAdapter for the API base URL whose requests carry the device token
 * and app user agent, and whose bodies go through a StringGsonConverter. Nothing rebuilds the
 * adapter, so the token, user agent and log level are fixed at the first getInstance call.
 */
package com.cynefen.bimoo.jobs;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.converters.StringGsonConverter;

import retrofit.RestAdapter;

public class JsonTokenApiClient {

    private static JsonTokenApiClient instance;
    private RestAdapter restAdapter;

    public static synchronized JsonTokenApiClient getInstance() {
        if (instance == null) {
            instance = new JsonTokenApiClient();
            // Runs inside the synchronized method, so no other caller sees the instance before its
            // adapter exists.
            instance.initAdapter();
        }
        return instance;
    }

    private JsonTokenApiClient() {
    }

    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    private void initAdapter() {
        // Wraps the configured token as Token token="<value>".
        String token = String.format("Token token=\"%s\"", AppConfig.getDeviceAccessToken());
        PackageInfo packageInfo = BimooApplication.getInstance().getAppPackageInfo();
        // For package "a.b" at version "1.2" this is "a.b/1.2".
        String userAgent = String.format("%s/%s", packageInfo.packageName, packageInfo.versionName);
        JsonRequestInterceptor requestInterceptor = new JsonRequestInterceptor(this, userAgent, token);
        Gson gson = new GsonBuilder().create();
        RestAdapter.LogLevel logLevel = AppConfig.isServiceDebugging() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
        restAdapter = new RestAdapter.Builder().setEndpoint(AppConfig.getApiBaseUrl()).setLogLevel(logLevel).setRequestInterceptor(requestInterceptor)
                .setConverter(new StringGsonConverter(gson)).build();
    }
}
