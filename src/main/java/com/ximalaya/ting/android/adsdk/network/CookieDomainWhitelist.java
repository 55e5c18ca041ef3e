/*
 * Holds the set of domains whose URLs count as cookie-eligible, shared through a lazily held
 * singleton. The set starts with a default domain, and registerConfigListener adds entries from
 * the "domainWithcookie" config as a JSON string array. Entries are only ever added, never
 * removed. isWhitelisted reduces a URL to its host and matches it against each domain, either
 * exactly or as a subdomain.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.config.ConfigCallback;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import org.json.JSONArray;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CookieDomainWhitelist {
    Set<String> domains;

    String defaultDomain = "ximalaya.com";

    /**
     * Holder class whose static initializer creates the single instance on first access.
     */
    public static final class InstanceHolder {
        private static CookieDomainWhitelist sInstance = new CookieDomainWhitelist();

        private InstanceHolder() {
        }

        public static CookieDomainWhitelist getInstance() {
            return sInstance;
        }
    }

    private CookieDomainWhitelist() {
        // Field initializers run before this body, so defaultDomain is already set when it is
        // added here.
        if (this.domains == null) {
            this.domains = new HashSet();
            this.domains.add(this.defaultDomain);
        }
    }

    private static CookieDomainWhitelist getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Blank entries are skipped and duplicates collapse in the set. A null list throws
     * NullPointerException in the loop.
     */
    void addDomains(List<String> domains) {
        if (this.domains == null) {
            this.domains = new HashSet();
            this.domains.add(this.defaultDomain);
        }
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain)) {
                this.domains.add(domain);
            }
        }
    }

    public void registerConfigListener() {
        ConfigManager.Holder.getInstance().getString("domainWithcookie", new ConfigCallback<String>() {
            @Override
            public final void onResult(String msg) {
                applyDomainConfig(msg);
            }

            // Malformed JSON is caught and logged; entries parsed before the failure stay in the
            // set.
            private void applyDomainConfig(String msg) {
                if (XmAdSdk.InstanceHolder.get().isDebug()) {
                    AdLogger.log("------msg", "domainWith cookie = " + String.valueOf(msg));
                }
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONArray jSONArray = new JSONArray(msg);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                                CookieDomainWhitelist.this.domains.add(jSONArray.optString(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Puts the default back if the set is somehow empty.
                if (CookieDomainWhitelist.this.domains.isEmpty() || CookieDomainWhitelist.this.domains.size() <= 0) {
                    CookieDomainWhitelist.this.domains.add(CookieDomainWhitelist.this.defaultDomain);
                }
                AdLogger.log("-----msg", "cookie white list config = " + CookieDomainWhitelist.this.domains);
            }
        });
    }

    // Matches the URL's host (or the raw string if it is no valid URL) against the whitelisted domains.
    public final boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // If parsing fails, the exception is logged and the raw string is kept and matched as
            // if it were a host.
            url = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Iterator it = this.domains.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            String domain = (String) it.next();
            String lowerHost = url.toLowerCase();
            String lowerDomain = domain.toLowerCase();
            if (!TextUtils.isEmpty(lowerHost) && hostMatches(lowerHost, lowerDomain)) {
                return true;
            }
        }
    }

    /**
     * Leading dots are stripped, so ".ximalaya.com" is treated as "ximalaya.com", and a domain
     * made only of dots matches nothing. The "." prefix in the suffix test means host
     * "m.ximalaya.com" matches while "notximalaya.com" does not.
     */
    private static boolean hostMatches(String host, String domain) {
        while (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
