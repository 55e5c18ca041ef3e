package com.ximalaya.ting.android.adsdk.bridge.importsdk;

/**
 * Video proxy cache: the URL to play through the local proxy and whether a URL is fully cached.
 */
public interface IHttpProxyCacheServer {
    boolean isCached(String url);

    String getProxyUrl(String url);
}
