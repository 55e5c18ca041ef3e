/* Stand-in for the landing-page monitor library (com.ximalaya.ting.android.pagemonitor), which no registry serves: the web view a PageMonitor checks. */
package com.ximalaya.ting.android.pagemonitor;

import android.view.View;

public interface MonitorWebView {
    String getUrl();

    String getOriginUrl();

    View webView();
}
