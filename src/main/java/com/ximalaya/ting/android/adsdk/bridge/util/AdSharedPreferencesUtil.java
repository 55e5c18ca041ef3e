/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, so every SDK caller
 * reads and writes the same store. Reads return the given default, or null, when a key is absent.
 * Writes use apply(), which updates memory at once and writes to disk in the background.
 */
package com.ximalaya.ting.android.adsdk.bridge.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store (one SharedPreferences file).
 */
public final class AdSharedPreferencesUtil {
    private static final String FILE_NAME = "xm_ad_sdk_preferences";
    /**
     * Volatile so the double-checked lock in getInstance() never hands out a half-built instance.
     */
    private static volatile AdSharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private AdSharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AdSharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSharedPreferencesUtil.class) {
                if (instance == null) {
                    // The application context is held so the singleton does not keep an activity
                    // alive. The passed context is used only when no application context is
                    // available. The first caller's context is the one kept.
                    Context appContext = context.getApplicationContext();
                    instance = new AdSharedPreferencesUtil(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    /**
     * @return the value, or null when there is none
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        // Writing a null value through putString removes the key.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void removeByKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
