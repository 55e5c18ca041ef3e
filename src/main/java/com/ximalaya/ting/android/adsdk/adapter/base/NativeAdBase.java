/*
 * Base for native ads that bind to an XmNativeAdContainer, forward video playback events to one
 * listener and add a show type to show reports. bindAdToView checks its arguments, records whether
 * extra click views were given, removes an earlier image marked with ImageLayoutParams and clears
 * the container's view status listener. That extra-click-view record is what isAdClickable
 * returns, and BaseAd.reportClick uses it to pick its click mode. reportShow wraps the caller's
 * callback so the show type is added, reports through BaseAd, and then announces the ad through
 * the EventDispatcher singleton.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdVideoListener;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.response.token.ReportBuilderCallback;

import java.util.List;

public abstract class NativeAdBase<T> extends BaseAd<T> implements INativeAd {

    /**
     * A single listener: setting a new one replaces the previous one, and null silences all
     * notifications.
     */
    public INativeAdVideoListener videoListener;
    /**
     * Set true by notifyVideoStart; the other notifications leave it unchanged.
     */
    public boolean videoPlaying;
    /**
     * Becomes true once a bind call passes a non-empty extraClickViews list; a later bind without
     * them does not clear it.
     */
    private boolean hasExtraClickViews;

    public NativeAdBase(T target) {
        super(target);
    }

    @Override
    public int getImageMode() {
        // The base image mode is 0; a subclass that returns 3 makes reportShow send show type 2.
        return 0;
    }

    @Override
    public void setVideoAdListener(INativeAdVideoListener listener) {
        this.videoListener = listener;
    }

    private void notifyVideoStart() {
        videoPlaying = true;
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay(NativeAdBase.this);
        }
    }

    private void notifyRendingStart() {
        if (videoListener != null) {
            videoListener.onRendingStart(NativeAdBase.this);
        }
    }

    private void notifyVideoPaused() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused(NativeAdBase.this);
        }
    }

    private void notifyVideoContinuePlay() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay(NativeAdBase.this);
        }
    }

    private void notifyProgress(int progress, int duration) {
        if (videoListener != null) {
            videoListener.onProgressUpdate(NativeAdBase.this, progress, duration);
        }
    }

    private void notifyVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete(NativeAdBase.this);
        }
    }

    private void notifyVideoError() {
        if (videoListener != null) {
            videoListener.onVideoError(NativeAdBase.this);
        }
    }

    /**
     * Cached pixel sizes; a value of zero or less means not yet computed.
     */
    public int padding = 0;
    public int iconSize = 0;

    private int getPadding(){
        if(padding > 0){
            return padding;
        }
        // Converts 12dp with the SDK context, for example about 36px at density 3.0, and caches it
        // so later calls skip the conversion.
        padding =  CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 12.0F);
        return padding;
    }

    private int getIconSize(){
        if(iconSize > 0){
            return iconSize;
        }
        // Converts 40dp, for example about 120px at density 3.0, computed once and cached like the
        // padding.
        iconSize =  CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 40.0F);
        return iconSize;
    }

    @Override
    public void bindAdToView(ViewGroup containerView, List<View> clickViews, FrameLayout.LayoutParams params, IAdInteractionListener listener) {
        // Delegates with no extra click views, so the extra-click-view flag stays as it was.
        bindAdToView(containerView, clickViews, null, params, listener);
    }

    @Override
    public void bindAdToView(ViewGroup containerView, List<View> clickViews, List<View> extraClickViews, FrameLayout.LayoutParams params, IAdInteractionListener listener) {
        // 参数检查
        DebugAssert.checkNotNull(containerView, "container不能为null");
        DebugAssert.checkNotNull(clickViews, "clickViews不能为null");
        DebugAssert.checkTrue(clickViews.size() > 0, "clickViews数量必须大于等于1");
        // The instanceof result is kept so that the cast below runs only for a real container,
        // whatever DebugAssert does on failure.
        boolean isContainerValid = containerView instanceof XmNativeAdContainer;
        DebugAssert.checkTrue(isContainerValid, "container 必须继承于XmNativeAdContainer");

        // A null list and an empty list both leave the flag untouched.
        if (!CollectionUtils.isEmpty(extraClickViews)) {
            hasExtraClickViews = true;
        }
        // 1 清空原来的
        removeAdImage(containerView);

        // 3 反注册
        if (isContainerValid) {
            ((XmNativeAdContainer) containerView).setViewStatusListener(null);
        }
    }

    /**
     * 清除可能之前添加的图像：以免多次添加
     */
    private static void removeAdImage(ViewGroup containerView) {
        if(containerView == null){
            return;
        }
        try {
            int count = containerView.getChildCount();
            if (count != 0) {
                // Walks the children from the highest index down and removes only the first match.
                // ImageViews with ordinary layout params are kept.
                for (int i = count - 1; i >= 0; i--) {
                    View v = containerView.getChildAt(i);
                    if (v instanceof ImageView) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        if(layoutParams instanceof ImageLayoutParams){
                            containerView.removeView(v);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while scanning are printed and swallowed, leaving the container as it was
            // at that point.
            e.printStackTrace();
        }
    }

    /**
     * Marker params: removeAdImage removes only ImageViews carrying this type, and the private
     * constructors mean only this class can create them.
     */
    public static final class ImageLayoutParams extends FrameLayout.LayoutParams{

        private ImageLayoutParams(int width, int height) {
            super(width, height);
        }

        private ImageLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public final void reportShow(ReportBuilderCallback callback) {
        // Checked here as well, so a repeated call skips both the report and the EventDispatcher
        // flag below.
        if(adModel != null && adModel.showReported){
            return;
        }
        super.reportShow(new CompositeReportCallback(callback, new ReportBuilderCallback() {
            @Override
            public void configureReport(SDKAdReportModel.Builder builder) {
                // Runs after the caller's callback, so this show type is the last one set on the
                // builder.
                builder.showType(getImageMode() == 3 ? 2 : 0);
            }
        }));

        // 分发上报事件
        EventDispatcher.DispatcherHolder.getInstance().onAdFlag(adModel, false, false);
    }

    @Override
    protected final boolean isManagerStyle(){
        // Always true, so BaseAd marks native shows as manager style unless the model disallows it
        // or the caller's callback changes it.
        return true;
    }

    @Override
    public final boolean isAdClickable() {
        return hasExtraClickViews;
    }

    /**
     * 依次执行两个回调
     */
    static final class CompositeReportCallback implements ReportBuilderCallback {

        /**
         * Either callback may be null; a null one is skipped.
         */
        private final ReportBuilderCallback first;
        private final ReportBuilderCallback second;

        public CompositeReportCallback(final ReportBuilderCallback first, final ReportBuilderCallback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void configureReport(SDKAdReportModel.Builder builder) {
            // The second callback runs after the first and sees its changes to the builder.
            if (first != null) {
                first.configureReport(builder);
            }
            if (second != null) {
                second.configureReport(builder);
            }
        }
    }
}
