/*
 * Describes one HTTP request as a mutable builder. Each setter stores a value and returns this so
 * calls can be chained, and the getters hand the same values to XmOkHttpClient, which turns them
 * into an OkHttp request. The method defaults to GET and all three timeouts default to
 * HttpConfig.DEFAULT_TIMEOUT, in seconds. The client treats any timeout that differs from that
 * default as a reason to derive a client with custom timeouts.
 */
package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class XmHttpRequest {
    private String url;
    private METHOD methodType = METHOD.GET;
    /**
     * This is the live map that getHeaders returns, so headers added later still reach it; a
     * repeated key keeps the last value put.
     */
    private Map<String, String> headerMap = new HashMap<>();
    private byte[] contentBytes;
    private String mimeType;
    /**
     * Seconds; leaving it at HttpConfig.DEFAULT_TIMEOUT tells XmOkHttpClient not to change the
     * client's read timeout.
     */
    private int readTimeoutS = HttpConfig.DEFAULT_TIMEOUT;
    private int writeTimeoutS = HttpConfig.DEFAULT_TIMEOUT;
    private int connectTimeoutS = HttpConfig.DEFAULT_TIMEOUT;

    public XmHttpRequest(String url) {
        this.url = url;
    }

    public XmHttpRequest readTimeout(int timeoutS) {
        readTimeoutS = timeoutS;
        return this;
    }

    public XmHttpRequest writeTimeout(int timeoutS) {
        writeTimeoutS = timeoutS;
        return this;
    }

    public XmHttpRequest connectTimeout(int connectTimeoutS) {
        this.connectTimeoutS = connectTimeoutS;
        return this;
    }

    public int getConnectTimeout() {
        return this.connectTimeoutS;
    }

    public XmHttpRequest method(METHOD methodType) {
        this.methodType = methodType;
        return this;
    }

    /**
     * Enum constants are singletons, so == is exact, and a method set to null counts as not GET.
     */
    public boolean isGet() {
        return methodType == METHOD.GET;
    }

    public XmHttpRequest headers(Map<String, String> headerMap) {
        // Null or empty maps are ignored; entries overwrite existing keys, so header("A","0")
        // followed by headers({A=1}) leaves A=1, and unlike header() empty values are copied too.
        if (headerMap != null && !headerMap.isEmpty()) {
            this.headerMap.putAll(headerMap);
        }
        return this;
    }

    public XmHttpRequest header(String key, String value) {
        // Pairs whose key or value is null or empty are dropped silently, e.g. header("X", "")
        // adds nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headerMap.put(key, value);
        }
        return this;
    }

    /**
     * 设置Content-type类型
     */
    public XmHttpRequest contentType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public XmHttpRequest content(byte[] content) {
        contentBytes = content;
        return this;
    }

    public int getReadTimeout() {
        return readTimeoutS;
    }

    public int getWriteTimeout() {
        return writeTimeoutS;
    }


    public String getUrl() {
        return url;
    }

    public METHOD getMethod() {
        return methodType;
    }

    public String getContentType() {
        return mimeType;
    }

    public byte[] getContent() {
        return contentBytes;
    }

    public Map<String, String> getHeaders() {
        return headerMap;
    }

    public enum METHOD {
        HEAD,
        GET,
        POST
    }
}
