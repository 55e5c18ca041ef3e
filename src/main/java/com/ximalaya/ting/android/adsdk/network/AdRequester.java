/*
 * Builds and sends the SDK's ad-server requests: the init config fetch, ad fetches for a slot id
 * (async or sync), nonce fetches, preload, and fire-and-forget posts. Each ad fetch first tries
 * the one-shot static cache filled by cacheResponse, then refuses slots missing from the SDK's
 * loadedAdIds, and only then merges the common params from addCommonParams with the token header
 * before posting. The static cachedSlotId and cachedResponse are shared process-wide and are
 * consumed together by takeCachedResponse. Parsing is handed to AdHttpRequester through JsonParser
 * callbacks that fill model objects via fromJSON.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.http.JsonParser;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.helper.exception.SlotBlockedException;
import com.ximalaya.ting.android.adsdk.preload.model.PreloadResponse;
import com.ximalaya.ting.android.adsdk.response.AdConfig;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;
import com.ximalaya.ting.android.adsdk.response.AdSlot2;
import com.ximalaya.ting.android.adsdk.response.token.ExpiringNonce;
import com.ximalaya.ting.android.adsdk.s2srtb.RtbHeaderHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdRequester {
    public static String cachedSlotId;
    public static AdResponse cachedResponse;

    /**
     * Mutates and returns the caller's map when one is given, and allocates a fresh HashMap only
     * for null, so callers see the added keys in their own map. A uid of "0" is left out rather
     * than sent.
     */
    public static Map<String, String> addCommonParams(Map<String, String> map) {
        Map<String, String> params = map == null ? new HashMap<>() : map;
        params.put("appid", XmAdSdk.InstanceHolder.get().config.getAppId());
        params.put("appVersion", AppUtil.getAppVersion(XmAdSdk.InstanceHolder.get().context));
        XmAdSdk.InstanceHolder.get();
        params.put("sdkVersion", "1.2.7");
        XmAdSdk.InstanceHolder.get();
        params.put("sdkJarVersion", "10023");
        // Request timestamp in epoch milliseconds, sent as a decimal string.
        params.put("xt", "" + System.currentTimeMillis());
        params.put("userAgent", AppUtil.getUserAgent(XmAdSdk.InstanceHolder.get().context));
        if (XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null) {
            String uid = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().uid();
            if (!"0".equals(uid)) {
                params.put("uid", uid);
            }
        }
        params.put("sdks", XmAdSdk.InstanceHolder.get().appKey);
        return params;
    }

    public static void fetchConfig(ResultCallback<AdConfig> callback) {
        // Config requests carry only the common params; the callback receives the AdConfig built
        // by fromJSON.
        Map<String, String> params = addCommonParams(new HashMap());
        AdHttpRequester instance = AdHttpRequester.getInstance();
        UrlConfig.getInstance();
        instance.post(UrlConfig.getAdxInitUrl(), params, callback, new JsonParser<AdConfig>() {
            @Override
            public final AdConfig parse(JSONObject jsonObject) throws Exception {
                AdConfig adConfig = new AdConfig();
                adConfig.fromJSON(jsonObject);
                return adConfig;
            }
        });
    }

    private static void requestAdSimple(String slotId, ResultCallback<AdResponse> responseCallback) {
        requestAdAsync(slotId, null, responseCallback);
    }

    /**
     * Returns on three paths: a cached hit is posted to the UI thread, a blocked slot calls
     * onError directly on the caller's thread, and all other slots are fetched on a background
     * thread. A null callback is allowed on all three paths.
     */
    public static void requestAdAsync(final String slotId, final Map<String, String> params, final ResultCallback<AdResponse> responseCallback) {
        // Taking the cache here consumes it, so a second call for the same slot goes to the
        // network.
        final AdResponse cachedResponse = takeCachedResponse(slotId);
        if (cachedResponse != null) {
            TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                @Override
                public final void run() {
                    if (responseCallback != null) {
                        responseCallback.onSuccess(cachedResponse);
                    }
                }
            });
        } else if (isSlotBlocked(slotId)) {
            if (responseCallback != null) {
                responseCallback.onError(ISDKCode.ERROR_CODE_SLOTID_CLOSED, ISDKCode.CODE_MAPPING.get(Integer.valueOf(ISDKCode.ERROR_CODE_SLOTID_CLOSED)));
            }
        } else {
            TaskManager.getInstance().postBackground(new Runnable() {
                @Override
                public final void run() {
                    // Common params are added inside the background task, so the caller's map is
                    // mutated off the calling thread.
                    Map<String, String> commonParams = AdRequester.addCommonParams(params);
                    Map<String, String> params = RtbHeaderHelper.addTokenHeader(XmAdSdk.InstanceHolder.get().context, commonParams, slotId);
                    // The slot id is sent twice: as the slotIds param and in the URL query string.
                    params.put("slotIds", slotId);
                    AdHttpRequester instance = AdHttpRequester.getInstance();
                    UrlConfig.getInstance();
                    instance.post(UrlConfig.getAdxAdUrl() + "?slotId=" + slotId, params, responseCallback, new JsonParser<AdResponse>() {
                        @Override
                        public final AdResponse parse(JSONObject jsonObject) throws Exception {
                            AdResponse adResponse = new AdResponse();
                            adResponse.fromJSON(jsonObject);
                            return !AdRequester.isResponseValid(adResponse) ? adResponse : null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Blocking counterpart of requestAdAsync that runs the HTTP call on the calling thread. It
     * returns the cached response when present, throws SlotBlockedException for blocked slots, and
     * returns null when the server gives no JSON.
     */
    public static AdResponse requestAdSync(String slotId, Map<String, String> params) throws Exception {
        AdResponse cachedResponse = takeCachedResponse(slotId);
        if (cachedResponse != null) {
            return cachedResponse;
        }
        if (isSlotBlocked(slotId)) {
            throw new SlotBlockedException();
        }
        Map<String, String> commonParams = addCommonParams(params);
        Map<String, String> requestParams = RtbHeaderHelper.addTokenHeader(XmAdSdk.InstanceHolder.get().context, commonParams, slotId);
        requestParams.put("slotIds", slotId);
        AdHttpRequester instance = AdHttpRequester.getInstance();
        UrlConfig.getInstance();
        JSONObject json = instance.postJsonSync(UrlConfig.getAdxAdUrl() + "?slotId=" + slotId, requestParams);
        if (json != null) {
            AdResponse adResponse = new AdResponse();
            // The flag is written into the JSON before fromJSON so parsing can see it; it is true
            // only when the caller's params contain the isSplashAd key. addCommonParams adds no
            // such key, so it reflects the caller alone.
            json.put("isSplashAd", params != null && params.containsKey("isSplashAd"));
            adResponse.fromJSON(json);
            return !isResponseValid(adResponse) ? adResponse : null;
        }
        return null;
    }

    private static void requestNonces(HashMap<String, String> params, ResultCallback<List<ExpiringNonce>> callback) {
        AdHttpRequester instance = AdHttpRequester.getInstance();
        UrlConfig.getInstance();
        instance.get(UrlConfig.getNonceUrl(), params, callback, new JsonParser<List<ExpiringNonce>>() {
            @Override
            public final List<ExpiringNonce> parse(JSONObject jsonObject) throws Exception {
                // A missing ret counts as 0, so the nonce array is read from data.nonces; any
                // other ret yields null.
                if (jsonObject.optInt("ret", 0) == 0) {
                    return CollectionUtils.parseArray(jsonObject.optJSONObject("data").optJSONArray("nonces"), ExpiringNonce.class);
                }
                return null;
            }
        });
    }

    /**
     * Delegates to isResponseValid, so it has that method's reporting side effect.
     */
    private static boolean checkResponse(AdResponse response) {
        return isResponseValid(response);
    }

    /**
     * The gzip body is passed in the first map slot, while postForm passes its params in the
     * third. Neither passes a callback or parser.
     */
    private static void postGzip(String url, String body) {
        AdHttpRequester instance = AdHttpRequester.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        instance.request(url, params, null, null, null, "post_gzip");
    }

    private static void postForm(String url, Map<String, String> params) {
        AdHttpRequester adHttpRequester = AdHttpRequester.getInstance();
        adHttpRequester.request(url, null, params, null, null, "post_form");
    }

    /**
     * Parses raw JSON and keeps it for the first slot's positionId, so the next fetch for that
     * slot is served from memory. An empty slotAds list throws inside the try, which is caught, so
     * nothing is cached.
     */
    private static void cacheResponse(String json) {
        AdResponse adResponse = new AdResponse();
        try {
            adResponse.fromJSON(new JSONObject(json));
            if (adResponse.slotAds != null && adResponse.slotAds.get(0) != null) {
                cachedSlotId = "" + adResponse.slotAds.get(0).positionId;
                List list = adResponse.slotAds.get(0).ads;
                if (!CollectionUtils.isEmpty(list)) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        AdModel adModel = (AdModel) it.next();
                        // Every cached ad is flagged and inherits the response-level
                        // clickReportFlag before it is stored.
                        adModel.flagged = true;
                        adModel.clickReportFlag = adResponse.clickReportFlag;
                    }
                }
                cachedResponse = adResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hands out the cached response once, and only for the slot it was cached for.
    private static AdResponse takeCachedResponse(String slotId) {
        // A null slot id never matches, even when cachedSlotId is also null.
        if (slotId == null || !TextUtils.equals(slotId, cachedSlotId)) {
            return null;
        }
        AdResponse adResponse = cachedResponse;
        // Both fields are cleared together, so a hit is served once and a stale id cannot pair
        // with a later response.
        cachedResponse = null;
        cachedSlotId = null;
        return adResponse;
    }

    /**
     * Builds a GET-style query URL from normalized params, with appid fixed to "0", and sends
     * preloadKey as the body in post_json mode. The callback gets a PreloadResponse filled by
     * fromJSON.
     */
    private static void preload(String preloadKey, final ResultCallback<PreloadResponse> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "0");
        map.put("device", "android");
        map.put("name", "preload");
        map.put("version", AppUtil.getAppVersion(XmAdSdk.InstanceHolder.get().context));
        map.put("network", NetworkType.getNetworkType(XmAdSdk.InstanceHolder.get().context).label);
        map.put("operator", "" + NetworkType.getCachedOperatorType(XmAdSdk.InstanceHolder.get().context));
        Map<String, String> normalized = CollectionUtils.normalizeParams(map);
        StringBuilder sb = new StringBuilder();
        UrlConfig.getInstance();
        sb.append(CollectionUtils.normalizeUrl(UrlConfig.getPreloadUrl()));
        sb.append("?");
        sb.append(CollectionUtils.toQueryString(normalized));
        final AdHttpRequester instance = AdHttpRequester.getInstance();
        String url = sb.toString();
        JsonParser<PreloadResponse> parser = new JsonParser<PreloadResponse>() {
            @Override
            public final PreloadResponse parse(JSONObject jSONObject) throws Exception {
                PreloadResponse preloadResponse = new PreloadResponse();
                preloadResponse.fromJSON(jSONObject);
                return preloadResponse;
            }
        };
        Map<String, String> body = new HashMap<>();
        body.put("body", preloadKey);
        instance.request(url, body, null, callback, parser, "post_json");
    }

    // True when a list of loaded ids is set and none of the comma-separated slot ids is in it.
    private static boolean isSlotBlocked(String slotIds) {
        boolean allowed = true;
        if (XmAdSdk.InstanceHolder.get().loadedAdIds != null) {
            // Ids are split on commas and parsed as longs, so a non-numeric id throws
            // NumberFormatException out of this method. With loadedAdIds null the loop is skipped
            // and nothing is blocked.
            String[] split = slotIds.split(",");
            int length = split.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    // Reached only after every id was checked without a match. For example, with
                    // "5,7" and loaded ids {7}, it breaks at 7 with allowed still true, so the
                    // slot is not blocked.
                    allowed = false;
                    break;
                } else if (XmAdSdk.InstanceHolder.get().loadedAdIds.contains(Long.parseLong(split[i]))) {
                    break;
                } else {
                    i++;
                }
            }
        }
        return !allowed;
    }

    /**
     * Only the first slot's first ad is checked. When it passes DpAdUtils.isValidAd, it is
     * reported through reportAdOnce before true is returned, so calling this has a reporting side
     * effect.
     */
    static boolean isResponseValid(AdResponse adResponse) {
        if (adResponse == null || CollectionUtils.isEmpty(adResponse.slotAds)) {
            return false;
        }
        AdSlot2 adSlot = adResponse.slotAds.get(0);
        if (adSlot == null || CollectionUtils.isEmpty(adSlot.ads) || !DpAdUtils.isValidAd(adSlot.ads.get(0))) {
            return false;
        }
        DpAdUtils.reportAdOnce(adSlot.ads.get(0), null);
        return true;
    }
}
