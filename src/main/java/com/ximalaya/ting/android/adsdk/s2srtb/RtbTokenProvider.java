/*
 * Singleton that tells which third-party bid types can be used. A type counts as supported only
 * when its adapter class can be loaded, and getToken returns null for every type.
 */
package com.ximalaya.ting.android.adsdk.s2srtb;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.inner.rtb.ISdkRtbTokenImpl;

/**
 * S2SRTB竞价token：由接入的三方广告sdk（1 广点通、2 穿山甲、4 京东）提供。
 * 只有其适配类在类路径上的类型才支持；没有三方sdk时不带token
 */
public class RtbTokenProvider implements ISdkRtbTokenImpl {

    private static final RtbTokenProvider INSTANCE = new RtbTokenProvider();

    public static RtbTokenProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public String getToken(Context context, String mixedMode, int adType) {
        // 三方sdk的竞价token由其适配类给出；此处没有可取token的sdk
        return null;
    }

    @Override
    public boolean isSupportRtbAdType(int adType) {
        String name;
        switch (adType) {
            case 1: name = "GDTSDKManager"; break;
            case 2: name = "CSJSDKManager"; break;
            case 4: name = "JADSDKManager"; break;
            default: return false;
        }
        // Class.forName loads and initializes the class by its fully qualified name. Any
        // Throwable, whether a missing class or a linkage error, counts as unsupported. Example:
        // adType 2 looks up the package name plus CSJSDKManager.
        try {
            Class.forName("com.ximalaya.ting.android.adsdk." + name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
