/*
 * Copies a caller's video option onto a media item's playback fields, then fills in a missing
 * title, referer and subtitle text from an ad model or an adapter model. Several option values are
 * stored in item fields with different names, such as render height in readTimeout and render
 * width in connectTimeout, so whatever reads the item must use the same mapping. Text fields are
 * filled only when empty, so values already on the item win.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 视频选项应用器
 */
public final class VideoOptionApplier {

    /**
     * 应用视频设置
     *
     * @param videoOption 选项
     * @param item        视频信息
     */
    private static void applyVideoOption(XmVideoOption videoOption, MediaItemInfo item, AdModel ad) {
        if (videoOption == null || item == null) {
            return;
        }

        // 设置自动播放选项
        int autoPlayPolicy = videoOption.getAutoPlayPolicy();
        // Policy 2 never autoplays, policy 0 autoplays only when not on a mobile network, and any
        // other value always autoplays; for example, policy 0 on mobile data gives false.
        boolean isAutoPlay = true;
        if (autoPlayPolicy == 2) {
            isAutoPlay = false;
        } else if (NetworkType.isMobile(XmAdSdk.InstanceHolder.get().context) && autoPlayPolicy == 0) {
            isAutoPlay = false;
        }

        item.autoPlay = isAutoPlay;

        // 是否按照视频比例测量视频区域宽高
        item.looping = videoOption.isMeasureSizeByVideoSize();

        // 设置渲染高度
        item.readTimeout = videoOption.getRenderHeight();
        // 设置渲染宽度
        item.connectTimeout = videoOption.getRenderWidth();

        // Seek bar takes precedence and gives playMode 2, a small progress bar gives 1, and with
        // neither the item's existing playMode is left unchanged.
        if (videoOption.isNeedShowSeekBar()) {
            // 开启 SeekBar 进度条
            item.playMode = 2;
        } else if (videoOption.isNeedProgressBar()) {
            // 显示一个小进度条
            item.playMode = 1;
        }

        item.started = videoOption.isPlayLooper();
        // Mute maps to volume 0, otherwise full volume 1.
        item.volume = videoOption.isPlayMute() ? 0f : 1f;

        // 是否渲染视频
        item.fullScreen = videoOption.isNeedRender();

        item.readTimeout = videoOption.getRenderHeight();
        item.connectTimeout = videoOption.getRenderWidth();
        boolean clickToPause = videoOption.isVideoClickToPause();
        // renderType 1 means a click should pause, 0 means it should not.
        item.renderType = clickToPause ? 1 : 0;

        // 是否渲染视频
        item.fullScreen = videoOption.isNeedRender();

        // 设置封面图
        item.coverUrl = videoOption.getFirstFrame();

        // 是否展示结束页
        item.hardwareDecode = videoOption.isShowEnd();

        // 是否展示 Loading
        item.showControls = videoOption.isShowLoading();

        // Cover order: the option's first frame, then the ad's first-frame URL, then the ad's
        // image URL.
        if (TextUtils.isEmpty(item.coverUrl) && ad != null) {
            if (TextUtils.isEmpty(ad.firstFrameUrl)) {
                item.coverUrl = ad.imageUrl;
            } else {
                item.coverUrl = ad.firstFrameUrl;
            }
        }

        // 填充内容
        if (videoOption.isShowEnd() && ad != null) {
            fillVideoInfoFromAd(item, ad);
        }

        // 首帧默认资源
        item.muted = videoOption.isShowFirstFrameDefaultResource();

    }

    /**
     * Never overwrites a non-empty field. The title falls back from videoTitle to title, the
     * referer from videoReferer to landingUrl, and the subtitle from the click title to subTitle.
     */
    public static void fillVideoInfoFromAd(MediaItemInfo item, AdModel adModel) {
        if (item == null || adModel == null) {
            return;
        }

        if (TextUtils.isEmpty(item.title)) {
            String videoTitle = adModel.videoTitle;
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = adModel.title;
            }
            item.title = videoTitle;
        }
        if (TextUtils.isEmpty(item.referer)) {
            String videoRefer = adModel.videoReferer;
            if (TextUtils.isEmpty(videoRefer)) {
                videoRefer = adModel.landingUrl;
            }
            item.referer = videoRefer;
        }
        if (TextUtils.isEmpty(item.subtitleUrl)) {
            if (TextUtils.isEmpty(adModel.getClickTitle())) {
                item.subtitleUrl = adModel.subTitle;
            } else {
                item.subtitleUrl = adModel.getClickTitle();
            }
        }
    }

    /**
     * 通过 AdSDKAdapterModel 来填充 视频信息
     *
     * @param item  视频信息
     * @param model model
     */
    private static void fillVideoInfoFromModel(MediaItemInfo item, AdSDKAdapterModel model) {
        // Only model is null-checked, so item must be non-null. The title comes from the download
        // app logo or else the logo, and the referer from the download app name or else the name.
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(item.title)) {
            String title = model.getDownloadAppLogo();
            if (TextUtils.isEmpty(title)) {
                title = model.getLogo();
            }
            item.title = title;
        }
        if (TextUtils.isEmpty(item.referer)) {
            String referer = model.getDownloadAppName();
            if (TextUtils.isEmpty(referer)) {
                referer = model.getName();
            }
            item.referer = referer;
        }
        if (TextUtils.isEmpty(item.subtitleUrl)) {
            // An empty subtitle is normalised to null.
            item.subtitleUrl = null;
        }
    }

}
