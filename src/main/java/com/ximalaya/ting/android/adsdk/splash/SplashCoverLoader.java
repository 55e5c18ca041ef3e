/*
 * Collects the image and video material an AdModel needs for a splash ad and packs it into a
 * SplashUnitContent. loadDazzleCovers starts asynchronous downloads through the SDK image source.
 * Each download callback stores its drawable in one of four fields, picked by a string key.
 * buildSplashContent later reads those fields, so a cover is used only if its download has already
 * called back by then. The video view is built only when the preload cache already holds the video
 * file; otherwise the content carries no video view.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.external.SplashUnitContent;
import com.ximalaya.ting.android.adsdk.helper.VideoOptionApplier;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;

/**
 * 开屏炫彩素材加载器
 * 负责从AdModel加载所有炫彩素材和视频，最终构建SplashUnitContent
 */
public final class SplashCoverLoader {

    /**
     * Written from download callbacks and read by buildSplashContent; each stays null until a
     * callback delivers a non-null drawable for its key.
     */
    Drawable cover1, cover2, cover3, buttonCover;

    /**
     * 根据 loadKey 设置封面
     */
    private static void setCoverByKey(SplashCoverLoader loader, Drawable drawable, String loadKey) {
        // A null drawable or key leaves every field untouched, and a key matching no case is
        // ignored.
        if (drawable == null || loadKey == null) return;
        switch (loadKey) {
            case "dazzleCover1": loader.cover1 = drawable; break;
            case "dazzleCover2": loader.cover2 = drawable; break;
            case "dazzleCover3": loader.cover3 = drawable; break;
            case "buttonCover": loader.buttonCover = drawable; break;
        }
    }

    /**
     * 开屏图片预加载
     */
    private static void preloadImages(AdModel model) {
        // Fires three downloads with no callback, so nothing here stores the results.
        IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
        imageSource.downloadImage(model.giantCover, null, true);
        imageSource.downloadImage(model.boxCover, null, true);
        imageSource.downloadImage(model.videoCover, null, true);
    }

    /**
     * 加载炫彩素材
     */
    private void loadDazzleCovers(AdModel model) {
        if (model == null) {
            return;
        }
        // 是炫彩的情况才进行加载
        if (!TextUtils.isEmpty(model.dazzleType) && !"NO".equals(model.dazzleType)) {
            loadCover(model.dazzleCover1, "dazzleCover1");
            loadCover(model.dazzleCover2, "dazzleCover2");
            loadCover(model.dazzleCover3, "dazzleCover3");
            loadCover(model.buttonCover, "buttonCover");
        }
    }

    /**
     * 加载单张图片
     */
    public final void loadCover(String url, final String key) {
        // An empty URL starts no download, so the field for this key keeps its previous value.
        if (TextUtils.isEmpty(url)) return;
        XmAdSdk.InstanceHolder.get().getImageSource2().downloadImage(url, new IImageSource.ISourceDisplayCallBack() {
            @Override
            public void onResponse(String s, Drawable drawable) {
                // The key is captured per call, so concurrent downloads each land in their own
                // field; the returned string is ignored.
                setCoverDrawable(drawable, key);
            }
        }, false);
    }

    private void setCoverDrawable(Drawable drawable, String key) {
        if (drawable == null || key == null) {
            return;
        }
        // Same key-to-field mapping as setCoverByKey.
        switch (key) {
            case "dazzleCover1":
                cover1 = drawable;
                break;
            case "dazzleCover2":
                cover2 = drawable;
                break;
            case "dazzleCover3":
                cover3 = drawable;
                break;
            case "buttonCover":
                buttonCover = drawable;
                break;
        }
    }

    /**
     * 为视频开屏构建 SplashUnitContent（填充所有素材和视频）
     */
    private SplashUnitContent buildSplashContent(AdModel ad) {
        if (ad == null) {
            return null;
        }
        SplashUnitContent content = new SplashUnitContent();

        // 炫彩素材
        switch (ad.dazzleType == null ? "" : ad.dazzleType) {
            case "LEFT":
                if (cover1 != null && cover2 != null && buttonCover != null) {
                    content.setBitmaps(new Drawable[]{cover1, cover2});
                    content.setButtonCover(buttonCover);
                }
                break;
            case "RIGHT":
                if (cover1 != null && buttonCover != null) {
                    content.setBitmaps(new Drawable[]{cover1});
                    content.setButtonCover(buttonCover);
                }
                break;
            case "CENTER":
            case "MULTI_CENTER":
                if (cover1 != null && cover2 != null && cover3 != null && buttonCover != null) {
                    content.setBitmaps(new Drawable[]{cover1, cover2, cover3});
                    content.setButtonCover(buttonCover);
                }
                break;
            case "SINGLE_CENTER":
                if (cover1 != null && buttonCover != null) {
                    content.setBitmaps(new Drawable[]{cover1});
                    content.setButtonCover(buttonCover);
                }
                break;
            default:
                break;
        }

        // 视频
        content.setVideoView(createVideoView(ad));
        content.setGiantCover(ad.giantCover);
        content.setBoxCover(ad.boxCover);
        content.setBox(ad.box);
        content.setChainTouchId(ad.chainTouchId);

        if (ad != null) {
            content.setDazzleType(ad.dazzleType);
        }

        return content;
    }

    /**
     * 根据已缓存的视频文件创建视频控件
     */
    private static AdVideoView createVideoView(AdModel ad) {
        if (ad == null) {
            return null;
        }
        // An empty cache path, or a path whose file is gone, returns null without building a view.
        String cachePath = PreloadAdManager.getInstance().getCachedPath(ad.videoUrl);
        if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
            AdVideoView adVideoView = new AdVideoView(XmAdSdk.InstanceHolder.get().context);
            MediaItemInfo mediaItem = new MediaItemInfo(cachePath);
            // 视频设置通用参数
            mediaItem.autoPlay = true;
            mediaItem.looping = false;
            mediaItem.playMode = 0;
            mediaItem.started = false;
            mediaItem.coverUrl = ad.videoCover;

            mediaItem.loaded = true;
            mediaItem.enabled = false;
            mediaItem.fullScreen = false;
            if (ad != null) {
                mediaItem.volume = ad != null ? ad.volume : 0f;
                // The same flag drives hardwareDecode, the title and the extra ad fill. For
                // example, an empty adName or click type 2 gives hardwareDecode false, no title,
                // and no fillVideoInfoFromAd call.
                boolean canShowAdName = !TextUtils.isEmpty(ad.adName) && ad.getClickType() != 2;
                mediaItem.hardwareDecode = canShowAdName;
                if (canShowAdName) {
                    mediaItem.title = ad.adName;
                    if (mediaItem.hardwareDecode && ad != null) {
                        VideoOptionApplier.fillVideoInfoFromAd(mediaItem, ad);
                    }
                }
            }
            // The model and the configured media info are handed to the view together, after every
            // field above is set.
            adVideoView.setAdDataFromModel(ad, mediaItem);
            return adVideoView;
        }
        return null;
    }
}
