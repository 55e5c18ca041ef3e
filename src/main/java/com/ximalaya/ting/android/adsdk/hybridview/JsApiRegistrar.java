package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Marks the class that registers the JS API modules (HybridViewManager.jsBridgeClass).
 */
public interface JsApiRegistrar {
}
