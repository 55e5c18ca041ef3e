/*
 * Mutable result object that the splash components fill during bind and pass to notifyAdEvent,
 * holding the display type code, the current page index and a loaded flag.
 */
package com.ximalaya.ting.android.adsdk.splash;

/**
 * 组件级别的广告状态。
 */
public final class SplashAdState {

    /**
     * 广告展示类型：
     *  0 = 图片
     *  2 = 视频
     *  3 = 长条广告回退为图片展示
     */
    public int displayType = 0;

    /**
     * 广告 page 索引
     */
    public int pageIndex = -1;

    public int count = 0;

    /**
     * 广告是否已完成加载并进入显示阶段
     */
    boolean loaded;

    private int getDisplayType() {
        return displayType;
    }

    private void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    private void resetPageIndex() {
        // Resets to 0 rather than to the field's default of -1.
        pageIndex = 0;
    }

    private int getPageIndex() {
        return pageIndex;
    }

    private boolean isLoaded() {
        return loaded;
    }

    private void markLoaded() {
        loaded = true;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

}
