/*
 * Loads one rewarded video ad, shows it and reports a verified reward to other screens. onCreate
 * reads the user id and the "index" extra, shows a loading dialog that cannot be cancelled and
 * requests an ad. The load callback keeps the first ad and shows it, while a load error or an
 * empty list finishes the activity. The interaction listener sets reward when the SDK verifies the
 * reward and finishes the activity when the ad page is dismissed. onDestroy then posts to the
 * "adComplete" and "updateWelfareDate" LiveDataBus channels only if reward was set, and the
 * welfare value it posts depends on index.
 */
package com.zc.bugsmis.ui.adsact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zc.bugsmis.R;
import com.zc.bugsmis.config.ks.KsConstant;
import com.belvelia.zc.model_comm.util.AppConfig;
import com.belvelia.zc.model_comm.util.CommUtil;
import com.belvelia.zc.model_comm.util.LiveDataBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSRewardVideoActivity extends AppCompatActivity {
    public static final String TAG = "KSRewardVideo";
    private Context mContext;

    private View mBackBtn;
    private boolean mIsShowPortrait = true;
    /**
     * Sent with each ad request as the requested orientation. Nothing in this class assigns it
     * after initialisation, so it stays portrait.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private KsRewardVideoAd mRewardVideoAd;
    private Switch rewardCallbackSwitch;
    /**
     * Empty until onCreate reads AppConfig.userID, and then sent as thirdUserId in the reward
     * callback data.
     */
    private String userID = "";

    /**
     * Created on the first showLoading call and reused after that, so hideLoading does nothing
     * before showLoading has run once.
     */
    private BaseNiceDialog loadDialog = null;

    public void hideLoading() {
        Log.i("TAG", "showLoading:  hideLoading ");
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Later calls reuse the dialog built on the first call, and its convert listener holds the msg
     * from that first call.
     */
    public void showLoading(final String msg) {
        Log.i("TAG", "showLoading: " + msg);

        if (loadDialog == null) {
            loadDialog = NiceDialog.init()
                    .setLayoutId(R.layout.toast_style_view)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                            holder.setText(R.id.progress_message, msg);
                        }
                    })
                    .show(getSupportFragmentManager());
            // Both flags are set so that neither the back button nor a touch outside closes the
            // dialog. Only hideLoading dismisses it.
            loadDialog.setCancelable(false);
            loadDialog.setOutCancel(false);
        } else {
            loadDialog.show(getSupportFragmentManager());
            loadDialog.setCancelable(false);
            loadDialog.setOutCancel(false);
        }
    }

    /**
     * Read from the "index" extra, or -1 when the extra is absent. It is added to the reward extra
     * data and chooses the welfare value posted in onDestroy.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_test_reward);
        userID = AppConfig.userID.get();
        index = getIntent().getIntExtra("index", -1);
        Log.i(TAG, "processLogic: " + userID + " getDeviceUUid " + CommUtil.getDeviceUUid() + " CommUtil.getDeviceUUid() " + CommUtil.getDeviceUUid());

        mBackBtn = findViewById(R.id.ksad_main_left_back_btn);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        // The dialog stays up until showRewardVideoAd hides it or the activity is destroyed.
        showLoading("加载中");
        initScreenRadioGroup();
        requestRewardAd();
    }

    private void initScreenRadioGroup() {
        showPortrait();
    }

    public void requestRewardAd() {
        // Cleared before each request so that showRewardVideoAd cannot show an ad from an earlier
        // load.
        mRewardVideoAd = null;
        long posId;
        posId = KsConstant.KS_Rew;
        KsScene.Builder builder = new KsScene.Builder(posId)
                .setBackUrl("ksad://returnback")
                .screenOrientation(screenOrientation);
        Map<String, String> rewardCallbackExtraData = new HashMap<>();
        rewardCallbackExtraData.put("thirdUserId", userID);
        // extraData joins the device UUID and index with a comma; for index 1 it is the UUID
        // followed by ",1".
        rewardCallbackExtraData.put("extraData",  CommUtil.getDeviceUUid() + "," + index);

        builder.rewardCallbackExtraData(rewardCallbackExtraData);

        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "onError: code + msg " + code + " msg " + msg);
                CommUtil.ToastU.showToast("广告加载失败，请重试 " + msg);
                // A load failure toasts the SDK message and closes the activity. onDestroy then
                // runs with reward still false and posts nothing.
                KSRewardVideoActivity.this.finish();
            }

            @Override
            public void onRequestResult(int adNumber) {
                Log.i(TAG, "onRequestResult: 激励视频广告请求结果返回 " + adNumber);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                Log.i(TAG, "onRewardVideoAdLoad: adList " + adList);
                // An empty or null list ends the activity the same way as an error. Otherwise only
                // the first ad in the list is kept and shown.
                if (adList == null || adList.size() <= 0) {
                    Log.i(TAG, "onRewardVideoAdLoad: list is empty");
                    CommUtil.ToastU.showToast("暂无可看广告~!");
                    KSRewardVideoActivity.this.finish();
                    return;
                } else {
                    mRewardVideoAd = adList.get(0);
                    // The load path passes a null play config. realShowLandscape is the path that
                    // passes a landscape config instead.
                    realShowPortrait();
                }
            }
        });
    }

    public void showPortrait() {
        mIsShowPortrait = true;
    }

    public void realShowPortrait() {
        showRewardVideoAd(null);
    }

    /**
     * Builds a config that asks for landscape playback and shows the loaded ad with it.
     */
    public void realShowLandscape() {
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(true) //是否横屏展示
                .build();
        showRewardVideoAd(videoPlayConfig);
    }

    /**
     * Only sets the flag and toasts; it neither loads nor shows an ad.
     */
    public void showLandscape() {
        mIsShowPortrait = false;
        Toast.makeText(this, "横屏展示设置成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the requested orientation: landscape becomes portrait, and any other value,
     * including unspecified, becomes landscape.
     */
    public void changeLandscape(View view) {
        setRequestedOrientation(getRequestedOrientation() ==
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void showRewardVideoAd(final KsVideoPlayConfig videoPlayConfig) {
        // The loading dialog is hidden first, so it is gone whether the ad shows or the "no ad
        // available" toast appears.
        hideLoading();
        // An ad that is missing or rejected by isAdEnable is not shown. This path only toasts and
        // leaves the activity open.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            CommUtil.ToastU.showToast("暂无可用广告，请等待缓存加载或者重新刷新");
            return;
        }
        // The listener is set before showRewardVideoAd is called so that the reward and dismiss
        // callbacks reach this activity.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onPageDismiss() {
                Log.i(TAG, "onPageDismiss: ");
                // Closing the activity on dismissal runs onDestroy, which is where a verified
                // reward gets posted.
                finish();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                CommUtil.ToastU.showToast("广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onRewardVerify() {
                // The only place reward becomes true. A play error or a skip leaves it false.
                reward = true;
                Log.i(TAG, "onRewardVerify: ");
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }
        });
        mRewardVideoAd.showRewardVideoAd(this, videoPlayConfig);
    }

    private boolean reward = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: reward " + reward);
        // Dismisses the dialog in case the activity closes before an ad was shown, for example
        // after a load error.
        hideLoading();
        // For example, a verified reward with index 1 posts 1 on "adComplete" and "3" on
        // "updateWelfareDate". Any other index posts "1" instead of "3".
        if (reward) {
            LiveDataBus.get().with("adComplete").postValue(1);
            if (index == 1) {
                LiveDataBus.get().with("updateWelfareDate").postValue("3");
            } else {
                LiveDataBus.get().with("updateWelfareDate").postValue("1");
            }

        }
    }

    /**
     * Maps task types 0, 1 and 2 to their labels; any other value gives an empty string.
     */
    private String getTaskStatusStr(int taskType) {
        String taskStatusStr = "";
        switch (taskType) {
            case 0:
                taskStatusStr = "观看视频";
                break;
            case 1:
                taskStatusStr = "浏览落地页";
                break;
            case 2:
                taskStatusStr = "使用APP";
                break;
            default:
                break;
        }
        return taskStatusStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. index was read
        // in onCreate and is not updated here.
        setIntent(intent);
    }
}
