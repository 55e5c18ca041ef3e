/*
 * Loads and shows a rewarded video from RewardVideoAD. It reports each stage of the ad's life with
 * a numeric type code and forwards show, reward, click, completion, close and error events to a
 * RewardAdListener. Unlike the banner and interstitial wrappers, it keeps no status fields.
 * Instead, showAd judges readiness from the ad object itself: whether it exists, whether it has
 * been shown, and whether it is within a second of expiring. The listener is supplied on each
 * showAd call, and every close triggers a reload with the stored parameters.
 */
package com.talrario.gdtfit;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardAd {
    private Activity mActivity;
    private String mAppId;
    private String mCodeId;
    private String mGameId;
    private String mGameName;
    /**
     * Replaced on every showAd call, so ad events reach the listener passed most recently; it may
     * be null.
     */
    private RewardAdListener mRewardAdListener;
    private RewardVideoAD mRewardVideoAD;
    private static final String TAG = "gamesdk_gdtReward";

    public GDTRewardAd(Activity activity) {
        this.mActivity = activity;
    }

    private void loadAd() {
        loadAd(this.mAppId, this.mCodeId, this.mGameName, this.mGameId);
    }

    public void loadAd(String appId, String codeId, String gameName, String gameId) {
        Log.i(TAG, "loadAd");
        // Stored before validation, so reloads after a close or a failed show reuse them.
        this.mAppId = appId;
        this.mCodeId = codeId;
        this.mGameName = gameName;
        this.mGameId = gameId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(this.mCodeId)) {
            Log.i(TAG, "loadAd param error and mAppId: " + this.mAppId + " mCodeId: " + this.mCodeId);
            // Invalid parameters are reported with code 28 before returning, and no ad object is
            // created.
            adReport((byte) 28);
            return;
        }
        // Each load builds a new ad object that replaces the previous reference.
        this.mRewardVideoAD = new RewardVideoAD(this.mActivity, this.mCodeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i(TAG, "onADLoad");
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow");
                GDTRewardAd.this.adReport((byte) 1);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
                GDTRewardAd.this.adReport((byte) 6);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.i(TAG, "onReward");
                GDTRewardAd.this.adReport((byte) 23);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onADClick");
                GDTRewardAd.this.adReport((byte) 2);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
                GDTRewardAd.this.adReport((byte) 22);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onAdPlayComplete();
                }
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose");
                GDTRewardAd.this.adReport((byte) 20);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onAdClose();
                }
                // The closed ad has already been shown, so a new one is loaded for the next
                // showAd.
                GDTRewardAd.this.loadAd();
            }

            @Override
            public void onError(AdError adError) {
                Log.i(TAG, String.format("Reward onNoAD，adPostId = %s, eCode = %d, eMsg = %s", new Object[]{GDTRewardAd.this.mCodeId, Integer.valueOf(adError.getErrorCode()), adError.getErrorMsg()}));
                // Errors are reported and forwarded, but no reload starts here.
                GDTRewardAd.this.adReport((byte) 21);
                if (GDTRewardAd.this.mRewardAdListener != null) {
                    GDTRewardAd.this.mRewardAdListener.onAdError();
                }
            }
        });
        this.mRewardVideoAD.loadAD();
    }

    public boolean showAd(RewardAdListener rewardAdListener) {
        this.mRewardAdListener = rewardAdListener;
        if (this.mRewardAdListener != null) {
            // The channel is set before the readiness check, so the listener receives it even when
            // the show fails.
            this.mRewardAdListener.setAdChannel("优量汇");
        }
        // The ad is only shown if it is unused and not about to expire
        if (this.mRewardVideoAD == null || this.mRewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= this.mRewardVideoAD.getExpireTimestamp() - 1000) {
            adReport((byte) 4);
            loadAd();
            Log.i(TAG, "showAd fail");
            return false;
        }
        try {
            this.mRewardVideoAD.showAD();
            Log.i(TAG, "showAd success");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "showAd: ", e);
            adReport((byte) 4);
            loadAd();
            Log.i(TAG, "showAd fail");
            return false;
        }
    }

    public void destroy() {
        // Only the activity reference is dropped; the ad object and the listener are kept.
        this.mActivity = null;
    }

    private void adReport(byte typebyte) {
        new gamemoneysdk_sdk_ad_action().doReportEx(this.mGameName, this.mCodeId, "", typebyte, "游戏激励视频", this.mGameName, "激励视频", "优量汇");
    }
}
