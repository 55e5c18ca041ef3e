/*
 * Creates and caches one SDK manager per integer type. Type 3 is built directly, types 1, 2 and 4
 * are loaded by class name through reflection, and any failure or unknown type falls back to a
 * NoopSdkManager. getManager therefore never returns null, and because the fallback is cached too,
 * creation is attempted only once per type.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.SdkAdapter;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSdkManager;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.NoopSdkManager;

import java.util.HashMap;

/**
 * 提供广告sdk管理类实例
 */
public final class SdkManagerFactory {

    private static final HashMap<Integer, ? super BaseSdkManager> sCache
            = new HashMap<>();

    public static BaseSdkManager getManager(int sdkType) {
        // The cast is needed because the map's value type is the wildcard ? super BaseSdkManager.
        BaseSdkManager sdkManager = (BaseSdkManager) sCache.get(sdkType);
        if (sdkManager != null) {
            return sdkManager;
        }
        try {
            sdkManager = createManager(sdkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from createManager and a caught exception both end here. For example,
        // getManager(7) without debug mode gets null from the default branch and caches a
        // NoopSdkManager under 7.
        if (sdkManager == null) {
            sdkManager = new NoopSdkManager();
        }
        sCache.put(sdkType, sdkManager);
        return sdkManager;
    }

    private static <T extends BaseSdkManager> T createManager(int sdkType) throws Exception {
        switch (sdkType) {
            case 1:
                try {
                    // 通过反射动态创建
                    Class<?> clz = Class.forName("com.ximalaya.ting.android.adsdk.GDTSDKManager");
                    // Class.newInstance needs an accessible no-arg constructor. A missing class is
                    // logged and falls through to return null, while other instantiation errors
                    // propagate to getManager, which also ends with the fallback.
                    return (T) clz.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // 通过反射动态创建
                    Class<?> clz = Class.forName("com.ximalaya.ting.android.adsdk.CSJSDKManager");
                    return (T) clz.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                return (T) new SdkAdapter();
            case 4:
                try {
                    // 通过反射动态创建
                    Class<?> clz = Class.forName("com.ximalaya.ting.android.adsdk.JADSDKManager");
                    return (T) clz.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (XmAdSdk.InstanceHolder.get().isDebug()) {
                    // With the SDK in debug mode an unknown type throws, but getManager catches
                    // the exception. The caller still receives a NoopSdkManager, and only the
                    // printed stack trace shows the problem.
                    throw new RuntimeException("暂不支持此媒体 = " + sdkType);
                }
        }
        return null;
    }

}
