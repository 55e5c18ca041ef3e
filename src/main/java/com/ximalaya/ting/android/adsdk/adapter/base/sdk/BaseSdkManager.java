/*
 * Abstract base for SDK managers that adds static helpers for passing load errors and loaded
 * native ads to listeners. Each helper returns quietly when its listener is null, so callers need
 * no null check of their own.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.sdk;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.bridge.util.ErrorCallBackUtil;
import com.ximalaya.ting.android.adsdk.external.IBaseLoadListener;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

import java.util.List;

public abstract class BaseSdkManager<T extends IInitParams, K extends NativeAdBase, S extends AbstractSplashAdapter> implements ISDKManager<T, K, S> {

    /**
     * Errors go through ErrorCallBackUtil rather than straight to the listener, so any
     * IBaseLoadListener, splash or native, can be reported with a code alone.
     */
    public static void reportError(int code, IBaseLoadListener listener) {
        if (listener == null) {
            return;
        }
        ErrorCallBackUtil.errorCallBack(listener, code);
    }

    private static void reportNativeError(int code, String message, INativeAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        listener.onLoadError(code, message);
    }

    private static void reportNativeLoad(List ads, INativeAdLoadListener listener) {
        if (listener != null) {
            listener.onNativeAdLoad(ads);
        }
    }
}
