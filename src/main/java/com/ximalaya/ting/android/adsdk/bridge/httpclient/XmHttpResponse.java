/*
 * Wraps an HTTP result as a status code, a header map and an optional body stream with its length.
 * byteStream, bytes and string all read the same stream object. The three-argument constructor
 * marks a missing body with length -1 and a null stream.
 */
package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XmHttpResponse {
    private XmHttpRequest request;

    private int code;

    private Map<String, String> headers = new HashMap<>();

    private int contentLength;

    private InputStream stream;

    public XmHttpResponse(XmHttpRequest request, int code, Map<String, String> headers) {
        this(request, code, headers, -1, null);
    }

    public XmHttpResponse(XmHttpRequest request, int code, Map<String, String> headers, int contentLength, InputStream stream) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public XmHttpRequest getRequest() {
        return request;
    }

    /**
     * Only 2xx codes, 200 through 299, count as success, so a 304 or a 199 returns false.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getContentLength() {
        return contentLength;
    }

    public InputStream byteStream(){
        return stream;
    }
    /**
     * An IOException from HttpUtils is printed and turned into a null return instead of being
     * thrown; string() below follows the same rule.
     */
    public byte[] bytes(){
        try {
            return HttpUtils.toByteArray(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String string(){
        try {
            return HttpUtils.toString(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
