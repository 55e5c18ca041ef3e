/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: the reward video the
 * stand-in delivers. Showing it opens a plain dialog saying a reward video plays, and then, on the
 * main thread, reports onVideoPlayStart, and PLAY_MS later onVideoPlayEnd, onRewardVerify and (after
 * closing the dialog) onPageDismiss, so the app's reward flow goes on. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class PlaceholderRewardVideoAd implements KsRewardVideoAd {
    static final long PLAY_MS = 1000;
    private RewardAdInteractionListener listener;

    @Override
    public boolean isAdEnable() {
        return true;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        final Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Reward video (ad stand-in)");
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (l != null) {
                l.onVideoPlayStart();
            }
        });
        main.postDelayed(() -> {
            if (l != null) {
                l.onVideoPlayEnd();
                l.onRewardVerify();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (l != null) {
                l.onPageDismiss();
            }
        }, PLAY_MS);
    }
}
