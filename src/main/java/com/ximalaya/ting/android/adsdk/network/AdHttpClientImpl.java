/*
 * Implements the ad SDK's HTTP client bridge by turning each call into an XmHttpRequest and
 * handing it to the shared DelegatingHttpService singleton. The GET variants append an encoded
 * query string to the URL. The POST variants set the body bytes, the content type and, for gzip, a
 * Content-Encoding header. Every method except download returns the response body as a string. No
 * state is kept between calls, so the methods can be used in any order.
 */
package com.ximalaya.ting.android.adsdk.network;

import com.ximalaya.ting.android.adsdk.base.http.DelegatingHttpService;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.IAdHttpClient;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class AdHttpClientImpl implements IAdHttpClient {


    @Override
    public final String get(String url, Map<String, String> param) throws Exception {
        if (!CollectionUtils.isEmpty(param)) {
            // The query is joined with '?' whatever url already contains; an empty map sends url
            // unchanged.
            url += ("?" + CollectionUtils.toQueryString(param));
        }
        XmHttpRequest builder = new XmHttpRequest(url);
        return DelegatingHttpService.getInstance().requestStringResult(builder);
    }

    @Override
    public final String postByJson(String url, String body) throws Exception {
        XmHttpRequest builder = new XmHttpRequest(url)
                .method(XmHttpRequest.METHOD.POST);
        // A null body still sends a POST, but with no content and no content type set.
        if (body != null) {
            builder.content(body.getBytes("UTF-8"));
            builder.contentType("application/json");
        }
        return DelegatingHttpService.getInstance().requestStringResult(builder);
    }

    @Override
    public final InputStream download(String url) throws Exception {
        XmHttpRequest builder = new XmHttpRequest(url);
        XmHttpResponse resp = DelegatingHttpService.getInstance().requestSync(builder);
        // Only a successful response yields its byte stream; any other status returns null instead
        // of throwing, so callers have to check for null.
        if (resp.isSuccessful()) {
            return resp.byteStream();
        } else
            return null;
    }

    @Override
    public final String get(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        if (!CollectionUtils.isEmpty(params)) {
            url += ("?" + CollectionUtils.toQueryString(params));
        }

        XmHttpRequest builder = new XmHttpRequest(url)
                .method(XmHttpRequest.METHOD.GET);
        builder.headers(headers);

        return DelegatingHttpService.getInstance().requestStringResult(builder);
    }

    @Override
    public final String postByJsonAndGzip(String url, String json) throws Exception {
        // A null json fails here with a NullPointerException before any request is built.
        byte[] bodyBytes = json.getBytes("UTF-8");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        OutputStream gzipOS = new GZIPOutputStream(byteArrayOutputStream);
        gzipOS.write(bodyBytes);
        // Closing the gzip stream flushes the remaining compressed data and writes the GZIP
        // trailer; reading the buffer before this would give an incomplete body that cannot be
        // inflated.
        gzipOS.close();

        XmHttpRequest builder = new XmHttpRequest(url)
                .method(XmHttpRequest.METHOD.POST);
        builder.contentType("application/json");
        // Content-Encoding tells the server the JSON body is gzip-compressed, while the content
        // type still says JSON.
        builder.header("Content-Encoding", "gzip");
        builder.content(byteArrayOutputStream.toByteArray());

        return DelegatingHttpService.getInstance().requestStringResult(builder);
    }

    @Override
    public final String postFormBody(String url, Map<String, String> param, Map<String, String> headers) throws Exception {
        String json = null;
        // A non-empty map becomes a JSON object body sent as application/json, e.g. a=1 becomes
        // {"a":"1"}; an empty map sends no body and only the form content type.
        if (!CollectionUtils.isEmpty(param)) {
            JSONObject jsonObject = new JSONObject(param);
            json = jsonObject.toString();
        }

        XmHttpRequest builder = new XmHttpRequest(url)
                .method(XmHttpRequest.METHOD.POST);

        if (json != null) {
            builder.content(json.getBytes("UTF-8"));
            builder.contentType("application/json");
        } else {
            builder.contentType("application/x-www-form-urlencoded");
        }
        builder.headers(headers);

        return DelegatingHttpService.getInstance().requestStringResult(builder);
    }
}
