/*
 * Holds, for each HybridView, the api lists granted to each page key and a text log of config
 * events. saveConfig adds a grant and logs CONFIG_SUCCESS, resetConfig empties the view's grants
 * and logs CONFIG_AGAIN or CONFIG_RESET, and removeConfig drops both. The lookups answer whether a
 * method.api pair is granted, which appId a page used, and which page keys are configured. A
 * single instance is shared through StoreHolder, and its maps are public and unsynchronized, so
 * ConfigProvider.release edits them directly.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider.config;

import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ConfigStore {
    /**
     * key 为页面 url，value 为 (appId, jsApiList)
     */
    public WeakHashMap<HybridView, Map<String, Pair<String, String>>> pageConfigs = new WeakHashMap<HybridView, Map<String, Pair<String, String>>>();
    /**
     * Per-view event strings such as "CONFIG_SUCCESS at <millis>". Views are held strongly here,
     * and each list grows with every event until removeConfig or release drops the view.
     */
    public Map<HybridView, List<String>> optRecords = new HashMap<HybridView, List<String>>();

    public static final String EVENT_AGAIN = "CONFIG_AGAIN";
    public static final String EVENT_RESET = "CONFIG_RESET";
    public static final String EVENT_SUCCESS = "CONFIG_SUCCESS";


    public static final class StoreHolder {
        private static ConfigStore INSTANCE = new ConfigStore();

        private StoreHolder() {
        }

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

    private static ConfigStore getInstance() {
        return StoreHolder.getInstance();
    }

    private ConfigStore() {
    }

    /**
     * A second save for the same page key replaces its (appId, apiList) pair, and the view's other
     * page keys stay.
     */
    public final void saveConfig(HybridView webView, String urlNew, String appId, String apis) {
        if (webView == null || TextUtils.isEmpty(urlNew)) {
            return;
        }

        Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
        if (webViewStore == null) {
            webViewStore = new HashMap<String, Pair<String, String>>();
        }
        webViewStore.put(urlNew, Pair.create(appId, apis));
        // The put is needed for a newly created inner map and has no effect on an existing one.
        pageConfigs.put(webView, webViewStore);
        addOptRecord(webView, EVENT_SUCCESS);
    }


    private void addOptRecord(HybridView webView, String optName) {
        List<String> webViewStore = optRecords.get(webView);
        if (webViewStore == null) {
            webViewStore = new ArrayList<String>();
            optRecords.put(webView, webViewStore);
        }
        webViewStore.add(optName + " at " + System.currentTimeMillis());
    }

    /**
     * Clearing keeps the view's now empty inner map, so hasConfigs still returns true afterwards;
     * the event is logged even when the view had no grants.
     */
    public final void resetConfig(HybridView webView, boolean again) {
        if (pageConfigs.containsKey(webView)) {
            Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
            if (webViewStore != null) {
                webViewStore.clear();
            }
        }
        addOptRecord(webView, again ? EVENT_AGAIN : EVENT_RESET);
    }

    private void removeConfig(HybridView webView) {
        if (pageConfigs.containsKey(webView)) {
            Map<String, Pair<String, String>> webViewStore = pageConfigs.remove(webView);
            if (webViewStore != null) {
                webViewStore.clear();
            }
        }
        optRecords.remove(webView);
    }

    /**
     * The "common" method is allowed without any config. Otherwise the check is a substring test
     * on the stored comma-joined list: with "a.b,c.d", method "c" and api "d" form "c.d", which is
     * found.
     */
    private boolean isApiAllowed(HybridView webView, String urlNew, String method, String apiName) {
        if ("common".equals(method)) {
            return true;
        }

        if (!TextUtils.isEmpty(urlNew)) {
            Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
            if (webViewStore != null) {
                Pair<String, String> pair = webViewStore.get(urlNew);
                if (pair != null && pair.second != null) {
                    return pair.second.contains(method + "." + apiName);
                }
            }
        }
        return false;
    }

    /**
     * Applies the same substring test across every page key of the view and returns true on the
     * first match; an absent or empty map gives false.
     */
    private boolean isApiAllowedInAnyUrl(HybridView webView, String method, String apiName) {

        Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
        if (webViewStore == null || webViewStore.size() <= 0) {
            return false;
        }

        for (Map.Entry<String, Pair<String, String>> pair : webViewStore.entrySet()) {
            Pair<String, String> value = pair.getValue();
            if (value != null && value.second != null && value.second.contains(method + "." + apiName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" when the url is empty or when no pair or appId is stored for it.
     */
    public final String getAppId(HybridView webView, String urlNew) {
        if (!TextUtils.isEmpty(urlNew)) {
            Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
            if (webViewStore != null) {
                Pair<String, String> pair = webViewStore.get(urlNew);
                if (pair != null && pair.first != null) {
                    return pair.first;
                }
            }
        }

        return "";
    }

    private boolean hasConfig(HybridView webView, String urlNew) {
        if (!TextUtils.isEmpty(urlNew)) {
            Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
            if (webViewStore != null) {
                Pair<String, String> pair = webViewStore.get(urlNew);
                if (pair != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for any view that has a map, including one emptied by resetConfig.
     */
    private boolean hasConfigs(HybridView webView) {
        Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
        return (webViewStore != null);
    }

    /**
     * Keys are appended with no separator, and "noUrl" is returned when the view has no map or an
     * empty one.
     */
    public final String getConfiguredUrls(HybridView webView) {
        Map<String, Pair<String, String>> webViewStore = pageConfigs.get(webView);
        StringBuilder urls = new StringBuilder();
        if (webViewStore != null && webViewStore.keySet().size() > 0) {
            for (String key : webViewStore.keySet()) {
                urls.append(key);
            }
        } else {
            urls.append("noUrl");
        }
        return urls.toString();
    }


    /**
     * Comma-joins the log in insertion order, or returns "noOptRecord" when it is empty.
     */
    private String getOptRecords(HybridView webView) {
        List<String> webViewStore = optRecords.get(webView);
        if (webViewStore != null && webViewStore.size() > 0) {
            return TextUtils.join(",", webViewStore);
        }
        return "noOptRecord";
    }
}
