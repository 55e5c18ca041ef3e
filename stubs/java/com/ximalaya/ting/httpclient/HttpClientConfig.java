/* Stand-in for the audio platform's HTTP client library (com.ximalaya.ting.httpclient), which no registry serves:
 * the configuration HttpClient.init takes (the app context and the OkHttpClient to send with). */
package com.ximalaya.ting.httpclient;

import android.content.Context;

import okhttp3.OkHttpClient;

public class HttpClientConfig {
    final Context context;
    final OkHttpClient okHttpClient;

    HttpClientConfig(Builder builder) {
        this.context = builder.context;
        this.okHttpClient = builder.okHttpClient;
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient okHttpClient;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public HttpClientConfig build() {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            return new HttpClientConfig(this);
        }
    }
}
