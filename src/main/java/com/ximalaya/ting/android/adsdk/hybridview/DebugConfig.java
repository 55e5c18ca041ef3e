package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Debug switch of the JS bridge: while enabled, API calls are logged but not reported.
 */
public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }
}
