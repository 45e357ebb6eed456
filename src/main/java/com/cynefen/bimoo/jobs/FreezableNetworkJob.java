/*
 * Base for network jobs that are persisted and wait for connectivity. Each run first requires a
 * completed account registration, then builds the token-authenticated REST client for the stored
 * interface class. It also provides SHA-1 hex signing and a logging hook for network errors.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.models.Account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit.RetrofitError;

public abstract class FreezableNetworkJob<T> extends BaseJob<T> {

    protected FreezableNetworkJob(Class<T> apiClient) {
        this(apiClient, 250);
    }

    protected FreezableNetworkJob(Class<T> apiClient, int priority) {
        // Persisted jobs survive app restarts, and requireNetwork holds them in the queue until a
        // connection exists.
        super(apiClient, new Params(priority).requireNetwork().persist());
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        if (!Account.getCurrent().isRegistrationCompleted()) {
            // BaseJob never re-runs on a throwable, so an unregistered account causes the job to
            // be logged and dropped.
            throw new Exception("Not Registered");
        }

        client = TokenApiClient.getInstance().getRestAdapter().create(clazz);
    }

    public String sha1(String input) {
        String sha1 = null;
        try {
            MessageDigest msgDst = MessageDigest.getInstance("SHA-1");
            msgDst.reset();
            msgDst.update(input.getBytes());
            byte[] digest = msgDst.digest();
            StringBuilder buffer = new StringBuilder();
            String hex;

            for(byte dig : digest) {
                // Adding 256 forces three hex digits, and substring(1) keeps the last two. For
                // example, byte -1 becomes 255+256=511, "1ff", then "ff"; byte 5 becomes 261,
                // "105", then "05".
                hex = Integer.toString((dig & 0XFF) + 256, 16).substring(1);
                buffer.append(hex);
            }
            sha1 = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Crashlytics.logException(e);
        }

        // Null is returned only when the SHA-1 algorithm is unavailable. The input is hashed using
        // the platform default charset.
        return sha1;
    }

    protected void onNetworkError(RetrofitError error) {
        Crashlytics.log(getClass().getSimpleName());
        Crashlytics.logException(error);
    }
}
