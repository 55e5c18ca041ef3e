package com.ximalaya.ting.android.adsdk.download.receiver;

/** Action and extras of the download notification's click intents. */
public final class DownloadReceiverConstants {
    public static final String ACTION_NOTIFICATION_CLICK = "com.ximalaya.ting.android.adsdk.action.DOWNLOAD_NOTIFICATION_CLICK";
    public static final String KEY_ONLY_KEY = "xm_ad_download_only_key";
    /** 101 paused (resume), 102 downloaded (install), 104 installed (open); other = downloading. */
    public static final String KEY_CLICK_STATUS = "xm_ad_download_click_status";

    private DownloadReceiverConstants() {
    }
}
