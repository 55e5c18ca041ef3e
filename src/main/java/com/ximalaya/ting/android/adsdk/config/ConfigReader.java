/*
 * Declares typed configuration lookups in two forms for int, boolean, float, String and
 * JSONObject: a blocking getter that returns the value and a callback getter that delivers it
 * through ConfigCallback.
 */
package com.ximalaya.ting.android.adsdk.config;

import org.json.JSONObject;

/**
 * 配置中心读取
 */
public interface ConfigReader {
    int getInt(String key, int defaultValue);

    void getInt(String key, int defaultValue, ConfigCallback<Integer> callback);

    boolean getBoolean(String key, boolean defaultValue);

    void getBoolean(String key, boolean defaultValue, ConfigCallback<Boolean> callback);

    float getFloat(String key, float defaultValue);

    void getFloat(String key, float defaultValue, ConfigCallback<Float> callback);

    String getString(String key);

    void getString(String key, ConfigCallback<String> callback);

    JSONObject getJSONObject(String key);

    void getJSONObject(String key, JSONObject defaultValue, ConfigCallback<JSONObject> callback);
}
