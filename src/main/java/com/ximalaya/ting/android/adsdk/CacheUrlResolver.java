/*
 * Maps a media URL to the best source for playback: a preloaded file that exists on disk, else the
 * URL from the proxy cache server, else the URL unchanged. Non-http input such as an empty string
 * or a local path is returned as given.
 */
package com.ximalaya.ting.android.adsdk;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.video.UrlProcessor;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IHttpProxyCacheServer;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.proxy.ProxyCacheHelper;

import java.io.File;

final class CacheUrlResolver implements UrlProcessor {
    @Override
    public String process(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl) || !originalUrl.startsWith("http")) return originalUrl;
        if (TextUtils.isEmpty(originalUrl)) return originalUrl;

        String filePath = PreloadAdManager.getInstance().getCachedPath(originalUrl);
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return filePath;
        }

        String finalUrl = originalUrl;
        IHttpProxyCacheServer hcs = ProxyCacheHelper.proxyServer;
        if (hcs != null) {
            finalUrl = hcs.getProxyUrl(finalUrl);
        }

        if (finalUrl != null && finalUrl.startsWith("file://")) {
            return finalUrl.replace("file://", "");
        }

        return finalUrl;
    }
}
