package com.ximalaya.ting.android.adsdk.preload;

import java.util.Map;

/**
 * Result of a material download: each URL mapped to its cached file path.
 */
public interface MapResultCallback {
    void onResult(Map<String, String> result);
}
