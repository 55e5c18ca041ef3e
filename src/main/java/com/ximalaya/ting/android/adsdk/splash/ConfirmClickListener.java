package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;

/**
 * "Allow" in the confirm dialog: event 2, then the jump. When the click was recorded as the dialog
 * showed, only the deep link is opened.
 */
public class ConfirmClickListener implements AlertDialogBuilder.ActionCallback {
    final SplashJumpHintHelper helper;
    final AdModel adModel;
    final boolean clickRecorded;

    public ConfirmClickListener(SplashJumpHintHelper helper, AdModel adModel, boolean clickRecorded) {
        this.helper = helper;
        this.adModel = adModel;
        this.clickRecorded = clickRecorded;
    }

    @Override
    public void execute() {
        helper.dialog = null;
        TaskManager.getInstance().removeUiThread(helper.dismissTask);
        SplashJumpHintHelper.recordEvent(adModel, 2, helper.appName);
        if (helper.container == null) {
            return;
        }
        if (clickRecorded) {
            helper.container.reportDeepLinkClick(null);
        } else {
            helper.container.onJumpClick(null);
        }
    }
}
