/*
 * Reads the config value as a JSON array of domains, turns each entry into text and adds the whole
 * list to the whitelist given at construction.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.config.ConfigCallback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项domainWithcookie（域名的JSON数组）加入cookie白名单
 */
public class CookieDomainCallback implements ConfigCallback<String> {

    private final CookieDomainWhitelist whitelist;

    public CookieDomainCallback(CookieDomainWhitelist whitelist) {
        this.whitelist = whitelist;
    }

    @Override
    public void onResult(String value) {
        // An empty or null value leaves the whitelist untouched.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> domains = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                domains.add(array.optString(i));
            }
        } catch (Exception e) {
            // A value that is not a JSON array is only printed, and addDomains still runs with an
            // empty list.
            e.printStackTrace();
        }
        whitelist.addDomains(domains);
    }
}
