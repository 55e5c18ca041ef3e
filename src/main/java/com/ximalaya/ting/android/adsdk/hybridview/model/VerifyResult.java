package com.ximalaya.ting.android.adsdk.hybridview.model;

/**
 * Result of a JS-SDK config check: ret 0 means verified.
 */
public final class VerifyResult {
    public int ret;
    public String msg;
}
