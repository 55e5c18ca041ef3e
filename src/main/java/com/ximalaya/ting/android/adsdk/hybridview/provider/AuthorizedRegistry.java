/*
 * Wraps AbilityRegistry's command dispatch with a permission check and result reporting. execute
 * resolves a key for the page from its url through the manager's appIdResolver. isAuthorized then
 * lets a call through if the module is "common", or if the page's config stored in ConfigStore
 * under that key lists the "module.api" name. A refused call gets a 401 result; if the page has
 * any config, it is also reported or written to the diagnostic log. An allowed call goes through
 * getAbility and attach with an AuthorizedCallback, which reports the first result. The module
 * name comes from the registry's url.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.hybridview.DebugConfig;
import com.ximalaya.ting.android.adsdk.hybridview.HybridViewManager;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;
import com.ximalaya.ting.android.adsdk.hybridview.exception.JsApiException;
import com.ximalaya.ting.android.adsdk.hybridview.provider.config.ConfigStore;

import java.util.List;

import org.json.JSONObject;

/**
 * 授权操作的javascript bridge的ability登记中心。
 * <p>
 * 除common模块外，只有当前页面的config中包含"模块.接口"时才执行对应的ability。</p>
 */
public abstract class AuthorizedRegistry extends AbilityRegistry {
    private static final String TAG = AuthorizedRegistry.class.getSimpleName();

    /**
     * 数据上报。
     *
     * @param result   调用结果
     * @param webView  发起调用的页面
     * @param appId    为空时按savedUrl从配置中查找
     * @param module   模块名
     * @param apiName  接口名
     * @param pageUrl  页面url
     * @param savedUrl 校验用的标识
     */
    static void reportResult(JsResult result, HybridView webView, String appId, String module,
                             String apiName, String pageUrl, String savedUrl) {
        // isAuthorized passes an empty appId, and execute does too except for common.config, so
        // the id is usually looked up from the page and its saved key.
        if (TextUtils.isEmpty(appId)) {
            appId = ConfigStore.StoreHolder.getInstance().getAppId(webView, savedUrl);
        }

        // For example, module "common" and apiName "config" give "common.config".
        String functionName = qualifiedName(module, apiName);
        System.currentTimeMillis();

        AdLogger.d(TAG, "appId " + appId + " url " + pageUrl + " function " + functionName
                + " nativeResponse " + (result != null ? result.toString() : null));
        // While DebugConfig.enabled is set, only the log line above is written and nothing goes to
        // the reporter.
        if (!DebugConfig.enabled) {
            HybridViewManager.HybridViewManagerHolder.getInstance().reporter.report(
                    pageUrl, functionName);
        }
    }

    private static String qualifiedName(String module, String apiName) {
        return module + "." + apiName;
    }

    /**
     * 校验当前页面是否有权调用该接口，未授权时回调401并上报或记录日志。
     */
    private boolean isAuthorized(HybridView webView, String apiName, String savedUrl,
                                 JsCommand.Callback2 callback, String module, String url) {
        ConfigStore store = ConfigStore.StoreHolder.getInstance();
        // Calls on "common" pass without any check. Otherwise the chain needs a non-empty
        // savedUrl, a config map for this page, an entry for savedUrl, and a non-null second list
        // on that entry that contains the qualified name; a null at any step refuses. For example,
        // module "share" with api "open" passes only if the list holds "share.open".
        boolean operateRight = "common".equals(module)
                || (!TextUtils.isEmpty(savedUrl)
                && store.pageConfigs.get(webView) != null
                && store.pageConfigs.get(webView).get(savedUrl) != null
                && store.pageConfigs.get(webView).get(savedUrl).second != null
                && store.pageConfigs.get(webView).get(savedUrl).second.contains(
                qualifiedName(module, apiName)));
        if (operateRight) {
            return true;
        }
        JsResult result = JsResult.create(401L,
                "jsApi " + getModuleName() + "." + apiName + " not authorized");
        // The 401 result is delivered here before returning false, so callers just return without
        // answering the page.
        callback.deliver(result);

        //当前网页没有config时不上报
        if (ConfigStore.StoreHolder.getInstance().pageConfigs.get(webView) != null) {
            if (!TextUtils.isEmpty(savedUrl)
                    && ConfigStore.StoreHolder.getInstance().pageConfigs.get(webView).get(savedUrl)
                    != null) {
                // An empty appId makes reportResult look the id up from ConfigStore.
                reportResult(result, webView, "",
                        module, apiName, url, savedUrl);
            } else {
                // The page has configs but none under the checked key, so the configured urls, the
                // checked key and the page's recorded opt records are logged instead of reported.
                HybridViewManager.HybridViewManagerHolder.getInstance().reporter.log("", "url=" + url
                        + ",savedUrl=" + ConfigStore.StoreHolder.getInstance().getConfiguredUrls(webView)
                        + ",checkUrl=" + savedUrl
                        + ",api=" + module + "." + apiName
                        + ",optRecord="
                        + (ConfigStore.StoreHolder.getInstance().optRecords.get(webView) != null
                        && ConfigStore.StoreHolder.getInstance().optRecords.get(webView).size() > 0
                        ? TextUtils.join(",", ConfigStore.StoreHolder.getInstance().optRecords.get(webView)) : "noOptRecord"));
            }
        }
        return false;
    }

    /**
     * 模块名称。
     * <p>url without the prefix DefaultProviders registers it under (""); "" when url is null.</p>
     */
    private String getModuleName() {
        // Derived from the url that ProviderManager set when it created this registry; a null url
        // gives an empty module name, which never equals "common".
        String path = getUrl();
        if (path != null && path.startsWith("")) {
            return path.substring("".length());
        }

        return path != null ? path : "";
    }

    @Override
    public final void execute(HybridView webView, String apiName, JSONObject params,
                              String funId, JsCommand.Callback2 callback) throws Throwable {
        // The call time is taken before the permission check and handed to the callback wrapper.
        long time = System.currentTimeMillis(); // 记录调用时间
        String module = getModuleName();
        // The page's current url is what the appIdResolver turns into the key for its config
        // entry.
        String url = webView.getUrl();
        //通过接口获取标识
        String savedUrl = HybridViewManager.HybridViewManagerHolder.getInstance().appIdResolver.
                getAppId(url);
        // On refusal the callback has already received the 401 result and nothing is thrown.
        if (!isAuthorized(webView, apiName, savedUrl, callback, module, url)) {
            //权限校验不通过
            return;
        }

        String appId = "";
        //common模块的config接口从参数中取appId
        if ("common".equals(getModuleName()) && "config".equals(apiName)) {
            appId = params.optString("appId");
        }
        // 执行具体的指令
        JsCommand cmd = getAbility(apiName);
        // The exception carries this registry's url field, not the page url in the local variable.
        if (cmd == null) {
            throw new JsApiException(this.url, apiName);
        }

        // 只记录并上报第一次返回的结果
        final JsResult[] results = new JsResult[1];
        try {
            // Unlike the base execute, the page url is passed as attach's last argument in place
            // of funId.
            cmd.attach(webView, params,
                    new AuthorizedCallback(this, callback, results, webView, appId, module, apiName, time, url, savedUrl), url);
        } catch (Throwable throwable) {
            HybridViewManager.HybridViewManagerHolder.getInstance().
                    reporter.log("", "action[" + module + "." + apiName + "]"
                    + ", Error " + throwable.toString());
            throw throwable;
        }
    }

    /**
     * Runs the same check, lookup and attach sequence as execute, but takes the call time and
     * module name from the caller.
     */
    private void dispatchCommand(HybridView webView, String apiName, JSONObject params,
                                 JsCommand.Callback2 callback, long time, String module, String url) throws Throwable {
        String savedUrl = HybridViewManager.HybridViewManagerHolder.getInstance().appIdResolver.
                getAppId(url);
        if (!isAuthorized(webView, apiName, savedUrl, callback, module, url)) {
            return;
        }

        String appId = "common".equals(module) && "config".equals(apiName) ? params.optString("appId") : "";
        JsCommand cmd = getAbility(apiName);
        if (cmd == null) {
            throw new JsApiException(this.url, apiName);
        }

        final JsResult[] results = new JsResult[1];
        try {
            cmd.attach(webView, params,
                    new AuthorizedCallback(this, callback, results, webView, appId, module, apiName, time, url, savedUrl), url);
        } catch (Throwable throwable) {
            HybridViewManager.HybridViewManagerHolder.getInstance().
                    reporter.log("", "action[" + module + "." + apiName + "]"
                    + ", Error " + throwable.toString());
            throw throwable;
        }
    }

    private static String describeCall(HybridView webView, String url, String savedUrl, String module,
                                       String apiName) {
        // Produces the same diagnostic text as the log branch of isAuthorized.
        String prefix = "url=" + url
                + ",savedUrl=" + ConfigStore.StoreHolder.getInstance().getConfiguredUrls(webView)
                + ",checkUrl=" + savedUrl
                + ",api=" + module + "." + apiName
                + ",optRecord=";
        List<String> optRecords = ConfigStore.StoreHolder.getInstance().optRecords.get(webView);
        // The opt records are joined with commas; "noOptRecord" stands in when the page has none
        // or an empty list.
        return prefix + (optRecords != null && optRecords.size() > 0
                ? TextUtils.join(",", optRecords) : "noOptRecord");
    }
}
