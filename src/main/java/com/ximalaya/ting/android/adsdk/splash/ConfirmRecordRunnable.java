/*
 * Reports the click through the helper's container, passing no click-info callback, and does
 * nothing when the container is null.
 */
package com.ximalaya.ting.android.adsdk.splash;

/**
 * Records the click when the confirm dialog shows.
 */
public class ConfirmRecordRunnable implements Runnable {
    final SplashJumpHintHelper helper;

    public ConfirmRecordRunnable(SplashJumpHintHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.container != null) {
            helper.container.reportClick(null);
        }
    }
}
