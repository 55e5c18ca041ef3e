package com.ximalaya.ting.android.adsdk.bridge.importsdk;

/**
 * One structured log record: values are put under keys, toLog sends it.
 */
public interface IXmLogger {
    void put(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    String getLogContent();

    void toLog();
}
