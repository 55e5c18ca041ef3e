/*
 * Typed settings stored in one private SharedPreferences file named by PREFS. Each static Pref
 * pairs a key with a default, and the default's runtime type picks which typed SharedPreferences
 * getter and putter are used. prefs() looks the file up through Utils.getApp() on every call, so
 * Utils.init must have run before any get() or put(). clearUser resets the four sign-in values
 * through the same put() path and leaves isFirst, isGetPermission, lastQuestTime and splashAdIndex
 * alone.
 */
package com.belvelia.zc.model_comm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login state, each behind a holder with get() and put(). Values
 * live in SharedPreferences; get() never returns null but the holder's default.
 */
public class AppConfig {
    private static final String PREFS = "app_config";

    public static final Pref<Boolean> Login = new Pref<>("login", false);
    public static final Pref<String> Token = new Pref<>("token", "");
    public static final Pref<Integer> bindZFB = new Pref<>("bind_zfb", 0);
    public static final Pref<Boolean> isFirst = new Pref<>("is_first", true);
    public static final Pref<Boolean> isGetPermission = new Pref<>("is_get_permission", false);
    public static final Pref<Long> lastQuestTime = new Pref<>("last_quest_time", 0L);
    public static final Pref<Integer> splashAdIndex = new Pref<>("splash_ad_index", 0);
    public static final Pref<String> userID = new Pref<>("user_id", "");

    /** Forgets the signed-in user; the agreement and permission state stay. */
    public static void clearUser() {
        Login.put(false);
        Token.put("");
        userID.put("");
        bindZFB.put(0);
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Pref<T> {
        private final String key;
        private final T def;

        Pref(String key, T def) {
            this.key = key;
            this.def = def;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            SharedPreferences sp = prefs();
            // A key never written answers the default at once; for example isFirst reads true on a
            // fresh install until something puts a value.
            if (!sp.contains(key)) return def;
            Object v;
            // The read is chosen by the default's class, not by what was stored, so a key has to
            // be written with its default's type; SharedPreferences throws ClassCastException
            // when, say, an int key is read as a boolean.
            if (def instanceof Boolean) v = sp.getBoolean(key, (Boolean) def);
            else if (def instanceof Integer) v = sp.getInt(key, (Integer) def);
            else if (def instanceof Long) v = sp.getLong(key, (Long) def);
            else v = sp.getString(key, (String) def);
            return v == null ? def : (T) v;
        }

        public void put(T value) {
            SharedPreferences.Editor e = prefs().edit();
            // Putting null removes the key, so the next get() falls back to the default again.
            if (value == null) e.remove(key);
            else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) e.putInt(key, (Integer) value);
            else if (value instanceof Long) e.putLong(key, (Long) value);
            else e.putString(key, value.toString());
            // apply() writes to disk in the background but updates the in-memory values at once,
            // so a get() straight after sees the new value.
            e.apply();
        }
    }
}
