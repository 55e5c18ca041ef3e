/* Stand-in for the audio platform's HTTP client library (com.ximalaya.ting.httpclient), which no registry serves:
 * the client singleton the ad SDK initialises at start-up (ImportSDKHelper.initHttpClient). It keeps the
 * configuration; nothing in the project sends through it. */
package com.ximalaya.ting.httpclient;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    private volatile HttpClientConfig config;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void init(HttpClientConfig config) {
        this.config = config;
    }
}
