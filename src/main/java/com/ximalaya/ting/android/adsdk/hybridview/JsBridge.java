package com.ximalaya.ting.android.adsdk.hybridview;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

/**
 * What the JS bridge may do with the page: read its title, run a script, load a url.
 */
public interface JsBridge {
    String getTitle();

    void executeScript(String js);

    void loadUrl(String url);

    /**
     * Base of the native commands: drops the callbacks a page still waits for when it goes away.
     */
    abstract class Base {
        public void cancelPending(HybridView webView) {
        }

        public void release(HybridView webView) {
        }
    }
}
