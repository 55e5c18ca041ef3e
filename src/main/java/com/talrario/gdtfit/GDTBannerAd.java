/*
 * Loads and shows a single banner from UnifiedBannerView inside a caller-supplied container, and
 * reports load failures, exposures and clicks. Two int fields drive it. mLoadingStatus follows the
 * load (0 none yet, 1 loading, 2 received, 3 no ad), and mShowType follows display (1 shown, 2
 * waiting for the load, 3 not shown). Calling showAd while a load is in progress only sets
 * mShowType to 2, and onADReceive then shows the banner. Calling it after a failure, or before any
 * load, retries loadAd with the last stored parameters.
 */
package com.talrario.gdtfit;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.GameAdUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerAd implements UnifiedBannerADListener {
    private static final int TYPE_DISMISS = 3;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_LOAD_FAIL = 3;
    private static final int TYPE_LOAD_SUCCESS = 2;
    private static final int TYPE_SHOWING = 1;
    private static final int TYPE_WAIT_SHOWING = 2;
    private static final String TAG = "gamesdk_gdtBanner";
    private String mAppId;
    private Activity mActivity;
    private ViewGroup mAdContainer;
    private UnifiedBannerView mBannerAdView;
    private String mCodeId;
    private String mGameId;
    private String mGameName;
    private int mLoadingStatus;
    private int mShowType = 3;

    public GDTBannerAd(Activity activity, ViewGroup adContainer) {
        this.mActivity = activity;
        this.mAdContainer = adContainer;
    }

    private void loadAd() {
        loadAd(this.mAppId, this.mCodeId, this.mGameName, this.mGameId);
    }

    public void loadAd(String appId, String codeId, String gameName, String gameId) {
        Log.i(TAG, "loadAd");
        // Parameters are stored before validation, so the private loadAd retry reuses whatever the
        // caller passed last.
        this.mAppId = appId;
        this.mCodeId = codeId;
        this.mGameName = gameName;
        this.mGameId = gameId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(this.mCodeId)) {
            Log.i(TAG, "loadAd param error and mAppId: " + this.mAppId + " mCodeId: " + this.mCodeId);
            return;
        }
        // Set before the view exists, so a showAd call made in the meantime defers instead of
        // adding a view that has no ad yet.
        this.mLoadingStatus = 1;
        // Each load replaces the previous view, which is destroyed first.
        if (this.mBannerAdView != null) {
            this.mBannerAdView.destroy();
        }
        this.mBannerAdView = new UnifiedBannerView(this.mActivity, this.mCodeId, this);
        this.mBannerAdView.loadAD();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("Banner onNoAD，eCode = %d, eMsg = %s", new Object[]{Integer.valueOf(error.getErrorCode()), error.getErrorMsg()}));
        this.mLoadingStatus = 3;
        adReport((byte) 21);
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceiv");
        this.mLoadingStatus = 2;
        // Completes a show that was requested while the ad was loading.
        if (this.mShowType == 2) {
            showAd();
        }
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
        adReport((byte) 1);
        GameAdUtils.onAdAction(this.mGameId, 2, 1, "优量汇");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        GameAdUtils.onAdAction(this.mGameId, 2, 3, "优量汇");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        adReport((byte) 2);
        GameAdUtils.onAdAction(this.mGameId, 2, 2, "优量汇");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    public boolean showAd() {
        if (this.mAdContainer == null) {
            this.mShowType = 3;
            return false;
        } else if (this.mLoadingStatus == 1) {
            this.mShowType = 2;
            return true;
        } else if (this.mLoadingStatus == 3 || this.mLoadingStatus == 0) {
            this.mShowType = 3;
            // Returns false because the retry only starts a load; since mShowType is 3,
            // onADReceive will not show it, and the banner appears only on a later showAd call.
            loadAd();
            return false;
        } else {
            try {
                this.mShowType = 1;
                this.mAdContainer.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; clearing the container
                // first keeps a single banner in it.
                this.mAdContainer.addView(this.mBannerAdView, -1, -2);
                this.mAdContainer.setVisibility(View.VISIBLE);
                Log.i(TAG, "showAd success");
                return true;
            } catch (Exception e) {
                Log.e(TAG, "showAd: ", e);
                return false;
            }
        }
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        this.mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height keeps a 6.4:1 ratio to the screen width: a 1080-pixel-wide screen gives
        // round(168.75) = 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(((float) screenSize.x) / 6.4f));
    }

    public void dismissAd() {
        if (this.mAdContainer != null) {
            // 8 is View.GONE; resetting mShowType means a later onADReceive will not show the
            // banner again.
            this.mAdContainer.setVisibility(8);
            this.mAdContainer.removeAllViews();
            this.mShowType = 3;
        }
    }

    /**
     * Releases only the activity and the current view; the status fields are left as they are.
     */
    public void destroy() {
        this.mActivity = null;
        if (this.mBannerAdView != null) {
            this.mBannerAdView.destroy();
        }
    }

    private void adReport(byte typebyte) {
        new gamemoneysdk_sdk_ad_action().doReportEx(this.mGameName, this.mCodeId, "", typebyte, "模板banner", this.mGameName, "模板banner", "优量汇");
    }
}
