/*
 * Opens an ad landing page and tracks how it loads. createFragment asks the host's self config for
 * a fragment unless forced not to, and otherwise uses the default HybridFragment. On the
 * fragment's first start, a one-shot observer inflates a 16:9 top video header, but only when the
 * jump model carries a web video URL. The page-load callbacks share one PageLoadTracker per
 * fragment and post each update through TaskManager.runOnUiThreadAuto, so load start, success,
 * error, first paint, redirects and close each change tracker state and report. Download requests
 * from the page start an ad download for the jump's adapter model.
 */
package com.ximalaya.ting.android.adsdk.click;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterWebVideoModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IHybridFragment;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IXmSelfConfig;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.SimpleJumpModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.download.manager.AdDownloadManager;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.fragment.StateEventObserverAdapter;
import com.ximalaya.ting.android.adsdk.hybridfragment.HybridFragment;
import com.ximalaya.ting.android.adsdk.hybridfragment.PageLoadTracker;
import com.ximalaya.ting.android.adsdk.response.jump.AdJumpModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;
import com.ximalaya.ting.android.adsdk.view.RatioCornerRelativeLayout;

public final class HybridFragmentHelper {

    public static IHybridFragment createFragment(final AdJumpModel jumpModel, boolean forceDefaultFragData) {
        // The title is shown only when no top video will be attached, which matches
        // attachTopVideo's early return. For example, a null webVideoModel or an empty URL gives
        // true, and a non-empty URL gives false.
        boolean showTitle = jumpModel.webVideoModel == null || TextUtils.isEmpty(jumpModel.webVideoModel.getWebVideoUrl());
        jumpModel.setShowTitle(showTitle);
        IHybridFragment hybridFragment = null;
        // The host config is skipped when it is absent or when the caller forces the default
        // fragment data.
        if (XmAdSdk.InstanceHolder.get().config != null && !forceDefaultFragData) {

            SimpleJumpModel simpleJumpModel = AdJumpModel.toSimpleJumpModel(jumpModel);
            // The flag is set on the copy as well, so a host-provided fragment sees the same title
            // choice.
            simpleJumpModel.setShowTitle(showTitle);
            IXmSelfConfig configHandler = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig();
            if (configHandler != null) {
                hybridFragment = configHandler.getHybridFragment(simpleJumpModel);
            }
        }
        // The default is used whenever the host gives no fragment, whether the config is missing,
        // configHandler is null or getHybridFragment returns null.
        if (hybridFragment == null) {
            //使用默认的WebView实现
            hybridFragment = new HybridFragment();
            Bundle bundle = new Bundle();
            // The full jump model is passed as a Parcelable under the key "jumpModel".
            bundle.putParcelable("jumpModel", jumpModel);
            hybridFragment.setArguments(bundle);
        }
        if (hybridFragment != null) {
            final IHybridFragment observedFragment = hybridFragment;
            // The observer removes itself after its first onStart, so the video header is added
            // only once even if the fragment starts again.
            hybridFragment.addObserver(new StateEventObserverAdapter() {
                @Override
                public void onStateChanged_onStart() {
                    attachTopVideo(jumpModel, observedFragment);
                    observedFragment.removeObserver(this);
                }
            });
        }
        // This requires jumpModel.adapterModel to be non-null; a null model throws here.
        long landingPageId = jumpModel.adapterModel.getLandingPageResId();
        // The load-state callbacks are registered under the landing page resource id.
        hybridFragment.setPageLoadState(landingPageId, createPageLoadState(hybridFragment, landingPageId, jumpModel));
        return hybridFragment;
    }



    /**
     * Inflates the top video layout into the fragment's top view group and binds an AdVideoView
     * that resumes from the last play position. When there is no usable URL, it clears
     * webVideoModel instead and adds nothing.
     */
    private static void attachTopVideo(AdJumpModel jumpModel, IHybridFragment observedFragment) {
        if (jumpModel == null || jumpModel.webVideoModel == null || TextUtils.isEmpty(jumpModel.webVideoModel.getWebVideoUrl())) {
            if (jumpModel != null) {
                // Nulling the model here leaves no empty video model behind for later readers of
                // jumpModel.
                jumpModel.webVideoModel = null;
            }
            return;
        }
        AdSDKAdapterWebVideoModel video = jumpModel.webVideoModel;
        LayoutInflater inflater = LayoutInflater.from(XmAdSdk.InstanceHolder.get().context);
        LayoutInflater wrappedInflater = InflaterUtil.wrap(inflater);
        int videoLayoutId = ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_hybriy_top_video_lay");
        // The layout is inflated without a parent and then added to the top group explicitly.
        View root = wrappedInflater.inflate(videoLayoutId, null, false);
        observedFragment.getHybridTopViewGroup().addView(root);


        // The header's back button sends the press to the fragment's own back handling.
        root.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "host_ad_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                observedFragment.onBackPressed();
            }
        });

        RatioCornerRelativeLayout lay = root.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "host_ad_hybird_lay"));
        lay.setRatio(16f / 9);


        AdVideoView videoView = root.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "host_video_ad_view"));
        MediaItemInfo mediaItemInfo = new MediaItemInfo(video.getWebVideoUrl());
        // Playback resumes at the position recorded in the web video model rather than at the
        // start.
        mediaItemInfo.startPosition = video.getLastVideoPlayPosition();
        mediaItemInfo.muted = false;
        mediaItemInfo.showControls = true;
        mediaItemInfo.hardwareDecode = true;
        mediaItemInfo.looping = true;
        mediaItemInfo.playMode = 2;
        mediaItemInfo.renderType = 1;

        AdSDKAdapterModel clickModel = jumpModel.adapterModel;
        if (clickModel != null) {
            // The title is filled only if still empty: the download app logo is preferred, then
            // the plain logo. For example, an empty download logo and a logo of "x" give "x".
            if (TextUtils.isEmpty(mediaItemInfo.title)) {
                String title = clickModel.getDownloadAppLogo();
                title = TextUtils.isEmpty(title) ? clickModel.getLogo() : title;
                mediaItemInfo.title = title;
            }
            if (TextUtils.isEmpty(mediaItemInfo.referer)) {
                // The referer follows the same fallback: the download app name first, then the ad
                // name.
                String referer = clickModel.getDownloadAppName();
                referer = TextUtils.isEmpty(referer) ? clickModel.getName() : referer;
                mediaItemInfo.referer = referer;
            }
            if (TextUtils.isEmpty(mediaItemInfo.subtitleUrl)) {
                // An empty subtitle URL is normalised to null.
                mediaItemInfo.subtitleUrl = null;
            }
        }
        videoView.bindAdData(jumpModel.adapterModel, mediaItemInfo);

    }


    /**
     * Builds the load-state callbacks around one PageLoadTracker. Each status change is written to
     * the tracker and reported from inside a posted runnable, so every tracker write goes through
     * runOnUiThreadAuto.
     */
    private static IHybridFragment.IPageLoadState createPageLoadState(final IHybridFragment hybridFragment, final long landingPageId,
                                                                      final AdJumpModel jumpModel) {


        final PageLoadTracker tracker = new PageLoadTracker();
        IHybridFragment.IPageLoadState pageLoadState = new IHybridFragment.IPageLoadState() {

            @Override
            public void onAdUrlLoadStart(final int source, final IPageMonitor.IWebView webView) {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Each load start overwrites the tracker context with the latest source
                        // and webView.
                        // 重新开始计时
                        // Any running timer is cancelled first, so only one timer is ever live per
                        // tracker.
                        tracker.startTracking(jumpModel.adapterModel, jumpModel.createdTime, landingPageId, source, webView);
                    }
                });
            }

            /**
             * 落地页原始url加载成功（未重定向之前）
             */
            @Override
            public void onAdUrlLoadSuccess(final String url) {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Success is recorded only while no result exists and only for a URL
                        // different from loadedUrl, so repeated success calls for the same page
                        // report once with status 0.
                        if (tracker.loadResult == null && !TextUtils.equals(url, tracker.loadedUrl)) {
                            tracker.loadedUrl = url;
                            tracker.loadResult = Boolean.TRUE;
                            tracker.status = 0;
                            tracker.loadFinishTime = System.currentTimeMillis();
                            tracker.report(false);
                        }
                    }
                });
            }

            @Override
            public void onAdUrlLoadFirstPaintSuccess() {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // The first paint is recorded once per tracker with status 2, no matter
                        // how often the page signals it.
                        if (!tracker.firstPainted) {
                            tracker.firstPainted = true;
                            tracker.firstPaintTime = System.currentTimeMillis();
                            tracker.status = 2;
                            tracker.report(false);
                        }
                    }
                });
            }

            @Override
            public void onAdUrlLoadError() {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Error is recorded only if no success or error came first, so a success
                        // followed by an error keeps the success, which carries status 1 when it
                        // is an error.
                        if (tracker.loadResult == null) {
                            tracker.loadResult = Boolean.FALSE;
                            tracker.status = 1;
                            tracker.loadFinishTime = System.currentTimeMillis();
                            tracker.report(false);
                        }
                    }
                });
            }

            @Override
            public void onWebClose() {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Close is reported once with report(true), and only after that is the
                        // timer cancelled and dropped.
                        if (!tracker.closed) {
                            tracker.closed = true;
                            tracker.status = 3;
                            tracker.report(true);
                            if (tracker.timer != null) {
                                tracker.timer.cancel();
                                tracker.timer = null;
                            }
                        }
                    }
                });
            }

            @Override
            public void onShouldOverrideUrlLoading(final String url) {
                //校验URL地址有效性（eg: http、https）
                Uri uri = Uri.parse(url);
                if (uri == null || "127.0.0.1".equals(uri.getHost()) || (!"http".equalsIgnoreCase(uri.getScheme()) &&
                        !"https".equalsIgnoreCase(uri.getScheme()))) {
                    //非法地址 跳过
                    return;
                }
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Redirects count only after the original URL has settled into success or
                        // error.
                        if (tracker.loadResult != null) {
                            tracker.redirectUrl = url;
                            tracker.onUrlChanged(url);
                        }
                    }
                });

            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, final long contentLength) {
                // Downloads are ignored when the fragment is not attached or the URL is empty.
                if (hybridFragment == null || !hybridFragment.isAddedCompat() || TextUtils.isEmpty(url)) {
                    return;
                }
                if (jumpModel != null && jumpModel.adapterModel != null) {
                    AdSDKAdapterModel adapterModelMenu = jumpModel.adapterModel;
                    // The page's download URL becomes the model's real link before the download
                    // starts.
                    adapterModelMenu.setRealLink(url);
                    AdDownloadManager.getInstance().startAdDownload(hybridFragment, adapterModelMenu);
                    //检查下载状态，状态为2时不再重复处理
                    if (DownloadTaskManager.getInstance().prepareDownloadInfo(adapterModelMenu) != null
                            && DownloadTaskManager.getInstance().prepareDownloadInfo(adapterModelMenu).status == 2) {
                        // With prepared download info at status 2, nothing more is done after the
                        // first start call.
                        return;
                    }
                    // Otherwise the download action is handled for the model through the
                    // application context.
                    DownloadTaskManager.getInstance().handleDownloadActionByAdModel(XmAdSdk.InstanceHolder.get().context, adapterModelMenu, false);
                }
                // This is reached when the adapter model is missing or the status check above did
                // not return.
                AdDownloadManager.getInstance().startAdDownload(hybridFragment, jumpModel.adapterModel);
            }
        };
        return pageLoadState;

    }

}
