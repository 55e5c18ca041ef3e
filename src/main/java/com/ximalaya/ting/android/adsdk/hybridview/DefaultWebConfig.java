/*
 * Supplies a fixed WebConfig: a 30-second timeout, empty start and stop hooks, and a getHost that
 * pulls the host out of a URL.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.net.Uri;
import android.text.TextUtils;

public final class DefaultWebConfig implements WebConfig {
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    @Override
    public final int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final String getHost(String url) {
        // Empty or null input gives an empty string. Input with no parseable host, such as "foo",
        // is returned unchanged.
        if (TextUtils.isEmpty(url)) return "";
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            if (host != null) return host;
        }
        return url;
    }
}
