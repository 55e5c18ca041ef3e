/*
 * Shared base for the feed ad renderers. It captures the SDK context at construction, builds
 * top-right FrameLayout params, checks through a view tag which image URL a view shows, and wires
 * the close button. Subclasses supply layout binding, the ad container and the click views.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.dislike.DislikeDialog2;

import java.util.List;

public abstract class BaseFeedView implements FeedAdRendererBase {

    public Context context;

    /**
     * Package-private, so only renderers in this package can extend it. The context comes from the
     * SDK instance and need not be an Activity.
     */
    BaseFeedView() {
        this.context = XmAdSdk.InstanceHolder.get().context;
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        // Pins the view to the top-right corner of its FrameLayout parent.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        return lp;
    }

    public final boolean isShowingUrl(View view, String url) {
        // Reads the URL a renderer stored under the xm_ad_img_showing_url tag. It returns false
        // when the tag is missing, is not a String or is empty, so an empty url never matches.
        Object showingUrl = view.getTag(ResourceUtil.getId(context, "xm_ad_img_showing_url"));
        return (showingUrl instanceof String)
               && ((String) showingUrl).length() > 0
               && showingUrl.equals(url);
    }

    public interface CloseCallback {
        void onClose();
    }

    @Override
    public abstract XmNativeAdContainer getAdContainer();

    public final void setCloseListener(ImageView closeImage,
                                       final IExpressFeedAd.IExpressAdInteractionListener interactionListener,
                                       final IFeedAd feedAd, final AdModel ad,
                                       final CloseCallback closeCallback) {
        // On click, feedAd is told first; then an Activity is sought, from context or else from
        // the host config's top activity.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedAd != null) {
                    feedAd.adClose();
                }

                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity == null && XmAdSdk.InstanceHolder.get().config != null &&
                    XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null) {
                    activity = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().getTopActivity();
                }

                // Without an Activity no dialog can be shown, so both close callbacks run at once
                // and feedAd gets no real-close report.
                if (activity == null) {
                    if (closeCallback != null) {
                        closeCallback.onClose();
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdClose();
                    }
                    return;
                }

                DislikeDialog2 dialog = new DislikeDialog2(activity,
                        new DislikeDialog2.CloseListener() {
                            @Override
                            public void onClose() {
                                if (closeCallback != null) {
                                    closeCallback.onClose();
                                }

                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                            }
                        }, ad, feedAd
                );
                // When the dialog's config flag for its position is false, the dialog is never
                // shown: the ad closes immediately and feedAd hears a real close by the user.
                // Otherwise closing is left to the dialog's listener.
                if (!dialog.getConfigBoolean(dialog.positionId) && dialog.closeListener != null) {
                    dialog.closeListener.onClose();
                    if (dialog.feedAd != null) {
                        dialog.feedAd.adRealCloseByUser();
                    }
                } else {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public abstract void bindAd(final ViewGroup root,
                                final IExpressFeedAd.IExpressAdInteractionListener interactionListener,
                                final IFeedAd feedAd,
                                final AdModel ad, final NativeAdBase nativeAd);

    @Override
    public abstract void bindNativeAd(INativeAd nativeAd);

    @Override
    public abstract List<View> getClickViews();

}
