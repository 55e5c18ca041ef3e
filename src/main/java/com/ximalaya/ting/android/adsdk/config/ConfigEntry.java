/*
 * Holds one queued callback lookup: its key, callback, default value, and the value type used to
 * choose how it is read.
 */
package com.ximalaya.ting.android.adsdk.config;

/**
 * 配置条目
 */
final class ConfigEntry<T> {
    public String key;
    public ConfigCallback<T> callback;
    public T value;
    public Class<T> type;

    public ConfigEntry(String key, ConfigCallback<T> callback, Class<T> type) {
        this.key = key;
        this.callback = callback;
        this.type = type;
    }
}
