/* Stand-in for the landing-page monitor library (com.ximalaya.ting.android.pagemonitor), which no registry serves: told the outcome of each page check. */
package com.ximalaya.ting.android.pagemonitor;

public interface PageMonitorListener {
    void onTimeOut();

    void onMonitorError(int code, String detailMessage);

    void onResult(PageMonitorResult result);
}
