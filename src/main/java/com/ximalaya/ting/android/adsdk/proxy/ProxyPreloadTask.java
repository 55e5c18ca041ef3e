package com.ximalaya.ting.android.adsdk.proxy;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;

/**
 * Init step: starts the video proxy cache once, so video URLs can be played through it.
 */
public final class ProxyPreloadTask implements Runnable {
    private final Context context;

    public ProxyPreloadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (ProxyCacheHelper.proxyServer == null && context != null) {
            ProxyCacheHelper.proxyServer = ImportSDKHelper.getHttpProxyCacheServerNoCache(context.getApplicationContext());
        }
    }
}
