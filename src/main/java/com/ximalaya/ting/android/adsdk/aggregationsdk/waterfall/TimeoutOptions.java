/*
 * Per-request waterfall timeout in milliseconds; only a positive value overrides the configured
 * default.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

public final  class TimeoutOptions {

    public int timeoutMs;

    private int getTimeoutMs() {
        return timeoutMs;
    }

    private void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
