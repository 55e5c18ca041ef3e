/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the SDK's key-value store (one SharedPreferences file of the application). */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtil {
    public static final String FILE_NAME = "xm_opensdk_sp";
    private static SharedPreferencesUtil instance;

    private final Context appContext;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context appContext) {
        this.appContext = appContext;
        this.sp = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The store of the context's application (when null is passed: the SDK's context, else the store last used). */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        Context c = context != null ? context : CommonRequest.getInstanse().getContext();
        if (c == null && instance != null) return instance;
        if (c == null) throw new IllegalStateException("no context: the SDK is not initialised");
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (instance == null || instance.appContext != app) instance = new SharedPreferencesUtil(app);
        return instance;
    }

    /** The stored text ("" when there is none). */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /** The stored set of ids (empty, never null, when there is none or it does not hold numbers). */
    public Set<Long> getHashSet(String key) {
        Set<Long> out = new HashSet<>();
        for (String s : sp.getStringSet(key, new HashSet<>())) {
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // not an id: skipped
            }
        }
        return out;
    }

    public void removeByKey(String key) {
        sp.edit().remove(key).apply();
    }
}
