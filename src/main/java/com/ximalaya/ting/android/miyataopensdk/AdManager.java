/*
 * Loads the remote ad configuration once per process, then for an enabled main info ad fetches
 * slot ids, initialises AdSDK and preloads native ads for three slots in sequence. Callers queue
 * work through onAdReady, which is released after that chain finishes or after any step stops
 * early. Accessors expose config sections only when their adOpen flag equals 1, and
 * shouldShowUrgeAd combines login state, track and album flags with the urge ad rules to decide
 * whether a track gets an audio ad. The loaded ad lists and show indexes are public fields read
 * directly by the pages that display them.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ximalaya.ting.android.adsdk.AdSDK;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.AdConfigModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.AdSlotResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.MainInfoAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SigmobAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.ThirdPartAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.UrgeAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告 manager 类
 */
public class AdManager {

    /**
     * Singleton created lazily by getInstance; the context given on the first call is kept for the
     * process.
     */
    private static AdManager instance;
    private final Context context;
    private AdConfigModel adConfig;
    /**
     * Cached from the Sigmob config on the first checkUrgeAd call that finds one, and not
     * refreshed afterwards.
     */
    private UrgeAd urgeAd;
    /**
     * Slot ids keyed by the strings "1", "2" and "3", used by the main list, main window and
     * second loaders; stays null if the slot request fails or returns no data.
     */
    private Map<String, Long> slotIds;
    public List<INativeAd> mainListAds;
    public List<INativeAd> mainWinAds;
    public List<INativeAd> secondAds;
    /**
     * A show index of 0 means the slot is not loaded; each value is overwritten only when the
     * matching config section exists, otherwise the previous value remains.
     */
    public int mainListShowIndex;
    public int mainWinShowIndex;
    public int secondShowIndex;
    /**
     * Set once the ready tasks have been released; after that, onAdReady runs tasks immediately
     * instead of queueing them.
     */
    private boolean configAnswered;
    private final List<Runnable> readyTasks = new ArrayList<>();


    /**
     * Construction starts the asynchronous config request right away, so getInstance should be
     * called early for the ready tasks to be released in time.
     */
    private AdManager(Context context) {
        this.context = context;
        loadConfig();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private void loadConfig() {
        XimalayaApi.getAdConfig(new IDataCallBack<ResponseData<AdConfigModel>>() {
            @Override
            public void onSuccess(ResponseData<AdConfigModel> data) {
                if (data != null) {
                    adConfig = data.getData();
                    // The saved flag is true only when an open Sigmob config carries an urge ad;
                    // checkUrgeAd reads it to decide whether audio ads may play.
                    boolean adEnable = getSigmobAd2() != null && getSigmobAd2().getUrgeAd() != null;
                    SharedPreferencesUtil.getInstance(context).saveBoolean("OPENSDK_KEY_SDK_CAN_PLAY_AUDIO", adEnable);
                    // An open main info ad hands control to initAdSdk, which releases the ready
                    // tasks itself after the ads load, so the early return avoids running them
                    // twice.
                    if (getMainInfoAd2() != null) {
                        initAdSdk();
                        return;
                    }
                }
                // Reached for a null response or when the main info ad is not open, so callers
                // never wait on ads that will not load.
                runReadyTasks();
            }

            @Override
            public void onError(int i, String s) {
                runReadyTasks();
            }
        });
    }

    /**
     * Runs task at once when the ad SDK is set up and its slots' ads are loaded (or failed), or the main info
     * ad is closed, or a request failed; else as soon as that happens.
     */
    public void onAdReady(Runnable task) {
        if (configAnswered) {
            task.run();
        } else {
            readyTasks.add(task);
        }
    }

    private void runReadyTasks() {
        configAnswered = true;
        // Copying and clearing before running ensures each queued task runs only once; tasks that
        // call onAdReady while running execute at once because configAnswered is already true.
        List<Runnable> tasks = new ArrayList<>(readyTasks);
        readyTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private void initAdSdk() {
        SDKConfig.environmentId = 1;
        XimalayaApi.getAdSlot(new IDataCallBack<ResponseData<AdSlotResp>>() {
            @Override
            public void onSuccess(ResponseData<AdSlotResp> data) {
                if (data != null && data.getData() != null) {
                    // The SDK runs in debug mode exactly when the host app is built debuggable,
                    // read from the FLAG_DEBUGGABLE bit of its ApplicationInfo.
                    AdSDK.getInstance().init(context, new SDKConfig.Builder( String.valueOf(data.getData().getAppId())).isDebug((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0).build());
                    // Even when the slot response is empty the chain below still runs; with
                    // slotIds null every loader skips its request and goes straight on to the
                    // next.
                    slotIds = data.getData().getSlotIdsMap();
                }
                // The home page's and the category list's ads load before the pages that show them.
                loadMainListAd(() -> loadSecondAd(AdManager.this::runReadyTasks));
            }

            @Override
            public void onError(int i, String s) {
                // A failed slot request skips SDK init and ad loading but still releases waiting
                // tasks.
                runReadyTasks();
            }
        });
    }

    public DirectCustomerAd getDirectCustomerAd2() {
        if (adConfig != null && adConfig.getSdkConfig() != null && adConfig.getSdkConfig().getDirectCustomerAd() != null && adConfig.getSdkConfig().getDirectCustomerAd().getAdOpen() == 1) {
            return adConfig.getSdkConfig().getDirectCustomerAd();
        }
        return null;
    }

    public MainInfoAd getMainInfoAd2() {
        // getThirdPartAd2 already checks that the inner SDK config is non-null, so getSdkConfig()
        // here cannot throw for a missing section.
        if (getThirdPartAd2() != null && getThirdPartAd2().getSdkConfig().getMainInfoAd() != null && getThirdPartAd2().getSdkConfig().getMainInfoAd().getAdOpen() == 1) {
            return getThirdPartAd2().getSdkConfig().getMainInfoAd();
        }
        return null;
    }

    public SigmobAd getSigmobAd2() {
        if (getThirdPartAd2() != null && getThirdPartAd2().getSdkConfig().getSigmobAd() != null && getThirdPartAd2().getSdkConfig().getSigmobAd().getAdOpen() == 1) {
            return getThirdPartAd2().getSdkConfig().getSigmobAd();
        }
        return null;
    }

    private ThirdPartAd getThirdPartAd2() {
        // Returns null unless the whole chain down to the third-party SDK config exists, letting
        // callers dereference getSdkConfig() without further checks.
        if (adConfig == null || adConfig.getSdkConfig() == null || adConfig.getSdkConfig().getThirdPartAd() == null || adConfig.getSdkConfig().getThirdPartAd().getSdkConfig() == null) {
            return null;
        }

        return adConfig.getSdkConfig().getThirdPartAd();
    }

    public SdkAudioAd getSdkAudioAd2() {
        if (adConfig != null && adConfig.getSdkConfig() != null && adConfig.getSdkConfig().getAudioAd() != null && adConfig.getSdkConfig().getAudioAd().getSdkAudioAd() != null && adConfig.getSdkConfig().getAudioAd().getSdkAudioAd().getAdOpen() == 1) {
            return adConfig.getSdkConfig().getAudioAd().getSdkAudioAd();
        }
        return null;
    }

    public boolean shouldShowUrgeAd(Track track, Album album) {

        // Extension albums never get the urge ad, whatever the track or login state.
        if (album != null && album.isExtension) {
            return false;
        }

        // 如果登陆了且是VIP会员的话，需要对VIP免费听进行判断
        if (AccessTokenManager.getInstanse().hasLogin() && LoginManager.getInstance().getLoginInfo() != null) {
            // Logged-in VIP users skip the ad on VIP-free or VIP-unique tracks; track must be
            // non-null here and in checkUrgeAd.
            if (LoginManager.getInstance().getLoginInfo().isVip() && (track.getVipFreeListen() || track.getVipUniqueListen())) {
                return false;
            }

            return checkUrgeAd(track, true, album);
        }

        return checkUrgeAd(track, false, album);
    }

    /**
     * Starts from "unpaid tracks show the ad", then lets the urge ad config narrow or override it,
     * and finally applies the locally stored opt-outs.
     */
    private boolean checkUrgeAd(Track track, boolean isLogin, Album album) {
        boolean isShow = false;

        if (urgeAd == null && getSigmobAd2() != null) {
            urgeAd = getSigmobAd2().getUrgeAd();
        }

        // 不是付费声音直接加广告
        if (!track.isPaid()) {
            isShow = true;
        }

        // 付费声音需要根据配置判断
        if (urgeAd != null) {
            //判断专辑标签
            if ((urgeAd.getEffectCategoryIds() != null && urgeAd.getEffectCategoryIds().size() > 0
            ) && (track.getAlbum() != null)
                    && !urgeAd.getEffectCategoryIds().contains(track.getAlbum().getCategoryId())) {
                // A non-empty category list excludes tracks whose album category is not listed; a
                // track without an album passes this filter.
                return false;
            }

            // 判断专辑类型
            boolean isEffectType = false;
            if (urgeAd.getEffectTypes() != null && urgeAd.getEffectTypes().size() > 0) {
                // 如果是已购买的且在有效期内的专辑中的声音, 则认为是购买的声音,不加广告
                if (isLogin && album != null && album.isPaid() && album.isAuthorized()) {
                    // Tracks from an album the logged-in user has bought and is authorised for are
                    // never an effect type, so the position rule below yields false.
                    isEffectType = false;
                } else if ((urgeAd.getEffectTypes().contains(1) && !track.isPaid())
                        || (urgeAd.getEffectTypes().contains(2) && track.isPaid() && track.isFree())) {
                    isEffectType = true;
                }
            }

            // 按展示位置和间隔判断
            if (urgeAd.getShowIndex() != 0 && urgeAd.getShowCount() >= 0) {
                // This replaces the earlier isShow; for showIndex 3 and showCount 2, order numbers
                // 3, 6 and 9 match because (n - 3) % 3 == 0, while 4 and 5 do not. With showIndex
                // 0 the unpaid-track default stands.
                isShow = isEffectType && track.getOrderNum() >= urgeAd.getShowIndex() && (track.getOrderNum() - urgeAd.getShowIndex()) % (urgeAd.getShowCount() + 1) == 0;
            }

        }

        // 增加广告加载失败免广告逻辑
        if (isShow && SharedPreferencesUtil.getInstance(context).getBoolean("OPENSDK_KEY_SDK_CAN_PLAY_AUDIO", true)) {
            // Tracks whose data id appears in the stored set never get the ad, even when every
            // rule above allowed it.
            if (!SharedPreferencesUtil.getInstance(context)
                    .getHashSet("OPENSDK_KEY_SDK_CAN_PLAY_AUDIO_IDS")
                    .contains(track.getDataId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * First stage of the preload chain; every branch continues into loadMainWinAd, so the callback
     * is reached whether slot 1 loads, fails or is skipped.
     */
    public void loadMainListAd(AdLoadCallback callback) {
        if (AdManager.getInstance(context).getMainInfoAd2() != null && AdManager.getInstance(context).getMainInfoAd2().getMainList() != null) {
            mainListShowIndex = AdManager.getInstance(context).getMainInfoAd2().getMainList().getShowIndex();
        }

        // Loading needs both a non-zero show index from config and a slot id for key "1"; either
        // missing skips the request.
        if (mainListShowIndex != 0 && slotIds != null && slotIds.containsKey("1")) {
            final XmLoadAdParams params = new XmLoadAdParams(String.valueOf(slotIds.get("1")));
            AdSDK.getInstance().loadNativeAd(context, params, new INativeAdLoadListener<INativeAd>() {

                @Override
                public void onNativeAdLoad(List<INativeAd> list) {
                    mainListAds = list;
                    loadMainWinAd(callback);
                }

                @Override
                public void onLoadError(int i, String msg) {
                    loadMainWinAd(callback);
                }
            });
        } else {
            loadMainWinAd(callback);
        }
    }

    /**
     * Ends the main-page chain: after slot 2 loads, fails or is skipped, the callback fires from
     * one of three branches.
     */
    private void loadMainWinAd(AdLoadCallback callback) {
        if (AdManager.getInstance(context).getMainInfoAd2() != null && AdManager.getInstance(context).getMainInfoAd2().getMainWin() != null) {
            mainWinShowIndex = AdManager.getInstance(context).getMainInfoAd2().getMainWin().getShowIndex();
        }

        if (mainWinShowIndex != 0 && slotIds != null && slotIds.containsKey("2")) {
            final XmLoadAdParams params = new XmLoadAdParams(String.valueOf(slotIds.get("2")));
            AdSDK.getInstance().loadNativeAd(context, params, new INativeAdLoadListener<INativeAd>() {

                @Override
                public void onNativeAdLoad(List<INativeAd> list) {
                    mainWinAds = list;
                    callback.onListener();
                }

                @Override
                public void onLoadError(int i, String msg) {
                    callback.onListener();
                }
            });
        } else {
            callback.onListener();
        }
    }

    /**
     * Loads slot 3 the same way and calls the callback after success, failure or skip, so
     * initAdSdk can chain it after the main-page ads before releasing the ready tasks.
     */
    public void loadSecondAd(AdLoadCallback callback) {
        if (AdManager.getInstance(context).getMainInfoAd2() != null && AdManager.getInstance(context).getMainInfoAd2().getSecondIndex() != null) {
            secondShowIndex = AdManager.getInstance(context).getMainInfoAd2().getSecondIndex().getShowIndex();
        }

        if (secondShowIndex != 0 && slotIds != null && slotIds.containsKey("3")) {
            final XmLoadAdParams params = new XmLoadAdParams(String.valueOf(slotIds.get("3")));
            AdSDK.getInstance().loadNativeAd(context, params, new INativeAdLoadListener<INativeAd>() {

                @Override
                public void onNativeAdLoad(List<INativeAd> list) {
                    secondAds = list;
                    callback.onListener();
                }

                @Override
                public void onLoadError(int i, String msg) {
                    callback.onListener();
                }
            });
        } else {
            callback.onListener();
        }
    }

    /**
     * Signals that one load step has finished, whatever its result; the lists stay null for slots
     * that failed or were skipped.
     */
    public interface AdLoadCallback {
        void onListener();
    }
}
