/*
 * Adapts an AdModel from the ad response to the native-ad interface that host apps read: text and
 * image fields, a video view, an ad-mark logo, app-download status and a map of extra fields.
 * bindAdToView registers downloadTaskListener with DownloadTaskManager and puts touch and click
 * listeners on the given views. Those click listeners report the touch position captured by
 * TouchPositionHelper and the inherited videoPlaying flag, which videoStateListener keeps up to
 * date. getAdView builds or reuses one AdVideoView, held only weakly, and attaches
 * videoStateListener so playback events update videoPlaying and reach videoListener. Download
 * events reach interactionListener only when their key matches this ad's key, and destroy or
 * detaching an XmNativeAdContainer unregisters the download listener.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.base.util.ClickFilter;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadTaskListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadTaskListenerAdapter;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.viewcheck.IViewFullStatusListener;
import com.ximalaya.ting.android.adsdk.download.util.DownloadKeyUtil;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.adsdk.helper.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;
import com.ximalaya.ting.android.adsdk.helper.VideoOptionApplier;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;
import com.ximalaya.ting.android.adsdk.data.entity.WebVideoInfo;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Getters read the model through getAdModel() and treat a null model as "no data". The video,
 * click and download paths read the inherited adModel field directly.
 */
public final class NativeAdAdapter extends NativeAdBase<AdModel> {
    /**
     * Held weakly so the adapter does not keep a discarded video view alive. getAdView reuses the
     * view while it is still reachable, and click handling reads it to save playback progress.
     */
    private WeakReference<AdVideoView> videoViewRef;
    /**
     * Built on the first successful getOtherInfo call and returned unchanged afterwards, so later
     * changes to the model do not show up in it.
     */
    private Map<String, Object> otherInfo;
    /**
     * Playback settings of the last view built by getAdView; they are applied again when that view
     * is reused.
     */
    private MediaItemInfo videoConfig;
    /**
     * Latest down/up touch positions from any bound view; all bound views share this one field,
     * and it is passed to reportClick.
     */
    private AdDownUpPositionModel downUpPosition;

    public NativeAdAdapter(AdModel adModel) {
        super(adModel);

        this.adModel = adModel;
    }

    @Override
    public String getTitle() {
        if (getAdModel() != null) {
            return getAdModel().title;
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (getAdModel() != null) {
            return getAdModel().description;
        }
        return null;
    }

    @Override
    public String getCover() {
        if (getAdModel() != null) {
            return getAdModel().cover;
        }
        return null;
    }

    @Override
    public String getIcon() {
        if (getAdModel() != null) {
            return getAdModel().icon;
        }
        return null;
    }

    @Override
    public View getAdView(Context context, XmVideoOption option) {
        // Only image mode 3 gets a view. getImageMode returns 3 for four listed styles, or when a
        // video URL is present and video is not disabled. Any other mode, or a null model, returns
        // null.
        if (getAdModel() != null && getImageMode() == 3) {
            WeakReference<AdVideoView> ref = videoViewRef;

            if (ref != null) {
                AdVideoView videoView = ref.get();

                if (videoView != null) {
                    // The view is detached from its old parent so the caller can add it elsewhere;
                    // Android throws IllegalStateException when a view that still has a parent is
                    // added again.
                    if (videoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }

                    // A reused view is given the saved videoConfig, so the option passed to this
                    // call has no effect on it.
                    videoView.setAdDataFromModel(adModel, videoConfig);
                    return videoView;
                }
            }

            final AdVideoView adVideoContainer = new AdVideoView(context);
            // A fresh config is made for each new view; with a null option, every field except the
            // URL keeps MediaItemInfo's defaults.
            videoConfig = new MediaItemInfo(getAdModel().videoUrl);
            AdModel ad = adModel;

            if (option != null) {
                int autoPlayPolicy = option.getAutoPlayPolicy();
                // Policy 2 never autoplays, policy 0 autoplays only off a mobile network, and any
                // other policy always autoplays. Example: policy 0 on mobile gives true && (false
                // || false) = false.
                videoConfig.autoPlay = autoPlayPolicy != 2
                    && (!NetworkType.isMobile(XmAdSdk.InstanceHolder.get().context) || autoPlayPolicy != 0);
                videoConfig.measureSizeByVideoSize = option.isMeasureSizeByVideoSize();
                videoConfig.renderHeight = option.getRenderHeight();
                videoConfig.renderWidth = option.getRenderWidth();

                // The seek bar wins when both are requested; with neither, progressBarType keeps
                // its default.
                if (option.isNeedShowSeekBar()) {
                    videoConfig.progressBarType = 2;
                } else if (option.isNeedProgressBar()) {
                    videoConfig.progressBarType = 1;
                }

                videoConfig.playLooper = option.isPlayLooper();
                // Mute maps to volume 0.0; otherwise the volume is full, 1.0.
                videoConfig.volume = option.isPlayMute() ? 0.0F : 1.0F;
                videoConfig.needRender = option.isNeedRender();
                videoConfig.renderHeight = option.getRenderHeight();
                videoConfig.renderWidth = option.getRenderWidth();
                videoConfig.clickToPause = option.isVideoClickToPause() ? 1 : 0;
                videoConfig.needRender = option.isNeedRender();
                videoConfig.firstFrameUrl = option.getFirstFrame();
                videoConfig.showEnd = option.isShowEnd();
                videoConfig.showLoading = option.isShowLoading();

                // The first frame falls back from the option's frame to ad.videoFirstFrame, then
                // to ad.cover. Example: an empty option frame, an empty videoFirstFrame and a
                // cover of "c.jpg" give "c.jpg".
                if (TextUtils.isEmpty(videoConfig.firstFrameUrl) && ad != null) {
                    if (TextUtils.isEmpty(ad.videoFirstFrame)) {
                        videoConfig.firstFrameUrl = ad.cover;
                    } else {
                        videoConfig.firstFrameUrl = ad.videoFirstFrame;
                    }
                }

                // End-screen data is copied from the ad only when the option asks for the end
                // screen.
                if (option.isShowEnd() && ad != null) {
                    VideoOptionApplier.fillVideoInfoFromAd(videoConfig, ad);
                }

                videoConfig.showFirstFrameDefaultResource = option.isShowFirstFrameDefaultResource();
            }

            adVideoContainer.setAdDataFromModel(adModel, videoConfig);
            // These callbacks drive videoPlaying, which decides whether a click saves progress and
            // which showType it reports.
            adVideoContainer.setVideoStateChangeCallback(videoStateListener);

            // Replaces any earlier reference, so only the newest view is tracked.
            videoViewRef = new WeakReference<>(adVideoContainer);
            return adVideoContainer;
        }

        return null;
    }

    @Override
    public String getButtonText() {
        if (getAdModel() != null) {
            // A non-empty click title takes precedence over buttonText.
            if (TextUtils.isEmpty(getAdModel().getClickTitle())) {
                return getAdModel().buttonText;
            }
            return getAdModel().getClickTitle();
        }
        return null;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Unregisters the download listener, so status changes stop reaching interactionListener.
        DownloadTaskManager.getInstance().removeTaskListener(downloadTaskListener);
    }

    @Override
    public void setAdMark(ImageView logoImageView, int defaultImage) {
        if (logoImageView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = logoImageView.getLayoutParams();
        // The logo height is fixed at 14dp, converted to pixels for the device. The existing
        // layout params are edited, so the view needs params before this call.
        layoutParams.height = CollectionUtils.dp2px(logoImageView.getContext(), 14.0F);
        logoImageView.setLayoutParams(layoutParams);

        // A null model or a marketing-type ad hides the logo with INVISIBLE, which keeps its
        // layout space.
        if (getAdModel() != null && !AdTypeChecker.isMarketingType(getAdModel())) {
            logoImageView.setVisibility(View.VISIBLE);
            // The old drawable is cleared first so a reused view does not show a previous mark
            // while the new one loads.
            logoImageView.setImageDrawable(null);

            IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();

            // Without an image source the view stays visible but empty.
            if (imageSource != null) {
                IImageSource.Options options = new IImageSource.Options.Builder()
                    .defaultImageSource(defaultImage).build();
                imageSource.displayImage(getAdModel().adMark, logoImageView, options, null);
            }
        } else {
            logoImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getImageMode() {
        // adStyle 16 maps to 0, 17 to 1 and 18 to 2, and four listed styles always map to 3. Other
        // styles map to 3 only with a non-empty videoUrl and video enabled, otherwise to 0.
        // Example: style 5 with a URL gives 3, or 0 when video is disabled.
        AdModel ad = getAdModel();

        if (ad == null) {
            return 0;
        }

        if (ad.adStyle == 16) {
            return 0;
        }

        if (ad.adStyle == 17) {
            return 1;
        }

        if (ad.adStyle == 18) {
            return 2;
        }

        // The four listed styles return 3 even when video is disabled or the URL is empty.
        if (ad.adStyle == 7019
            || ad.adStyle == 2821
            || ad.adStyle == 23806
            || ad.adStyle == 23804
            || (!CollectionUtils.isVideoDisabled(XmAdSdk.InstanceHolder.get().context) && !TextUtils.isEmpty(ad.videoUrl))) {
            return 3;
        }

        return 0;
    }

    /**
     * Only an XmNativeAdContainer gets the view-status listener (show report, onAdShow, download
     * listener removal on detach); a plain ViewGroup is bound without it, as NativeAdBase does.
     * Click views report area 1 and creative views report area 2.
     */
    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams logoLayoutParams, INativeAd.IAdInteractionListener listener) {
        // The base binding runs first. The listener is kept so download status changes can be sent
        // to it later.
        super.bindAdToView(container, clickViews, creativeViews, logoLayoutParams, listener);
        interactionListener = listener;

        // onViewShow reports a show only when the model's reportShowOnViewShow is set, but calls
        // onAdShow every time the container fires the callback.
        if (container instanceof XmNativeAdContainer) ((XmNativeAdContainer) container).setViewStatusListener(new IViewFullStatusListener() {
            @Override
            public void onViewShow(View view) {
                if (getAdModel() != null && getAdModel().reportShowOnViewShow) {
                    reportShow(null);
                }

                if (listener != null) {
                    listener.onAdShow(NativeAdAdapter.this);
                }
            }

            @Override
            public void onDetachFromWindow() {
                // Detaching unregisters the download listener; binding again registers it again.
                DownloadTaskManager.getInstance().removeTaskListener(downloadTaskListener);
            }
        });

        // Registration happens on every bind. A failure is only logged, so the click views below
        // are still bound.
        try {
            DownloadTaskManager.getInstance().addTaskListener(downloadTaskListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty list binds nothing, and null entries are skipped.
        if (!CollectionUtils.isEmpty(clickViews)) {
            for (View clickView : clickViews) {
                if (clickView != null) {

                    setupClickListener(clickView, listener, 1);
                }
            }
        }

        if (!CollectionUtils.isEmpty(creativeViews)) {
            for (View creativeView : creativeViews) {
                if (creativeView != null) {
                    setupClickListener(creativeView, listener, 2);
                }
            }
        }
    }

    /**
     * Gives each view a touch listener that saves positions into downUpPosition and a click
     * listener that reports the click with vClickArea.
     */
    private void setupClickListener(View view, final INativeAd.IAdInteractionListener listener, final int vClickArea) {
        TouchPositionHelper.setupTouchListener(view, new TouchPositionHelper.TouchCallback() {
            @Override
            public void onTouchPercent(float widthPercent, float heightPercent) {

            }

            @Override
            public void onTouchPosition(AdDownUpPositionModel model) {
                // Overwrites the shared field, so a click on any view reports the most recent
                // touch from any bound view.
                downUpPosition = model;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // Clicks rejected by ClickFilter report nothing and do not notify the listener.
                if (ClickFilter.getInstance().canClick(clickView)) {
                    // Progress is saved before reportClick, so webVideoInfo is already set on the
                    // model when the click is reported.
                    if (videoPlaying) {
                        recordVideoProgress(adModel, videoViewRef != null ? videoViewRef.get() : null);
                    }

                    // 2 marks a click on a creative view
                    reportClick(downUpPosition, new AdReportCallback() {
                        @Override
                        public void configureReport(SDKAdReportModel.Builder builder) {
                            // showType is 2 while the video is playing and 0 otherwise;
                            // videoPlaying is set by videoStateListener on start and resume and
                            // cleared on pause and completion.
                            builder.showType(videoPlaying ? 2 : 0);
                        }
                    }, 2 == vClickArea);

                    if (listener != null) {
                        // The last argument is true for creative views (area 2) and false for
                        // click views (area 1).
                        listener.onAdClicked(clickView, NativeAdAdapter.this, 2 == vClickArea);
                    }
                }
            }
        });
    }

    /**
     * Writes ad.webVideoInfo only when the model asks to save progress, has a non-empty video URL,
     * and the view has a control with a position of at least 0. Otherwise it leaves the model
     * untouched.
     */
    public static void recordVideoProgress(AdModel ad, AdVideoView videoView) {
        /**
         * 存储广告播放进度
         */
        if (ad != null && ad.saveVideoProgress && !TextUtils.isEmpty(ad.videoUrl) && videoView != null && videoView.getAdVideoControl() != null
            && videoView.getAdVideoControl().getCurPos() >= 0) {
            int position = videoView.getAdVideoControl().getCurPos();

            // Near the end the position rewinds to 0. Example: duration 30000 and position 29500
            // leave a gap of 500, under 1000, so 0 is stored; position 28000 leaves 2000 and is
            // kept.
            if (videoView.getAdVideoControl().getDuration() - position < 1000) {
                position = 0;
            }

            // The muted flag is true only when the control's volume is exactly 0.
            ad.webVideoInfo = new WebVideoInfo(ad.videoUrl, position, videoView.getAdVideoControl().getVolume() == 0);
        }
    }

    @Override
    public Map<String, Object> getOtherInfo() {
        if (otherInfo != null) {
            return otherInfo;
        }

        // A null model returns null without caching, so a later call tries again.
        if (getAdModel() == null) {
            return null;
        }

        otherInfo = new HashMap<>();

        String coverImg= getAdModel().cover;

        if (!TextUtils.isEmpty(coverImg)) {
            // The cover is read as a comma-separated list, and only the first three entries are
            // stored, and only when there are at least three. "a,b" adds none; "a,b,c,d" stores a,
            // b and c.
            String[] imageArray = coverImg.split(",");

            if (imageArray.length >= 3) {
                otherInfo.put("groupImageList_1", imageArray[0]);
                otherInfo.put("groupImageList_2", imageArray[1]);
                otherInfo.put("groupImageList_3", imageArray[2]);
            }
        }

        // Model values are stored as they are, including nulls, which HashMap allows.
        otherInfo.put("renderConfig_isNeedRender", getAdModel().needRender);
        otherInfo.put("renderConfig_RenderWidth",getAdModel().renderWidth);
        otherInfo.put("renderConfig_RenderHeight", getAdModel().renderHeight);
        otherInfo.put("sourceFromConfig_InScreenSource", getAdModel().inScreenSource);
        otherInfo.put("sourceFromConfig_MaterialProvideSource", getAdModel().materialProvideSource);
        otherInfo.put("adTags", getAdModel().adTags);
        otherInfo.put("need_show_progress", getAdModel().needShowProgress);
        otherInfo.put("adUserType", getAdModel().adUserType);
        otherInfo.put("videoFirstFrame", getAdModel().videoFirstFrame);
        otherInfo.put("landing_page_url", getAdModel().landingPageUrl);

        return otherInfo;
    }

    @Override
    public int getAPPStatus() {
        // Maps the download record's status: 1 and 2 give 4, 3 gives 5, 4 gives 7, 5 gives 6, 6
        // gives 8 and 7 gives 2. A missing key, a missing record or any other status leaves 1.
        AdModel ad = adModel;
        String onlyKey = DownloadKeyUtil.getOnlyKey(adModel);
        int result = 1;

        if (!TextUtils.isEmpty(onlyKey)) {
            XmDownloadInfo info = DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(onlyKey);

            if (info != null) {
                switch (info.status) {
                    case 1:
                        result = 4;
                        break;
                    case 2:
                        result = 4;
                        break;
                    case 3:
                        result = 5;
                        break;
                    case 4:
                        result = 7;
                        break;
                    case 5:
                        result = 6;
                        break;
                    case 6:
                        result = 8;
                        break;
                    case 7:
                        result = 2;
                        break;
                    default:
                        break;
                }
            }
        }

        // The installed-package check runs only when the result is still 1. Example: status 3
        // returns 5 even if the package is installed.
        if (result == 1
            && ad != null
            && DownloadKeyUtil.isAppInstalled(XmAdSdk.InstanceHolder.get().context, ad.appPackageName)) {
            return 2;
        }

        return result;
    }

    /**
     * Uses the same status table as getAPPStatus but without the installed-package check.
     */
    private int getDownloadStatus() {
        String onlyKey = DownloadKeyUtil.getOnlyKey(adModel);
        int result = 1;

        if (TextUtils.isEmpty(onlyKey)) {
            return 1;
        }

        XmDownloadInfo info = DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(onlyKey);

        if (info == null) {
            return 1;
        }

        switch (info.status) {
            case 1:
                result = 4;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 7;
                break;
            case 5:
                result = 6;
                break;
            case 6:
                result = 8;
                break;
            case 7:
                result = 2;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public int getProgress() {
        // Returns 0 when the ad has no download key or no record exists; otherwise it returns the
        // record's progress as stored.
        String onlyKey = DownloadKeyUtil.getOnlyKey(adModel);

        if (TextUtils.isEmpty(onlyKey)) {
            return 0;
        }

        XmDownloadInfo info = DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(onlyKey);

        if (info == null) {
            return 0;
        }

        return info.progress;
    }

    @Override
    public boolean isAppAd() {
        // Counts as an app ad only with linkType 2 or click type 18, and a non-empty
        // landingPageUrl.
        if (getAdModel() != null) {
            return (getAdModel().linkType == 2 || getAdModel().getClickType() == 18)
                    && !TextUtils.isEmpty(getAdModel().landingPageUrl);
        }

        return false;
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    /**
     * Each overridden download event is handled the same way: it goes to onDownloadInfoChanged,
     * which filters it by key.
     */
    private final IDownloadTaskListener downloadTaskListener = new IDownloadTaskListenerAdapter() {
        @Override
        public void onStart(XmDownloadInfo downloadInfo, boolean success) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onPause(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onRemove(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onProgress(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onError(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onSuccess(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onInstallBegin(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }

        @Override
        public void onInstallSuccess(XmDownloadInfo downloadInfo) {
            onDownloadInfoChanged(downloadInfo);
        }
    };

    /**
     * Set by bindAdToView and null until then, so download events that arrive before binding are
     * dropped.
     */
    private INativeAd.IAdInteractionListener interactionListener;

    private void onDownloadInfoChanged(XmDownloadInfo info) {
        if (interactionListener != null) {
            AdModel ad = adModel;
            // The manager's listeners receive events for any download, so only events whose
            // onlyKey equals this ad's key notify the listener. A null info or null model never
            // notifies.
            boolean isSelfNotify = info != null
                    && ad != null && TextUtils.equals(DownloadKeyUtil.getOnlyKey(ad), info.onlyKey());

            if (isSelfNotify) {
                interactionListener.onADStatusChanged(this);
            }
        }
    }

    /**
     * Render, progress and error events leave videoPlaying unchanged, so after an error the flag
     * keeps its last value. Each event is forwarded to videoListener only when one is set.
     */
    private final VideoStateListener videoStateListener = new VideoStateListener() {
        @Override
        public void onVideoStart() {
            videoPlaying = true;

            if (videoListener != null) {
                videoListener.onVideoAdStartPlay(NativeAdAdapter.this);
            }
        }

        @Override
        public void onRenderingStart() {
            if (videoListener != null) {
                videoListener.onRendingStart(NativeAdAdapter.this);
            }
        }

        @Override
        public void onVideoPause() {
            videoPlaying = false;

            if (videoListener != null) {
                videoListener.onVideoAdPaused(NativeAdAdapter.this);
            }
        }

        @Override
        public void onVideoResume() {
            videoPlaying = true;

            if (videoListener != null) {
                videoListener.onVideoAdContinuePlay(NativeAdAdapter.this);
            }
        }

        @Override
        public void onVideoProgress(int total, int curr) {
            if (videoListener != null) {
                videoListener.onProgressUpdate(NativeAdAdapter.this, total, curr);
            }
        }

        @Override
        public void onVideoComplete() {
            videoPlaying = false;

            if (videoListener != null) {
                videoListener.onVideoAdComplete(NativeAdAdapter.this);
            }
        }

        @Override
        public void onVideoError() {
            if (videoListener != null) {
                videoListener.onVideoError(NativeAdAdapter.this);
            }
        }
    };
}
