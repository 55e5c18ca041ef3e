/*
 * Process-wide settings singleton reached through HybridViewManagerHolder.getInstance(); its
 * public fields are assigned directly and read by the bridge. Each default hook reads
 * networkAdapter at call time, so hooks created before the adapter is assigned still use it later.
 * With no adapter, report and log do nothing, matches returns false and verify fails with -1.
 * appIdResolver reads the current pageKeyProvider field, so replacing that provider changes app
 * ids too.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.hybridview.model.VerifyResult;

/**
 * Settings of the JS bridge in hybrid pages, filled by XmAdSdk.init: context, the class that
 * registers the JS APIs, the network adapter, and the hooks the JS-SDK config check uses.
 * The default hooks work over the network adapter.
 */
public final class HybridViewManager {
    public Context context;
    public Class<? extends JsApiRegistrar> jsBridgeClass;
    public NetworkAdapter networkAdapter;

    public PageKeyProvider pageKeyProvider = new PageKeyProvider() {
        @Override
        public String getPageKey(String url) {
            // scheme://host[:port]/path, without query and fragment
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            String key = uri.getScheme() + "://" + uri.getHost();
            // getPort returns -1 when the url names no port, so no ":port" is added then.
            if (uri.getPort() != -1) {
                key += ":" + uri.getPort();
            }
            return uri.getPath() != null ? key + uri.getPath() : key;
        }
    };

    /**
     * The key under which a page's config is stored is its page key.
     */
    public AppIdResolver appIdResolver = new AppIdResolver() {
        @Override
        public String getAppId(String url) {
            return pageKeyProvider.getPageKey(url);
        }
    };

    public Reporter reporter = new Reporter() {
        @Override
        public void report(String url, String function) {
            if (networkAdapter != null) {
                networkAdapter.onFunctionCall(url, function);
            }
        }

        @Override
        public void log(String tag, String msg) {
            if (networkAdapter != null) {
                networkAdapter.onModelError(tag, msg);
            }
        }
    };

    public UrlFilter urlFilter = new UrlFilter() {
        @Override
        public boolean matches(String url) {
            return networkAdapter != null && networkAdapter.isTrustedUrl(url);
        }

        @Override
        public void verify(final DataCallback callback) {
            if (networkAdapter == null) {
                callback.onError(-1, "no network adapter");
                return;
            }
            // Once the adapter answers, every result, successful or not, goes to onResult; onError
            // is used only when there is no adapter.
            networkAdapter.handleJsSdk(new JsCallback() {
                @Override
                public void callback(JsResult result) {
                    VerifyResult verifyResult = new VerifyResult();
                    // The long code is cast to int, so only its low 32 bits are kept.
                    verifyResult.ret = (int) result.code;
                    verifyResult.msg = result.msg;
                    callback.onResult(verifyResult);
                }
            });
        }
    };

    private HybridViewManager() {
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static final class HybridViewManagerHolder {
        private static final HybridViewManager INSTANCE = new HybridViewManager();

        private HybridViewManagerHolder() {
        }

        public static HybridViewManager getInstance() {
            return INSTANCE;
        }
    }

    public interface PageKeyProvider {
        String getPageKey(String url);
    }

    public interface AppIdResolver {
        String getAppId(String url);
    }

    public interface Reporter {
        void report(String url, String function);

        void log(String tag, String msg);
    }

    public interface UrlFilter {
        boolean matches(String url);

        void verify(DataCallback callback);
    }
}
