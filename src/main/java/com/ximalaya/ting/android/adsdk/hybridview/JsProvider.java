package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Marks the classes that provide native abilities to the JS bridge (registries and commands).
 */
public interface JsProvider {
}
