package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;

/**
 * "Cancel" in the confirm dialog: event 3, and the splash goes on (or ends if its time is up).
 */
public class CancelClickListener implements AlertDialogBuilder.ActionCallback {
    final SplashJumpHintHelper helper;
    final AdModel adModel;

    public CancelClickListener(SplashJumpHintHelper helper, AdModel adModel) {
        this.helper = helper;
        this.adModel = adModel;
    }

    @Override
    public void execute() {
        helper.dialog = null;
        TaskManager.getInstance().removeUiThread(helper.dismissTask);
        SplashJumpHintHelper.recordEvent(adModel, 3, helper.appName);
        if (helper.container != null) {
            helper.container.onDialogTimeout();
        }
    }
}
