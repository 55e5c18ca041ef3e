package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import java.util.Map;

/**
 * Gives the headers every SDK request carries (cookie and the like) for a URL; the URL may be
 * null when the caller only wants the common part.
 */
public interface ICommonHeaderHandler {
    Map<String, String> getHeader(String url);
}
