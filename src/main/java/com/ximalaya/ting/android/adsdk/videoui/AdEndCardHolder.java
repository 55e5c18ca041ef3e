/*
 * Manages the card shown over an ad video after playback ends. Its views are inflated from a
 * ViewStub the first time the card is shown and reused after that. bind stores the ad data and
 * hides any card already on screen. showEndCard needs bind to have run so that adData is set; it
 * then inflates if needed, makes the card visible and fills it. The retry view gets a listener
 * that restarts the held video view.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.AdBaseVideoView;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.view.XmAdRoundRectImageView;

/**
 * 视频播放结束后的Ad卡片
 */
final class AdEndCardHolder {
    MediaItemInfo adData;
    /**
     * A ViewStub can be inflated only once, so the stub is used only while endCardRoot is still
     * null.
     */
    final ViewStub viewStub;
    /**
     * Null until the first inflation; the null checks below treat a non-null value as "already
     * inflated".
     */
    View endCardRoot;
    AdBaseVideoView videoView;
    XmAdRoundRectImageView iconView;
    TextView titleView;
    TextView actionView;
    TextView retryView;

    public AdEndCardHolder(AdBaseVideoView videoView, ViewStub viewStub) {
        this.videoView = videoView;
        this.viewStub = viewStub;
    }

    /**
     * 绑定数据
     *
     * @param adData MediaItemInfo
     */
    private void bind(MediaItemInfo adData) {
        // Hiding here stops a card left over from the previous ad from staying on screen for the
        // new one.
        this.adData = adData;
        hideEndCard();
    }

    /**
     * 隐藏播放结束的AdCard
     */
    private void hideEndCard() {
        if (endCardRoot != null) {
            // INVISIBLE rather than GONE keeps the card's space in the layout.
            endCardRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示AdCard
     */
    private void showEndCard() {
        // Nothing is inflated or shown unless the bound data has hardwareDecode set.
        if (adData.hardwareDecode) {
            if (endCardRoot == null) {
                inflateViews();
            }
            if (endCardRoot != null) {
                endCardRoot.setVisibility(View.VISIBLE);
            }
            // Content is refilled on every show, so reused views always reflect the data from the
            // latest bind.
            updateEndCardContent();
        }
    }

    /**
     * 更新卡片相关的内容
     */
    private void updateEndCardContent() {
        // The icon URL is read from adData.title. An empty value hides the icon. When no image
        // source is registered, the icon is made visible but no image is loaded into it.
        String iconUrl = adData.title;
        if (!TextUtils.isEmpty(iconUrl)) {
            if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
                XmAdSdk.InstanceHolder.get().getImageSource2().displayImage(iconUrl, iconView, null, null);
            }
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        String title = adData.referer;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String action = adData.subtitleUrl;
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each refresh.
        retryView.setOnClickListener(new EndCardRetryListener(this));
    }

    /**
     * 填充相关视图
     */
    private void inflateViews() {
        ViewStub stub = this.viewStub;
        View view;
        if (stub == null) {
            view = null;
        } else {
            stub.setLayoutInflater(InflaterUtil.wrap(LayoutInflater.from(stub.getContext())));
            view = stub.inflate();
        }
        endCardRoot = view;
        // Ids are resolved by name through ResourceUtil against the SDK context, so each name must
        // exist in the layout the stub inflates.
        iconView = (XmAdRoundRectImageView) endCardRoot.findViewById(
                ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_end_icon"));
        titleView = (TextView) endCardRoot.findViewById(
                ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_end_title"));
        actionView = (TextView) endCardRoot.findViewById(
                ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "main_video_play_ad_click"));
        retryView = (TextView) endCardRoot.findViewById(
                ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_video_play_retry"));

    }
}
