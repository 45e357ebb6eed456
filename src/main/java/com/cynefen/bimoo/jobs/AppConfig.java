/*
 * Loads app settings once, when the class is first used: base.properties is read from the
 * classpath, then config.properties is merged over it, so a key in both takes the config value.
 * Every getter reads that single shared table, and nothing writes to it after initialization.
 * Boolean getters use Boolean.valueOf, so a missing key or any text other than "true" (in any
 * case) reads as false. The int getters throw NumberFormatException on a missing or non-numeric
 * value.
 */
package com.cynefen.bimoo.jobs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public final class AppConfig {

    private static final Properties properties;
    static {
        properties = new Properties();
        try {
            // base.properties goes first so the putAll below can override its entries.
            properties.load(AppConfig.class.getClassLoader().getResourceAsStream("base.properties"));
            Properties props = new Properties();
            props.load(AppConfig.class.getClassLoader().getResourceAsStream("config.properties"));
            properties.putAll(props);
            AppConfig.validateProperties();
        } catch (IOException e) {
            // An IOException aborts class initialization, and later uses of the class then fail
            // with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private static void validateProperties() {
        for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            properties.getProperty(key);
        }
    }

    public static boolean isJobDebugging() {
        return Boolean.valueOf(properties.getProperty("enable_job_debugging"));
    }

    public static String getApiBaseUrl() {
        return properties.getProperty("api_base_url");
    }

    public static String getApiRootUrl() {
        // Removes every "/api" occurrence, not only a trailing one: "x/api" becomes "x".
        return getApiBaseUrl().replace("/api", "");
    }

    public static String getGcmSenderId() {
        return properties.getProperty("gcm_sender_id");
    }

    public static String getFlurryId() {
        return properties.getProperty("flurry_id");
    }

    public static boolean isServiceDebugging() {
        return Boolean.valueOf(properties.getProperty("enable_service_debugging"));
    }

    public static boolean isLogSql() {
        return Boolean.valueOf(properties.getProperty("log_sql"));
    }

    public static boolean isFlurryDebugging() {
        return Boolean.valueOf(properties.getProperty("flurry_enabled_debugging"));
    }

    public static String getCloudinaryUploadUrl() {
        return properties.getProperty("cloudinary_upload_url");
    }

    public static String getCloudinaryImageUrlPrefix() {
        // With cloudinary_fetch_url "F" and cloudinary_name "N" this gives "F/N/image/upload/"; a
        // missing key appears as the text "null".
        return String.format("%s/%s/image/upload/", properties.getProperty("cloudinary_fetch_url"), getCloudinaryName());
    }

    public static String getCloudinaryName() {
        return properties.getProperty("cloudinary_name");
    }

    public static String getCloudinaryApiKey() {
        return properties.getProperty("cloudinary_api_key");
    }

    public static String getPubnubOrigin() {
        return properties.getProperty("pubnub_origin");
    }

    public static String getPubnubSubscriptionKey() {
        return properties.getProperty("pubnub_subscription_key");
    }

    public static String getDeviceAccessToken() {
        return properties.getProperty("device_access_token");
    }

    public static boolean isPicassoRibbonEnabled() {
        return Boolean.valueOf(properties.getProperty("enable_picasso_ribbon"));
    }

    public static int getChatRequestTimeout() {
        // A missing or non-numeric value throws NumberFormatException at each call.
        return Integer.valueOf(properties.getProperty("chat_request_timeout"));
    }

    public static int getPhotoFetchSize() {
        return Integer.valueOf(properties.getProperty("photo_fetch_size"));
    }

    public static String getAppsFlyerId() {
        return properties.getProperty("apps_flyer_id");
    }

}
