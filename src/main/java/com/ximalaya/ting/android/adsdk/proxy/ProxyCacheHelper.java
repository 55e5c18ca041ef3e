/*
 * Resolves media URLs to a playable location. A file already downloaded by PreloadAdManager comes
 * first; if there is none, the proxy server's URL is used when proxyServer is set, and otherwise
 * the original URL. The static proxyServer is the state shared by isCached, toProxyUrl and the
 * getter. getPlayUrl returns empty or non-http inputs unchanged.
 */
package com.ximalaya.ting.android.adsdk.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IHttpProxyCacheServer;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.MapResultCallback;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ProxyCache 辅助工具
 */
public final class ProxyCacheHelper {

    /**
     * Null until it is assigned. When it is null, every reader here falls back to the preload
     * cache or the raw URL.
     */
    public static IHttpProxyCacheServer proxyServer;

    private static IHttpProxyCacheServer setProxyServer(IHttpProxyCacheServer server) {
        ProxyCacheHelper.proxyServer = server;
        return server;
    }

    private static void preloadProxy(final Context context) {
        TaskManager.getInstance().runNormal(new Runnable() {
            @Override
            public void run() {
                IHttpProxyCacheServer proxy = getProxyServer();
                if (proxy != null) {
                    return;
                }
            }
        });
    }

    private static IHttpProxyCacheServer getProxyServer() {
        return proxyServer;
    }

    /**
     * 资源是否已经缓存
     */
    private static boolean isCached(String url) {
        // Either source counts as cached: the proxy reports the URL as cached, or the preload
        // manager has a path that exists on disk.
        if (proxyServer != null && proxyServer.isCached(url)) {
            return true;
        }

        String cachedPath = PreloadAdManager.getInstance().getCachedPath(url);
        // A recorded preload path is trusted only if its file exists.
        return !TextUtils.isEmpty(cachedPath) && new File(cachedPath).exists();
    }

    /**
     * 获取播放链接, 使用代理缓存
     */
    private static String getPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The "http" prefix also matches "https". Local paths and other schemes skip resolution.
        if (!url.startsWith("http")) {
            return url;
        }

        return resolveUrl(url);
    }

    /**
     * 解析 URL 的 (本地 & 缓存 & 网络) 路径
     */
    private static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 1. 原生预加载结果优先
        String cachedPath = PreloadAdManager.getInstance().getCachedPath(url);
        // A local preloaded file wins over the proxy, so a completed download is played from disk.
        if (!TextUtils.isEmpty(cachedPath) && new File(cachedPath).exists()) {
            return cachedPath;
        }

        // 2. 代理缓存
        return toProxyUrl(url);
    }

    private static String toProxyUrl(String url) {
        String playUrl = url;
        if (proxyServer != null) {
            // With no proxy server, playUrl stays the original network URL.
            playUrl = proxyServer.getProxyUrl(playUrl);
        }

        if (playUrl != null && playUrl.startsWith("file://")) {
            // 去除 `file://` 前缀
            playUrl = playUrl.replace("file://", "");
        }
        return playUrl;
    }

    /**
     * 预加载资源
     */
    private static void loadCachedResource(String url, final LoadCallback callback) {
        // The single URL is wrapped in a set because downloadUrls takes a batch; the result map is
        // keyed by URL.
        Set<String> urls = new HashSet<>();
        urls.add(url);
        final String url1 = url;
        PreloadAdManager.getInstance().downloadUrls(urls, new MapResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                if (callback == null) {
                    return;
                }

                // When the map is empty or lacks this URL, the callback returns without doing
                // anything.
                if (CollectionUtils.isEmpty(result) || !result.containsKey(url1)) {
                    return;
                }

                result.get(url1);
            }
        });
    }

}
