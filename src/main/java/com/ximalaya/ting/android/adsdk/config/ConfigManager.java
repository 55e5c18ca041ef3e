/*
 * Serves configuration values from one JSONObject that a loader passes to onConfigLoaded, as a
 * process-wide singleton. Blocking getters wait on lock until loaded is true. Callback getters
 * answer at once when json is set and otherwise queue a ConfigEntry in pending. onConfigLoaded
 * stores the object, wakes the waiters, and then calls flushPending, which replays each queued
 * entry against the new object on the thread that delivered the config.
 */
package com.ximalaya.ting.android.adsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager implements ConfigReader {
    /**
     * Lookups made through the callback getters while json is still null; the CopyOnWriteArrayList
     * lets flushPending copy it while other threads add to it.
     */
    private final List<ConfigEntry<?>> pending = new CopyOnWriteArrayList<>();
    /**
     * Volatile so waitForConfig's loop sees the change, and written under lock so the flag pairs
     * with notifyAll.
     */
    public volatile boolean loaded = false;
    /**
     * Monitor for the blocking getters: waitForConfig waits on it and onConfigLoaded notifies it.
     */
    public final Object lock = new Object();

    /**
     * Null until onConfigLoaded runs, which never stores null here.
     */
    public JSONObject json;

    /**
     * INSTANCE is created on first use of Holder, and JVM class initialisation runs that exactly
     * once.
     */
    public static final class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        private Holder() {
        }
    }

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * 配置加载完毕
     */
    public void onConfigLoaded(JSONObject jsonObject) {
        synchronized (lock) {
            // A null argument becomes an empty object, so every later read falls back to its
            // default instead of meeting null.
            this.json = jsonObject == null ? new JSONObject() : jsonObject;
            loaded = true;
            // Wakes every thread blocked in waitForConfig.
            lock.notifyAll();
        }
        // Runs after json is published and outside lock, so each queued callback reads the new
        // object.
        flushPending();
        saveConfig(this.json);
    }

    /**
     * 现在配置无效
     * 等下次配置更新以后再生效
     */
    private void invalidate() {
        synchronized (lock) {
            loaded = false;
        }
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    json = null;
                }
            }
        });
    }

    private void saveConfig(final JSONObject json) {
        TaskManager.getInstance().runNormal(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Gives an absolute path under the app's internal files directory, or an empty string for a
     * null context.
     */
    public static String getConfigPath(Context ctx) {
        if (ctx == null)
            return "";

        File f = new File(ctx.getFilesDir(), "xm_ad_sdk_config");
        return f.getAbsolutePath();
    }

    /**
     * Precondition: the caller holds lock, because Object.wait requires that monitor.
     */
    private void waitForConfig() {
        while (!loaded) {
            // In debug builds, a blocking read made before the config loads throws instead of
            // waiting.
            if (XmAdSdk.InstanceHolder.get().isDebug()) {
                throw new RuntimeException("建议使用异步方法获取配置中心值");
            }

            try {
                // Releases lock until notifyAll runs in onConfigLoaded, and the while loop checks
                // loaded again after every wakeup.
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        synchronized (lock) {
            waitForConfig();
        }
        // Only the wait is guarded by lock; json is read after the monitor is released.
        if (json != null) {
            return json.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Answers synchronously when json exists; otherwise queues the key with defaultValue so that
     * flushPending answers later. It synchronizes on this, the same monitor flushPending uses, so
     * an add and a flush never interleave.
     */
    @Override
    public final synchronized void getBoolean(String key, boolean defaultValue, ConfigCallback<Boolean> callback) {
        if (json != null) {
            callback.onResult(json.optBoolean(key, defaultValue));
            return;
        }
        ConfigEntry<Boolean> entry = new ConfigEntry<>(key, callback, Boolean.class);
        entry.value = defaultValue;
        pending.add(entry);
    }


    @Override
    public final int getInt(String key, int defaultValue) {
        synchronized (lock) {
            waitForConfig();
            return json != null ? json.optInt(key, defaultValue) : defaultValue;
        }
    }

    /**
     * Same answer-or-queue pattern as the boolean getter; optInt truncates numbers, so a stored
     * 3.7 yields 3.
     */
    @Override
    public final synchronized void getInt(String key, int defaultValue, ConfigCallback<Integer> callback) {
        if (json != null) {
            callback.onResult(json.optInt(key, defaultValue));
            return;
        }
        ConfigEntry<Integer> entry = new ConfigEntry<>(key, callback, Integer.class);
        entry.value = defaultValue;
        pending.add(entry);
    }


    @Override
    public final float getFloat(String key, float defaultValue) {
        synchronized (lock) {
            waitForConfig();
            // The float default is widened for optDouble and the result is narrowed back, so a
            // stored 0.1 returns as the nearest float.
            return (float) (json != null ? json.optDouble(key, defaultValue) : defaultValue);
        }
    }

    @Override
    public final synchronized void getFloat(String key, float defaultValue, ConfigCallback<Float> callback) {
        if (json != null) {
            callback.onResult((float) json.optDouble(key, defaultValue));
            return;
        }
        ConfigEntry<Float> entry = new ConfigEntry<>(key, callback, Float.class);
        entry.value = defaultValue;
        pending.add(entry);
    }

    @Override
    public final String getString(String key) {
        synchronized (lock) {
            waitForConfig();
            return json != null ? json.optString(key, null) : null;
        }
    }

    /**
     * Takes no default, so the queued entry's value stays null and a missing key later also yields
     * null.
     */
    @Override
    public final synchronized void getString(String key, ConfigCallback<String> callback) {
        if (json != null) {
            callback.onResult(json.optString(key, null));
            return;
        }
        pending.add(new ConfigEntry<>(key, callback, String.class));
    }

    @Override
    public final JSONObject getJSONObject(String key) {
        synchronized (lock) {
            waitForConfig();
            if (json != null) {
                // An absent key returns null at once and skips the string-parsing fallback.
                if (!json.has(key)) {
                    return null;
                }
                JSONObject obj = json.optJSONObject(key);
                if (obj != null) {
                    return obj;
                } else {
                    // A value stored as a string, such as {"a":1}, is parsed into an object; if
                    // parsing fails, the error is logged and null is returned.
                    String val = json.optString(key);
                    if (!TextUtils.isEmpty(val)) {
                        JSONObject objItem = null;
                        try {
                            objItem = new JSONObject(val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return objItem;
                    }
                }
            }
            // Reached when a non-object value has an empty string form.
            return null;
        }
    }

    /**
     * Unlike the blocking form, a missing, empty or unparseable value yields defaultValue instead
     * of null, and a present json always produces exactly one callback.
     */
    @Override
    public final synchronized void getJSONObject(String key, JSONObject defaultValue, ConfigCallback<JSONObject> callback) {
        if (json != null) {
            JSONObject obj = json.optJSONObject(key);
            if (obj != null) {
                callback.onResult(obj);
            } else {
                String val = json.optString(key);
                if (!TextUtils.isEmpty(val)) {
                    try {
                        JSONObject objItem = new JSONObject(val);
                        callback.onResult(objItem);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(defaultValue);
            }
            return;
        }
        ConfigEntry<JSONObject> entry = new ConfigEntry<>(key, callback, JSONObject.class);
        entry.value = defaultValue;
        pending.add(entry);
    }


    /**
     * CACHE 加载完成后刷新监听
     */
    @SuppressWarnings("WeakerAccess")
    public final synchronized void flushPending() {
        // Copies and then clears the queue before any callback runs, so callbacks work over a
        // fixed list.
        List<ConfigEntry<?>> refs = new ArrayList<>(pending);
        pending.clear();
        for (ConfigEntry<?> entry : refs) {
            // Dispatches on the stored type class; each unchecked cast matches the type the entry
            // was built with. Precondition: json must already be set, because entries are read
            // from it with no null check.
            if (Boolean.class.equals(entry.type)) {
                ((ConfigCallback<Boolean>) entry.callback).onResult(
                        json.optBoolean(entry.key, (Boolean) entry.value));
            } else if (Integer.class.equals(entry.type)) {
                ((ConfigCallback<Integer>) entry.callback).onResult(
                        json.optInt(entry.key, (Integer) entry.value));
            } else if (Float.class.equals(entry.type)) {
                ((ConfigCallback<Float>) entry.callback).onResult(
                        (float) json.optDouble(entry.key, (Float) entry.value));
            } else if (String.class.equals(entry.type)) {
                ((ConfigCallback<String>) entry.callback).onResult(
                        json.optString(entry.key, (String) entry.value));
            } else if (JSONObject.class.equals(entry.type)) {
                // A string value is parsed as an object; a missing, empty or unparseable value
                // gets the stored default.
                JSONObject obj = json.optJSONObject(entry.key);
                if (obj == null) {
                    String val = json.optString(entry.key);
                    if (!TextUtils.isEmpty(val)) {
                        try {
                            obj = new JSONObject(val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((ConfigCallback<JSONObject>) entry.callback).onResult(
                        obj != null ? obj : (JSONObject) entry.value);
            }
        }
        refs.clear();
    }
}
