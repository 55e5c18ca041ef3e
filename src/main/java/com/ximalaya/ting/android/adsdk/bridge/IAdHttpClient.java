package com.ximalaya.ting.android.adsdk.bridge;

import java.io.InputStream;
import java.util.Map;

/**
 * The SDK's plain HTTP calls (AdHttpClientImpl implements them): answers as text, downloads as a
 * stream.
 */
public interface IAdHttpClient {
    String get(String url, Map<String, String> params) throws Exception;

    String get(String url, Map<String, String> params, Map<String, String> headers) throws Exception;

    String postByJson(String url, String body) throws Exception;

    String postByJsonAndGzip(String url, String json) throws Exception;

    String postFormBody(String url, Map<String, String> params, Map<String, String> headers) throws Exception;

    InputStream download(String url) throws Exception;
}
