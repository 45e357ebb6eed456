/*
 * Holds one lazily built RestAdapter for the Cloudinary upload endpoint. It has no request
 * interceptor, so its calls carry none of the token or user headers the other clients add.
 */
package com.cynefen.bimoo.jobs;

import retrofit.RestAdapter;

public class PublicApiClient {

    private static PublicApiClient instance;
    private RestAdapter restAdapter;

    public static synchronized PublicApiClient getInstance() {
        if (instance == null) {
            instance = new PublicApiClient();
            instance.initAdapter();
        }
        return instance;
    }

    private PublicApiClient() {
    }

    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    private void initAdapter() {
        RestAdapter.LogLevel logLevel = AppConfig.isServiceDebugging() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
        // Upload URL "U" and name "N" give the endpoint "U/N".
        String endpoint = String.format("%s/%s", AppConfig.getCloudinaryUploadUrl(), AppConfig.getCloudinaryName());
        restAdapter = new RestAdapter.Builder().setEndpoint(endpoint).setLogLevel(logLevel).build();
    }
}
