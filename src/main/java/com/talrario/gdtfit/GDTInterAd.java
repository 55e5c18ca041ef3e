/*
 * Loads and shows an interstitial from UnifiedInterstitialAD, using the same status fields as the
 * banner wrapper: mLoadingStatus (1 loading, 2 received, 3 no ad) and mShowType (1 shown, 2
 * waiting for the load, 3 not shown). The anonymous listener writes these fields on the outer
 * instance, so a showAd call made during loading is completed from onADReceive. When an ad is
 * closed, the listener calls DeviceUtils to dismiss the task bar and virtual keys, then loads the
 * next ad with the stored parameters.
 */
package com.talrario.gdtfit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInterAd {
    private static final int TYPE_DISMISS = 3;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_LOAD_FAIL = 3;
    private static final int TYPE_LOAD_SUCCESS = 2;
    private static final int TYPE_SHOWING = 1;
    private static final int TYPE_WAIT_SHOWING = 2;
    private static final String TAG = "gamesdk_gdtInter";
    private String mAppId;
    private Activity mActivity;
    private String mCodeId;
    private String mGameId;
    private String mGameName;
    private UnifiedInterstitialAD mInterAd;
    private int mLoadingStatus;
    private int mShowType = 3;


    public GDTInterAd(Activity activity) {
        this.mActivity = activity;
    }

    private void loadAd() {
        loadAd(this.mAppId, this.mCodeId, this.mGameName, this.mGameId);
    }

    public void loadAd(String appId, String codeId, String gameName, String gameId) {
        Log.i(TAG, "loadAd");
        // Stored before validation, so the reload after a close or a failed show reuses them.
        this.mAppId = appId;
        this.mCodeId = codeId;
        this.mGameName = gameName;
        this.mGameId = gameId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(this.mCodeId)) {
            Log.i(TAG, "loadAd param error and mAppId: " + this.mAppId + " mCodeId: " + this.mCodeId);
            return;
        }
        // The previous ad is destroyed and cleared before a new one is built, so only one instance
        // is live.
        if (this.mInterAd != null) {
            this.mInterAd.destroy();
            this.mInterAd = null;
        }
        this.mInterAd = new UnifiedInterstitialAD(this.mActivity, this.mCodeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
                GDTInterAd.this.mLoadingStatus = 2;
                // Shows an ad that was requested while it was still loading.
                if (GDTInterAd.this.mShowType == 2) {
                    GDTInterAd.this.showAd();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, String.format("Inter onNoAD，adPostId = %s, eCode = %d, eMsg = %s", new Object[]{GDTInterAd.this.mCodeId, Integer.valueOf(adError.getErrorCode()), adError.getErrorMsg()}));
                // Marks the failure, so the next showAd starts a reload instead of showing.
                GDTInterAd.this.mLoadingStatus = 3;
                GDTInterAd.this.adReport((byte) 21);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                GDTInterAd.this.adReport((byte) 2);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
                DeviceUtils.dismissTaskBar(GDTInterAd.this.mActivity);
                DeviceUtils.dismissVirtualKey(GDTInterAd.this.mActivity);
                // Without this reload, mLoadingStatus would stay 2 and the next showAd would call
                // show on the ad that was just closed.
                GDTInterAd.this.loadAd();
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "onRenderFail");
            }
        });
        // Set only once the ad object exists; loadAD then starts the request.
        this.mLoadingStatus = 1;
        this.mInterAd.loadAD();
    }

    public boolean showAd() {
        if (this.mLoadingStatus == 1) {
            this.mShowType = 2;
            return true;
        } else if (this.mInterAd == null || this.mLoadingStatus == 3) {
            this.mShowType = 3;
            loadAd();
            return false;
        } else {
            try {
                this.mShowType = 1;
                this.mInterAd.show();
                // Exposure is reported here, at show time, with code 1, since the listener's
                // onADExposure is empty.
                adReport((byte) 1);
                Log.i(TAG, "showAd success");
                return true;
            } catch (Exception e) {
                Log.e(TAG, "showAd: ", e);
                return false;
            }
        }
    }

    public void destroy() {
        this.mActivity = null;
        if (this.mInterAd != null) {
            this.mInterAd.destroy();
        }
    }

    private void adReport(byte typebyte) {
        new gamemoneysdk_sdk_ad_action().doReportEx(this.mGameName, this.mCodeId, "", typebyte, "游戏内插屏", this.mGameName, "模板插屏", "优量汇");
    }
}
