package com.ximalaya.ting.android.adsdk.hybridview.model;

/**
 * A page's JS-SDK config request: app id, wanted APIs, page url and its signature data.
 */
public final class RequestHostEntity {
    public String appId;
    public String jsApiList;
    public String url;
    public String signature;
    public long timestamp;
    public String nonce;
}
