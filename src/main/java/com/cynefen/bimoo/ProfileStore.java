/*
 * Holds the user's Account in one process-wide instance, backed by a private shared-preferences
 * file that stores the account under the profile key as an ObjectCodec string. init must run first
 * to supply the preferences. getProfile then decodes once and caches the result, setProfile
 * changes only the cached copy, and saveProfile both caches and writes it.
 */
package com.cynefen.bimoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Account;

import java.io.IOException;

public class ProfileStore {

    private static final String TAG = ProfileStore.class.getSimpleName();

    private static ProfileStore instance;

    private Context context;
    private SharedPreferences preferences;

    private Account profile;

    private ProfileStore() { }

    /**
     * synchronized keeps two threads from each creating an instance.
     */
    public static synchronized ProfileStore getInstance() {
        if (instance == null)
            instance = new ProfileStore();
        return instance;
    }

    public void init(Context context) {
        // Only the first call's context is kept, and later calls do nothing.
        if (this.context == null) {
            this.context = context;
            preferences = this.context.getSharedPreferences("com.cynefen.bimoo.custom", Context.MODE_PRIVATE);
        }
    }

    public Account getProfile() {
        try {
            // A missing key decodes to null and is replaced by a new empty Account. If decoding
            // throws, the error is logged, profile stays null and the next call tries again.
            if (profile == null) {
                profile = (Account) ObjectCodec.decode(preferences.getString("profile", null));
                if (profile == null)
                    profile = new Account();
            }
        }
        catch (IOException e) {
            Crashlytics.log(Log.ERROR, TAG,"Get User Profile IOException");
            Crashlytics.logException(e);
        }
        catch (ClassNotFoundException e) {
            Crashlytics.log(Log.ERROR, TAG,"Get User Profile ClassNotFoundException");
            Crashlytics.logException(e);
        }
        catch (Exception e) {
            Crashlytics.log(Log.ERROR, TAG,"Get User Profile Exception");
            Crashlytics.logException(e);
        }
        return profile;
    }

    public void setProfile(Account account) {
        profile = account;
    }

    public void saveProfile(Account account) {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // The cached profile is replaced before encoding, so it changes even if encoding
            // fails, and the commit then runs with nothing written.
            profile = account;
            editor.putString("profile", ObjectCodec.encode(profile));
        }
        catch (Exception e) {
            Crashlytics.log("Save User Profile Exception");
            Crashlytics.logException(e);
        }
        editor.commit();
    }

    public void clearPreference(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Writes an empty string rather than removing the key, so hasPreference still returns
            // true for that key.
            editor.putString(key, "");
        }
        catch (Exception e) {
            Crashlytics.log("Failed to save app index uri");
            Crashlytics.logException(e);
        }
        editor.commit();
    }

    public boolean hasPreference(String key) {
        return preferences.contains(key);
    }

}
