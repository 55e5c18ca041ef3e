/*
 * Handles the page's config call. It clears the view's previous grants, picks the url to check and
 * validates appId and apiList. It then grants the api list directly, from a verify done in the
 * last 30 seconds, or after an asynchronous check by the url filter. Grants are stored in
 * ConfigStore under the page key, and ConfigManager's verifiedTimes map is the shared 30-second
 * record read here and written by VerifyResultCallback. cancelPending empties the view's grants
 * but keeps its entry and log, while release removes both.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider.config;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.HybridViewManager;
import com.ximalaya.ting.android.adsdk.hybridview.NativeResponse;
import com.ximalaya.ting.android.adsdk.hybridview.model.RequestHostEntity;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理 JS 的 config 调用，校验页面可使用的 jsApi 列表。
 */
public class ConfigProvider extends JsCommand {


    /**
     * Request JSON field names; the last three are copied into RequestHostEntity for the remote
     * check.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_API_LIST = "apiList";

    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_NONCE = "nonce";

    @Override
    public final void attach(HybridView webView, JSONObject requestParam, Callback2 callback, String url) {
        super.attach(webView, requestParam, callback, url);


        // Clearing first means a config call that later fails leaves the view with no grants
        // rather than those of an earlier call; passing true logs CONFIG_AGAIN.
        ConfigStore.StoreHolder.getInstance().resetConfig(webView, true);
        HybridViewManager.HybridViewManagerHolder.getInstance();



        String urlNew = requestParam.optString("uri");
        if (TextUtils.isEmpty(urlNew) || "null".equals(urlNew) || !isSameOrigin(urlNew, url)) {
            urlNew = url;
        }

        String appId = requestParam.optString(KEY_APP_ID);

        if (TextUtils.isEmpty(appId)) {
            callback.deliver(NativeResponse.fail(402L, "appId is required"));
            return;
        }

        JSONArray jsAppArr = requestParam.optJSONArray(KEY_API_LIST);
        // A missing, non-array or empty apiList fails with 402, since optJSONArray returns null
        // for a value that is not an array.
        if (jsAppArr == null || jsAppArr.length() == 0) {
            callback.deliver(NativeResponse.fail(402L, "apiList is required"));
            return;
        }

        // Example: ["a.b","c.d"] becomes "a.b,c.d", while [""] becomes "" and fails the next
        // check.
        String apiList = joinApiList(jsAppArr);

        if (TextUtils.isEmpty(apiList)) {
            callback.deliver(NativeResponse.fail(402L, "jsAppList is required"));
            return;
        }

        // A url the filter matches is granted at once, with no signature check and no entry in the
        // 30-second record.
        if (HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.matches(urlNew)) {
            ConfigManager.saveConfig(webView, HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(urlNew), appId, apiList);
            callback.deliver(NativeResponse.success());
            return;
        }

        RequestHostEntity requestHostEntity = new RequestHostEntity();
        requestHostEntity.appId = appId;
        requestHostEntity.jsApiList = apiList;
        requestHostEntity.url = urlNew;

        // signature, timestamp and nonce come back as "" and 0 when the fields are absent.
        try {
            requestHostEntity.signature = requestParam.optString(KEY_SIGNATURE);
            requestHostEntity.timestamp = requestParam.optLong(KEY_TIMESTAMP);
            requestHostEntity.nonce = requestParam.optString(KEY_NONCE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfigManager manager = ConfigManager.ManagerHolder.INSTANCE;
        // These checks run after the filter match, so they only apply to urls that go on to the
        // cache or the remote check.
        if (TextUtils.isEmpty(urlNew)) {
            callback.deliver(NativeResponse.fail(402L, "get url error " + urlNew));
            return;
        }
        if (TextUtils.isEmpty(Uri.parse(urlNew).getHost())) {
            callback.deliver(NativeResponse.fail(402L, "get domain error " + urlNew));
            return;
        }

        String pageKey = HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(urlNew);
        // Parts joined with a NUL separator. It must stay identical to the key VerifyResultCallback
        // writes after a successful verify, or cached results are never found.
        String key = pageKey + "\0" + requestHostEntity.appId + "\0" + requestHostEntity.jsApiList;

        // 30 秒内校验通过的记录直接复用
        Long ts = manager.verifiedTimes.get(key);
        // Example: a key verified 12 seconds ago is reused without a new request, while one
        // verified 31 seconds ago goes to the filter again.
        boolean isOk = false;
        if (ts != null) {
            long elapsed = System.currentTimeMillis() - ts;
            HybridViewManager.HybridViewManagerHolder.getInstance();
            isOk = elapsed <= 30000L;
        }
        if (isOk) {
            callback.deliver(NativeResponse.success());
            // The grant is saved again because the reset at the start of attach emptied the view's
            // map.
            ConfigManager.saveConfig(webView, pageKey, requestHostEntity.appId, requestHostEntity.jsApiList);
            return;
        }
        // The raw url goes into the callback, which computes the same page key when the result
        // arrives.
        HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.verify(
                new VerifyResultCallback(manager, webView, urlNew, requestHostEntity, callback));

    }

    @Override
    public final void cancelPending(HybridView webView) {
        // Empties the view's grants but keeps its map and log, logging CONFIG_RESET.
        if (webView != null) {
            ConfigStore.StoreHolder.getInstance().resetConfig(webView, false);
        }
        HybridViewManager.HybridViewManagerHolder.getInstance();
        super.cancelPending(webView);
    }

    @Override
    public final void release(HybridView webView) {
        // Unlike cancelPending, this removes the view's entry from both maps, so its event log
        // goes too.
        if (webView != null) {
            ConfigStore store = ConfigStore.StoreHolder.getInstance();
            if (store.pageConfigs.containsKey(webView)) {
                Map<String, Pair<String, String>> webViewStore = store.pageConfigs.remove(webView);
                if (webViewStore != null) {
                    webViewStore.clear();
                }
            }
            store.optRecords.remove(webView);
        }
        super.release(webView);
    }

    private static boolean isSameOrigin(String claimedUrl, String pageUrl) {
        if (TextUtils.isEmpty(claimedUrl) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri claimed = Uri.parse(claimedUrl);
        Uri page = Uri.parse(pageUrl);
        String claimedHost = claimed.getHost();
        String pageHost = page.getHost();
        String claimedScheme = claimed.getScheme();
        String pageScheme = page.getScheme();
        if (claimedHost == null || pageHost == null || claimedScheme == null || pageScheme == null) {
            return false;
        }
        return claimedScheme.equalsIgnoreCase(pageScheme)
                && claimedHost.equalsIgnoreCase(pageHost)
                && claimed.getPort() == page.getPort();
    }

    /**
     * Returns "" for a null or empty array; otherwise it joins each element's string form with
     * commas, in array order.
     */
    private static String joinApiList(JSONArray jsAppArr) {
        String apiList = "";


        if (jsAppArr != null && jsAppArr.length() != 0) {
            List<String> appList = new ArrayList<String>();
            for (int i = 0; i < jsAppArr.length(); i++) {
                appList.add(jsAppArr.optString(i));
            }
            apiList = TextUtils.join(",", appList);
        }
        return apiList;
    }

    /**
     * Applies the same checks and grant paths as attach to a url the caller has already chosen; it
     * neither resets the view's grants nor applies the same-origin fallback.
     */
    private static void handleWithUrl(HybridView webView, JSONObject requestParam, Callback2 callback, String urlNew) {
        String appId = requestParam.optString(KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            callback.deliver(NativeResponse.fail(402L, "appId is required"));
            return;
        }

        JSONArray jsAppArr = requestParam.optJSONArray(KEY_API_LIST);
        if (jsAppArr == null || jsAppArr.length() == 0) {
            callback.deliver(NativeResponse.fail(402L, "apiList is required"));
            return;
        }

        String apiList = joinApiList(jsAppArr);

        if (TextUtils.isEmpty(apiList)) {
            callback.deliver(NativeResponse.fail(402L, "jsAppList is required"));
            return;
        }

        if (HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.matches(urlNew)) {
            ConfigManager.saveConfig(webView, HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(urlNew), appId, apiList);
            callback.deliver(NativeResponse.success());
            return;
        }

        RequestHostEntity requestHostEntity = new RequestHostEntity();
        requestHostEntity.appId = appId;
        requestHostEntity.jsApiList = apiList;
        requestHostEntity.url = urlNew;

        try {
            requestHostEntity.signature = requestParam.optString(KEY_SIGNATURE);
            requestHostEntity.timestamp = requestParam.optLong(KEY_TIMESTAMP);
            requestHostEntity.nonce = requestParam.optString(KEY_NONCE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfigManager manager = ConfigManager.ManagerHolder.INSTANCE;
        if (TextUtils.isEmpty(urlNew)) {
            callback.deliver(NativeResponse.fail(402L, "get url error " + urlNew));
            return;
        }
        if (TextUtils.isEmpty(Uri.parse(urlNew).getHost())) {
            callback.deliver(NativeResponse.fail(402L, "get domain error " + urlNew));
            return;
        }

        String pageKey = HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(urlNew);
        String key = pageKey + "\0" + requestHostEntity.appId + "\0" + requestHostEntity.jsApiList;

        // 30 秒内校验通过的记录直接复用
        Long ts = manager.verifiedTimes.get(key);
        boolean isOk = false;
        if (ts != null) {
            long elapsed = System.currentTimeMillis() - ts;
            HybridViewManager.HybridViewManagerHolder.getInstance();
            if (elapsed <= 30000L) {
                isOk = true;
            }
        }
        if (isOk) {
            callback.deliver(NativeResponse.success());
            ConfigManager.saveConfig(webView, pageKey, requestHostEntity.appId, requestHostEntity.jsApiList);
            return;
        }
        HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.verify(
                new VerifyResultCallback(manager, webView, urlNew, requestHostEntity, callback));

    }
}
