package com.ximalaya.ting.android.adsdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

/**
 * Gives the URL a click opens and sends the ad's show/stat URLs.
 */
public final class ClickUrlResolver {
    private static volatile ClickUrlResolver instance;
    private final Context context;

    private ClickUrlResolver(Context context) {
        this.context = context;
    }

    public static ClickUrlResolver getInstance(Context context) {
        if (instance == null) {
            synchronized (ClickUrlResolver.class) {
                if (instance == null) {
                    instance = new ClickUrlResolver(context != null ? context.getApplicationContext() : null);
                }
            }
        }
        return instance;
    }

    public static ClickUrlResolver from(Context context) {
        return getInstance(context);
    }

    /**
     * The URL for the ad's real link.
     */
    public String resolveClickUrl(AdSDKAdapterModel model, SDKAdReportModel reportModel, String realLink) {
        return resolveClickUrl(realLink, model, reportModel, true);
    }

    /**
     * The URL for link: surrounding blanks are dropped; an empty link gives null (nothing to
     * open).
     */
    public String resolveClickUrl(String link, AdSDKAdapterModel model, SDKAdReportModel reportModel, boolean isLinkUrl) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(link.trim())) {
            return null;
        }
        return link.trim();
    }

    /**
     * Extra info the ad wants in its report records; this ad model carries none, so null (the
     * record keeps what it has).
     */
    public static String getReportExtra(AdSDKAdapterModel model) {
        return null;
    }

    /**
     * Sends one show/stat URL of the ad (a GET whose answer is not read).
     */
    public void reportUrl(String url, AdSDKAdapterModel model, SDKAdReportModel reportModel) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        AdHttpRequester.getInstance().get(url, null, null, null);
    }
}
