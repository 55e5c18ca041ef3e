/*
 * Builds the ad, behavior, collector and feedback endpoint URLs for the current
 * SDKConfig.environmentId. Most getters pass a production base URL through resolveEnvHost, which
 * inserts an environment subdomain such as test or uat into the host. When the xm.ad.server system
 * property is set, it takes precedence: route swaps the URL's scheme and host for the property's
 * value. The singleton holds no state, and every getter is static and reads the environment id on
 * each call.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.external.SDKConfig;

/**
 * 与广告服务器交互相关网址配置。
 *
 */
public final class UrlConfig {

    private static final String adseBaseUrl = "http://adse.audioapp.example/";

    public static String behaviorBaseUrl = "http://adbehavior.audioapp.example/";
    public static String collectorBaseUrl = "http://xdcs-collector.audioapp.example/";

    /**
     * 运行与测试时把广告域名指到本机的替身服务器：系统属性xm.ad.server为其根地址
     */
    public static final String AD_SERVER_PROPERTY = "xm.ad.server";

    public static String route(String url) {
        String server = System.getProperty(AD_SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server.replaceAll("/+$", ""));
    }

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        return Holder.instance;
    }

    static final class Holder {
        static final UrlConfig instance = new UrlConfig();

        private Holder() {

        }
    }

    /**
     * 获得广告服务器服务地址。
     *
     * @return URL
     */
    public static String getAdseBaseUrl() {
        return resolveEnvHost(adseBaseUrl);
    }

    /**
     * 获得 adx 初始化请求地址。
     *
     * @return adx 初始化请求地址
     */
    public static String getAdxInitUrl() {
        // Paths are appended after the rewrite, so the base keeps its trailing slash.
        return resolveEnvHost(adseBaseUrl) + "adx/init";
    }

    /**
     * 获得 adx 广告请求地址。
     *
     * @return adx 广告请求地址
     */
    public static String getAdxAdUrl() {
        return resolveEnvHost(adseBaseUrl) + "adx/ad";
    }

    /**
     * 获得随机数接口请求地址
     *
     * @return 随机数接口请求地址
     */
    public static String getNonceUrl() {
        return resolveEnvHost(adseBaseUrl) + "nonce";
    }

    public static String getPreloadUrl() {
        return resolveEnvHost(adseBaseUrl) + "ting/preload";
    }

    public static String getFeedbackUrl() {
        // Only environment 1 uses the online feedback host; every other id gets the test host.
        if (1 == SDKConfig.environmentId) {
            return route("http://ad.audioapp.example/ad-action/feedback");
        }
        return route("http://ops.test.audioapp.example/ad-action/feedback");
    }

    /**
     * 域名替换为当前环境的域名
     *
     * @param host 原始地址
     * @return 域名替换结果
     */
    private static String resolveEnvHost(String host) {
        // Any non-null property, even an empty one, bypasses the environment rewrite; an empty one
        // then leaves host unchanged through route.
        if (System.getProperty(AD_SERVER_PROPERTY) != null) {
            return route(host);
        }
        if (1 == SDKConfig.environmentId) {
            return host;
        }
        if (android.text.TextUtils.isEmpty(host)) {
            return host;
        }
        Uri url = null;
        String domain = null;
        String[] domainSplits = null;
        try {
            url = Uri.parse(host);
            domain = url.getHost();
            // A host that fails to parse, or has no host part, leaves domainSplits null and is
            // returned unchanged.
            domainSplits = domain.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (domainSplits == null) {
            return host;
        }
        String newDomain = host;
        // A two-label host gets the prefix in front, e.g. audioapp.example becomes
        // test.audioapp.example for environment 4.
        if (domainSplits.length == 2) {
            newDomain = host.replaceFirst(domain, getEnvSubdomain() + "." + domain);
        } else if (domainSplits.length >= 3) {
            String onlineSub = domainSplits[domainSplits.length - 2];
            newDomain = host.replaceFirst(domain, domain.replace(onlineSub, getEnvSubdomain() + "." + onlineSub));
        }
        return newDomain;
    }

    /**
     * 根据环境 id 返回对应的子域名前缀
     */
    private static String getEnvSubdomain() {
        // Ids other than 4 and 6 map to an empty prefix.
        if (1 == SDKConfig.environmentId) {
            return "";
        } else if (4 == SDKConfig.environmentId) {
            return "test";
        } else if (6 == SDKConfig.environmentId) {
            return "uat";
        }
        return "";
    }


    /**
     * Ids other than 1, 4 and 6 fall back to the online URL.
     */
    public static String selectByEnvironment(String onlineUrl, String testUrl, String uatUrl) {
        if (1 == SDKConfig.environmentId) {
            return onlineUrl;
        } else if (4 == SDKConfig.environmentId) {
            return testUrl;
        } else if (6 == SDKConfig.environmentId) {
            return uatUrl;
        }
        return onlineUrl;
    }

    public static String getBehaviorBaseUrl() {
        // All three candidates are computed before the choice. Environment 4 gets the rewritten
        // collector host, e.g. xdcs-collector.test.audioapp.example, and other ids get the
        // behavior host.
        return selectByEnvironment(resolveEnvHost(behaviorBaseUrl),
                resolveEnvHost(collectorBaseUrl),
                resolveEnvHost(behaviorBaseUrl));
    }

    private static String getRealTimeAdUrl() {
        return getBehaviorBaseUrl() + "api/v1/adRealTime";
    }


    private static String getAdseUrlForEnv() {
        String url;
        if (1 == SDKConfig.environmentId) {
            url = resolveEnvHost(adseBaseUrl);
        } else if (4 == SDKConfig.environmentId) {
            // Environment 4 uses a fixed test host instead of the rewritten adse host.
            url = "http://ad.test.audioapp.example/";
        } else {
            url = resolveEnvHost(adseBaseUrl);
        }
        return url;
    }

    public static String getShadowMaterialUrl() {
        // A fixed URL that neither route nor the environment rewrite changes.
        return "http://adse.audioapp.example/ad-se-brand/ting/material/shadow";
    }
}
