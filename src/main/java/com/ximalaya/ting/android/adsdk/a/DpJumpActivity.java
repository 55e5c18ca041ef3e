/*
 * Opens an ad's deep link on behalf of a host Activity and then works out from the host's
 * lifecycle callbacks whether the jump left the app. onAfterCreate reads the intent extras and
 * calls openDeepLink. If nothing was started, it reports a dp call state, sends a false callback,
 * falls back to AdClickHandler.performClick with the real link and finishes. Otherwise the later
 * callbacks decide the outcome. A pause followed by a resume with no stop takes the same fallback.
 * A stop hands the ad to DpLiveTracker, and onDestroy sends a true callback unless jumped was set.
 * The isPaused, isStopped and jumped flags carry state between these callbacks.
 */
package com.ximalaya.ting.android.adsdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.click.DpCallbackManager;
import com.ximalaya.ting.android.adsdk.click.DpLiveTracker;

public final class DpJumpActivity implements IActivity {
    /**
     * Intent extra keys read in onAfterCreate; without KEY_ADVERTIS_MODEL the screen finishes at
     * once and reads nothing else.
     */
    public static final String KEY_ADVERTIS_MODEL = "advertisModel";
    public static final String KEY_REAL_LINK = "realLink";
    public static final String KEY_DP_LINK = "dpLink";
    public static final String KEY_REQUEST_PACKAGE_NAME = "requestPackageName";
    public static final String KEY_INSTALL_PACKAGE_NAME = "installPackageName";
    public static final String KEY_AD_REPORT_MODEL = "adReportModel";
    public static final String KEY_CLICK_VIEW_TYPE = "clickViewType";
    /**
     * Set by onPause and onStop and read in onResume; they are never reset, so once a stop has
     * happened the interception branch in onResume can no longer run.
     */
    boolean isPaused;
    boolean isStopped;
    /**
     * A true value selects 1202 over 202 and 1201 over 201 in the reports, and makes the retry
     * listener log instead of reopening the link.
     */
    public static final String KEY_IS_RECALL_DP = "isReCallDp";
    /**
     * Set once a failed start or an interception has been handled, so onStop skips the live
     * tracker and onDestroy skips the success report.
     */
    private boolean jumped;
    /**
     * Whether the last openDeepLink call handed the link to the system.
     */
    private static boolean deepLinkStarted;
    private Activity activity;
    private AdSDKAdapterModel adModel;
    private String realLink;
    private String dpLink;
    private String requestPackageName;
    private String installPackageName;
    private SDKAdReportModel adReportModel;
    private int clickViewType;
    private boolean isReCallDp;

    public DpJumpActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(KEY_ADVERTIS_MODEL)) {
            activity.finish();
            return;
        }
        adModel = intent.getParcelableExtra(KEY_ADVERTIS_MODEL);
        realLink = intent.getStringExtra(KEY_REAL_LINK);
        dpLink = intent.getStringExtra(KEY_DP_LINK);
        requestPackageName = intent.getStringExtra(KEY_REQUEST_PACKAGE_NAME);
        installPackageName = intent.getStringExtra(KEY_INSTALL_PACKAGE_NAME);
        adReportModel = intent.getParcelableExtra(KEY_AD_REPORT_MODEL);
        // A missing click view type defaults to 1, and a missing recall flag defaults to false.
        clickViewType = intent.getIntExtra(KEY_CLICK_VIEW_TYPE, 1);
        isReCallDp = intent.getBooleanExtra(KEY_IS_RECALL_DP, false);
        // An empty or missing deep link finishes straight away, with no state report or callback
        // made here.
        if (!TextUtils.isEmpty(dpLink)) {
            openDeepLink(dpLink, requestPackageName);
            // Read right after the call because openDeepLink reports through this static flag; it
            // is false when no activity resolved or the start threw.
            if (!deepLinkStarted) {
                if (isReCallDp) {
                    AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 1202, installPackageName, 0L);
                } else {
                    AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 202, installPackageName, 0L);
                }
                DpCallbackManager.getInstance().notifyDpCallback(adModel, false);
                // Set before finishing so that onStop does not register the live tracker and
                // onDestroy does not send a true callback for this failed jump.
                jumped = true;
                AdClickHandler.performClick(adModel, null, adReportModel, realLink, true, clickViewType);
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Starts the link from the SDK's stored context rather than the host Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. A non-empty package name limits resolution to that one app,
     * so the link fails when that app has no matching activity.
     */
    private static void openDeepLink(String deepLink, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(deepLink));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Cleared before each attempt because the flag is static and shared by every instance; a
        // stale true from an earlier jump would otherwise hide this failure.
        deepLinkStarted = false;
        Context context = XmAdSdk.InstanceHolder.get().context;
        try {
            // Starts only when the package manager resolves a handler; a null resolution or any
            // throwable leaves the flag false.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                CollectionUtils.startActivity(context, intent);
                deepLinkStarted = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        AdLogger.debug("-------msg", " onResume onResume onResume");
        AdLogger.log("FixXiaomiInterceptOpenAppActivity : onResume  isStop=" + isStopped + "   isPaused=" + isPaused);
        // Paused but never stopped: the deep link did not leave this app, so it was intercepted
        if (!isStopped && isPaused) {
            if (isReCallDp) {
                AdLogger.info("-------msg", " ------- 小米 拦截 222 record error  = ");
                AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 1202, installPackageName, 0L);
            } else {
                AdLogger.info("-------msg", " ------- 小米 拦截 111 error  = ");
                AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 202, installPackageName, 0L);
            }

            DpCallbackManager.getInstance().notifyDpCallback(adModel, false);
            // Marks the jump as handled before finishing, with the same effect on onStop and
            // onDestroy as in onAfterCreate.
            jumped = true;
            AdClickHandler.performClick(adModel, null, adReportModel, realLink, true, clickViewType);
            AdLogger.verbose("-------msg", " finish 11111");
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        AdLogger.log("FixXiaomiInterceptOpenAppActivity : onPause ");
        // Recorded so onResume can tell a brief pause, with this app still in front, from a real
        // switch to another app.
        isPaused = true;
    }

    @Override
    public void onStop() {
        AdLogger.log("FixXiaomiInterceptOpenAppActivity : onStop ");
        isStopped = true;
        // A stop without jumped set means the target app came to the front.
        if (!jumped) {
            AdLogger.warn("--------msg", " 跳dp 成功了, 注册 监听");
            // Watch how long the opened app stays alive and reopen the deep link if needed
            DpLiveTracker.getInstance().recordDpLiveTime(isReCallDp, adModel, new DpLiveTracker.DpRetryListener() {
                @Override
                public void onDpRetry(BaseAdSDKAdapterModel adModel) {
                    AdLogger.info("-------msg", " ------- 小米 拦截 needReCall ---- isReCallDp = " + isReCallDp);
                    // The listener uses the model the tracker passes back, not this instance's
                    // adModel, but reuses this instance's adReportModel; a first attempt reopens
                    // with that model's deep link and real link.
                    if (isReCallDp) {
                        AdLogger.warn("-------msg", " ----- 二次 打开， 拦截");
                    } else {
                        if (adModel instanceof AdSDKAdapterModel) {
                            AdSDKAdapterModel sdkAdapterModel = (AdSDKAdapterModel) adModel;
                            if (sdkAdapterModel != null) {
                                AdClickHandler.openDeepLink(sdkAdapterModel.getDpRealLink(), sdkAdapterModel.getRealLink(), sdkAdapterModel, adReportModel,
                                        true);
                            }
                        }
                    }
                }
            });
        } else {
            AdLogger.warn("--------msg", " 跳dp err 了");
        }
        // Finishes on every stop so this screen is not left behind the opened app.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        AdLogger.info("-------msg", " - onDestroy ------ 小米 拦截 needReCall ---- isReCallDp = " + isReCallDp);
        // Only reached without jumped, so each jump gets exactly one callback: either false from a
        // failure path or true here.
        if (!jumped) {
            if (!isReCallDp) {
                AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 201, installPackageName, 0L);
            } else {
                AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(adModel, 1201, installPackageName, 0L);
            }

            DpCallbackManager.getInstance().notifyDpCallback(adModel, true);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressedDelegate() {
        return false;
    }

}
