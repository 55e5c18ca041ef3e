/* Stand-in for the landing-page monitor library (com.ximalaya.ting.android.pagemonitor), which no registry serves: the outcome of one white-screen check. */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

public final class PageMonitorResult {
    private final long checkStartTime;
    private final long checkEndTime;
    private final String checkLog;
    private final Bitmap checkResultBitmap;

    PageMonitorResult(long checkStartTime, long checkEndTime, String checkLog, Bitmap checkResultBitmap) {
        this.checkStartTime = checkStartTime;
        this.checkEndTime = checkEndTime;
        this.checkLog = checkLog;
        this.checkResultBitmap = checkResultBitmap;
    }

    public long getCheckStartTime() {
        return checkStartTime;
    }

    public long getCheckEndTime() {
        return checkEndTime;
    }

    public long getCost() {
        return checkEndTime - checkStartTime;
    }

    public String getCheckLog() {
        return checkLog;
    }

    /** The captured page, or null when bitmap checks are off or the view had no size. */
    public Bitmap getCheckResultBitmap() {
        return checkResultBitmap;
    }
}
