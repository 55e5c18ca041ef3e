package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Turns an XmHttpRequest into an OkHttp request and reads streams.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Null for a null request or URL. Common headers come first, the request's own headers
     * override them. A POST without content sends an empty body.
     */
    public static Request buildRequest(XmHttpRequest xmHttpRequest, ICommonHeaderHandler headerHandler) {
        if (xmHttpRequest == null || xmHttpRequest.getUrl() == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(xmHttpRequest.getUrl());
        if (headerHandler != null) {
            Map<String, String> common = headerHandler.getHeader(xmHttpRequest.getUrl());
            if (common != null) {
                for (Map.Entry<String, String> entry : common.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        for (Map.Entry<String, String> entry : xmHttpRequest.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        XmHttpRequest.METHOD method = xmHttpRequest.getMethod();
        if (method == XmHttpRequest.METHOD.POST) {
            String contentType = xmHttpRequest.getContentType();
            MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
            byte[] content = xmHttpRequest.getContent();
            builder.post(RequestBody.create(mediaType, content == null ? new byte[0] : content));
        } else if (method == XmHttpRequest.METHOD.HEAD) {
            builder.head();
        } else {
            builder.get();
        }
        return builder.build();
    }

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The stream's bytes as UTF-8 text. */
    public static String toString(InputStream in) throws IOException {
        byte[] bytes = toByteArray(in);
        return bytes == null ? null : new String(bytes, "UTF-8");
    }
}
