/*
 * Decides whether the offline-resource module should intercept a web request. It parses the URL's
 * host and checks it against HybridDomainManager's default list and config-loaded list, and
 * against loopback prefixes when the SDK is in debug mode. A host passes when it equals a listed
 * domain or is a subdomain of one, the same rule HybridDomainManager applies.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;

import java.util.Locale;

/**
 * 离线资源 WebInterceptProvider
 */
public final class OfflineWebInterceptProvider implements IOfflineResourceApi.IWebInterceptProvider {

    @Override
    public boolean shouldIntercept(String url) {
        if (url == null) {
            return false;
        }

        // Uri.parse does not validate its input; a relative or schemeless URL gives a null host
        // and is not intercepted.
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        if (urlHost == null) {
            return false;
        }

        // Each list is scanned even after an earlier match; break only leaves the current loop,
        // and the result only ever changes from false to true.
        boolean result = false;
        HybridDomainManager manager = HybridDomainManager.getInstance();
        if (!TextUtils.isEmpty(urlHost)) {
            // 利用默认的域名作为黑白名单, 判断一个是 url 的 host 是否包含在里面
            if (manager.defaultDomains.size() > 0) {
                for (String domain : manager.defaultDomains) {
                    if (matchesDomain(urlHost, domain)) {
                        result = true;
                        break;
                    }
                }
            }

            // 利用内部定义的域名作为黑白名单, 判断一个是 url 的 host 是否包含在里面
            if (manager.internalDomains.size() > 0) {
                // Reads the live copy-on-write list; before the config load finishes, only the
                // default domains apply.
                for (String domain : manager.internalDomains) {
                    if (matchesDomain(urlHost, domain)) {
                        result = true;
                        break;
                    }
                }
            }

            // 如果是 debug 模式, 则开启本地 Host 开启
            if (XmAdSdk.InstanceHolder.get().isDebug() && HybridDomainManager.LOCAL_HOSTS != null) {
                for (int i = 0; i < HybridDomainManager.LOCAL_HOSTS.size(); i++) {
                    if (urlHost.startsWith(HybridDomainManager.LOCAL_HOSTS.get(i))) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 判断 host 是否为该域名本身或其子域名
     *
     * @param host   域名
     * @param domain 名单中的域名
     * @return 结果
     */
    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        // For example, host "cdn.example.com" with domain "example.com" passes through the dot
        // suffix, while "myexample.com" fails.
        return h.equals(d) || h.endsWith("." + d);
    }
}
