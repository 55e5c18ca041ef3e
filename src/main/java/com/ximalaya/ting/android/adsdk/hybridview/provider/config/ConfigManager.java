/*
 * Keeps a process-wide record of recent successful verifications so that a repeated config request
 * within 30 seconds can skip the remote check. Each entry is keyed by page key, appId and api
 * list. Entries are written after a verify succeeds and read before a new one starts, and once the
 * record grows past MAX_RECORDS the earliest-inserted key is dropped. sendVerifyRequest validates
 * the url and checks the record, then either reuses the result and saves the config through
 * ConfigStore or hands a VerifyResultCallback to the url filter. The map is a plain LinkedHashMap
 * with no locking.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider.config;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.HybridViewManager;
import com.ximalaya.ting.android.adsdk.hybridview.NativeResponse;
import com.ximalaya.ting.android.adsdk.hybridview.model.RequestHostEntity;
import com.ximalaya.ting.android.adsdk.hybridview.model.VerifyResult;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand.Callback2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigManager {


    private static final String TAG = "JsSdkConfigManager";
    /**
     * Maps the NUL-joined key to the time in milliseconds of its last successful verify. Insertion
     * order drives eviction, and putting an existing key again updates its time without moving it
     * to the end.
     */
    Map<String, Long> verifiedTimes = new LinkedHashMap<String, Long>();
    public static final int MAX_RECORDS = 30;    //历史记录数量

    /**
     * INSTANCE is created when this holder class is first loaded, and ConfigProvider reads it
     * directly rather than through getInstance.
     */
    static final class ManagerHolder {
        static ConfigManager INSTANCE = new ConfigManager();

        private ManagerHolder() {
        }
    }

    private ConfigManager() {
    }

    private static ConfigManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * Example: with 30 keys stored, adding a 31st distinct key makes the size 31, which is over
     * MAX_RECORDS, so the first key in iteration order is removed and the size returns to 30.
     */
    private static void recordTimestamp(ConfigManager mgr, String urlNew, String appId, String apis) {
        String key = urlNew + "\0" + appId + "\0" + apis;
        mgr.verifiedTimes.put(key, System.currentTimeMillis());    //更新验证时间
        if (mgr.verifiedTimes.size() > MAX_RECORDS) {    //清理记录
            String firstKey = (String) mgr.verifiedTimes.keySet().toArray()[0];    //找到最老的值
            mgr.verifiedTimes.remove(firstKey);    //删除最老的
        }
    }

    private static void replyError(Callback2 callback2, VerifyResult resultEntity) {
        callback2.deliver(NativeResponse.fail(resultEntity.ret, resultEntity.msg));
    }

    private void sendVerifyRequest(HybridView webView, String url,
                                   RequestHostEntity requestHostEntity, Callback2 callback2) {
        // Both checks answer with code 402 before any lookup; a url such as "about:blank" has no
        // host and stops at the second check.
        if (TextUtils.isEmpty(url)) {
            callback2.deliver(NativeResponse.fail(402L, "get url error " + url));
            return;
        }
        if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
            callback2.deliver(NativeResponse.fail(402L, "get domain error " + url));
            return;
        }

        // Cache keys use the page key, not the raw url, matching ConfigProvider and
        // VerifyResultCallback.
        String urlNew = HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(url);

        String key = urlNew + "\0" + requestHostEntity.appId + "\0" + requestHostEntity.jsApiList;

        Long ts = verifiedTimes.get(key);    //检查这个key在不在
        boolean isOk = false;
        if (ts != null) {
            long elapsed = System.currentTimeMillis() - ts;
            HybridViewManager.HybridViewManagerHolder.getInstance();
            // Example: verified at 10000 ms and asked again at 40000 ms gives an elapsed time of
            // 30000, which is still reused; at 40001 ms it is verified again.
            isOk = elapsed <= 30000L;    //30 秒内校验过则直接复用
        }
        // On reuse the grant is stored again, because the record keeps only times, not the api
        // list given to a view.
        if (isOk) {
            callback2.deliver(NativeResponse.success());
            saveConfig(webView, urlNew, requestHostEntity.appId, requestHostEntity.jsApiList);
            return;
        }
        // The raw url is passed on, and VerifyResultCallback derives the page key itself when the
        // result arrives.
        HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.verify(
                new VerifyResultCallback(this, webView, url, requestHostEntity, callback2));
    }

    private void requestVerify(HybridView webView, String url,
                               RequestHostEntity requestHostEntity, Callback2 callback2) {
        HybridViewManager.HybridViewManagerHolder.getInstance().urlFilter.verify(
                new VerifyResultCallback(this, webView, url, requestHostEntity, callback2));
    }

    private static void replyError2(Callback2 callback2, VerifyResult resultEntity) {
        callback2.deliver(NativeResponse.fail(resultEntity.ret, resultEntity.msg));
    }

    /**
     * Null views are skipped here, and ConfigStore also ignores an empty url.
     */
    public static void saveConfig(HybridView webView, String urlNew,
                                  String appId, String apis) {
        if (webView != null) {
            ConfigStore.StoreHolder.getInstance().saveConfig(webView, urlNew, appId, apis);
        }
    }

    private void putVerifiedTime(String urlNew, String appId, String apis) {
        String key = urlNew + "\0" + appId + "\0" + apis;
        verifiedTimes.put(key, System.currentTimeMillis());
        if (verifiedTimes.size() > MAX_RECORDS) {
            String firstKey = (String) verifiedTimes.keySet().toArray()[0];
            verifiedTimes.remove(firstKey);
        }
    }

    /**
     * Uses the same key and 30000 ms window as sendVerifyRequest, returning true only for a stored
     * time no older than the window.
     */
    private boolean isVerifiedRecently(String urlNew, String appId, String apis) {
        String key = urlNew + "\0" + appId + "\0" + apis;
        Long ts = verifiedTimes.get(key);
        if (ts != null) {
            long elapsed = System.currentTimeMillis() - ts;
            HybridViewManager.HybridViewManagerHolder.getInstance();
            if (elapsed <= 30000L) {
                return true;
            }
        }
        return false;
    }


}
