/*
 * Describes a self-rendered (native) ad as the host app sees it. The app reads the ad's text,
 * images and download state through the getters, gets the ad view from getAdView, then calls
 * bindAdToView so the ad can watch the given views and report shows and clicks to an
 * IAdInteractionListener. Video ads report playback to the listener set with setVideoAdListener,
 * and pause, resume and destroy let the host drive the ad's lifecycle. Data without its own getter
 * is read from getOtherInfo by the OtherInfoKey names. The ITEM_VIEW_TYPE constants number list
 * item types 0 to 3.
 */
package com.ximalaya.ting.android.adsdk.external;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 自渲染广告 的 承载类
 */
public interface INativeAd extends IBaseAd {

    /**
     * 普通条目
     */
    int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * 图集广告
     */
    int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    /**
     * 小图广告
     */
    int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    /**
     * 视频广告
     */
    int ITEM_VIEW_TYPE_VIDEO = 3;

    /**
     * 设置视频广告的回调
     */
    void setVideoAdListener(INativeAdVideoListener videoAdListener);

    /**
     * 返回广告视图
     * @param videoOption 视频选项
     */
    View getAdView(Context context, XmVideoOption videoOption);

    /**
     * 将广告绑定到视图上
     */
    void bindAdToView(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params, IAdInteractionListener adInteractionListener);

    /**
     * 将广告绑定到视图上，并注册可点击的视图
     *
     * @param container             容器
     * @param clickViews            需要追加点击的视图
     * @param creativeViews         创意点击视图
     * @param params                广告容器的布局参数
     * @param adInteractionListener 广告互动、展示回调接口
     */
    void bindAdToView(ViewGroup container, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams params, IAdInteractionListener adInteractionListener);

    /**
     * 是否是应用下载类型广告
     * @return true:是应用下载广告; false:不是应用下载广告
     */
    boolean isAppAd();

    /**
     * 设置广告标识图标
     */
    void setAdMark(ImageView ivLogo, int res);

    /**
     * Returns the ad's icon as a String; unlike getCover, the interface does not document its
     * format.
     */
    String getIcon();

    /**
     * The title and the description below come back as plain strings that the host places in its
     * own layout.
     */
    String getTitle();

    String getDesc();

    /**
     * 获得广告封面图，格式为 url
     */
    String getCover();

    /**
     * 广告的图片类型
     */
    int getImageMode();

    /**
     * 获取广告按钮的文字
     */
    String getButtonText();

    /**
     * 获取应用下载广告的状态
     */
    int getAPPStatus();

    /**
     * 获取进度条的进度
     */
    int getProgress();

    /**
     * 获取其他信息，key 见 {@link OtherInfoKey}
     */
    Map<String, Object> getOtherInfo();

    /**
     * 暂停广告
     */
    void pause();

    /**
     * 播放广告
     */
    void resume();

    /**
     * 释放广告内部的资源
     */
    void destroy();

    /**
     * Receives the events of an ad bound with either bindAdToView overload, since both take this
     * listener as their last argument; each callback passes the INativeAd it concerns, so one
     * listener can serve several ads.
     */
    interface IAdInteractionListener {

        void onAdShow(INativeAd nativeAd);

        /**
         * 参数一：被点击的view
         * 参数二：广告对象
         * 参数三：是否是点击下载按钮的点击
         */
        void onAdClicked(View view, INativeAd nativeMediaAD, boolean isDownloadBtClick);

        /**
         * 下载状态发生变化时，会回调
         */
        void onADStatusChanged(INativeAd nativeMediaAD);
    }

    /**
     * {@link #getOtherInfo()} 中使用的 key
     */
    interface OtherInfoKey {
        /**
         * Keys for render width and height in getOtherInfo; the map holds Object values, so a
         * reader must cast to whatever type the implementation stores.
         */
        String RENDER_CONFIG_RENDER_WIDTH = "renderConfig_RenderWidth";

        String RENDER_CONFIG_RENDER_HEIGHT = "renderConfig_RenderHeight";

        /**
         * 渲染信息
         */
        String RENDER_CONFIG_IS_NEED_RENDER = "renderConfig_isNeedRender";

        /**
         * 三方SDK提供的广告来源配置信息
         */
        String SOURCE_FROM_CONFIG_IN_SCREEN_SOURCE = "sourceFromConfig_InScreenSource";

        /**
         * 三方SDK提供的广告物料提供源配置信息
         */
        String SOURCE_FROM_CONFIG_MATERIAL_PROVIDE_SOURCE = "sourceFromConfig_MaterialProvideSource";

        /**
         * 广告的标签
         */
        String AD_TAGS = "adTags";

        /**
         * 用户类型
         */
        String AD_USER_TYPE = "adUserType";

        /**
         * 广告落地页的 url
         */
        String LANDING_PAGE_URL = "landing_page_url";

        /**
         * 图集广告的 第一张图
         */
        String GROUP_IMAGE_LIST_1 = "groupImageList_1";
        /**
         * 图集广告的 第二张图
         */
        String GROUP_IMAGE_LIST_2 = "groupImageList_2";
        /**
         * 图集广告的 第三张图
         */
        String GROUP_IMAGE_LIST_3 = "groupImageList_3";

        /**
         * 指示 APP 下载广告 是否需要显示进度条
         */
        String DOWNLOAD_AD_NEED_SHOW_PROGRESSBAR = "need_show_progress";

        /**
         * 视频的首张图
         */
        String VIDEO_AD_FIRST_FRAME = "videoFirstFrame";
    }

}
