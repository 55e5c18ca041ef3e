/*
 * Carries the pieces of a splash ad unit as plain mutable fields: cover images as Drawables or
 * strings, a video view, a dazzle type, and box and click settings. Every field has a getter and a
 * setter and no other logic, so unset values stay null, false or 0.
 */
package com.ximalaya.ting.android.adsdk.external;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SplashUnitContent {
    private Drawable buttonCover;
    private String boxCover;
    private String giantCover;
    private String dazzleType;
    /**
     * The array is stored and returned by reference, so changes to its elements after setBitmaps
     * are seen by every later getBitmaps caller.
     */
    private Drawable[] bitmaps;
    /**
     * Holds a live View rather than a description of one; Android allows a view only one parent,
     * so whoever adds it to a layout must first remove it from any current parent.
     */
    private View videoView;
    private boolean box;
    private int chainTouchId;
    private int clickType;
    private String clickTitle;

    public String getBoxCover() {
        return boxCover;
    }

    public void setBoxCover(String boxCover) {
        this.boxCover = boxCover;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public String getGiantCover() {
        return giantCover;
    }

    public void setGiantCover(String giantCover) {
        this.giantCover = giantCover;
    }

    public Drawable[] getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Drawable[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Drawable getButtonCover() {
        return buttonCover;
    }

    public void setButtonCover(Drawable buttonCover) {
        this.buttonCover = buttonCover;
    }

    public String getDazzleType() {
        return dazzleType;
    }

    public void setDazzleType(String dazzleType) {
        this.dazzleType = dazzleType;
    }

    public boolean isBox() {
        return box;
    }

    public void setBox(boolean box) {
        this.box = box;
    }

    public int getChainTouchId() {
        return chainTouchId;
    }

    public void setChainTouchId(int chainTouchId) {
        this.chainTouchId = chainTouchId;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getClickTitle() {
        return clickTitle;
    }

    public void setClickTitle(String clickTitle) {
        this.clickTitle = clickTitle;
    }
}
