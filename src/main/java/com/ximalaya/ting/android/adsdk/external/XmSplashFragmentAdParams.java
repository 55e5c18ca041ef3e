package com.ximalaya.ting.android.adsdk.external;

import android.graphics.drawable.Drawable;

public class XmSplashFragmentAdParams extends XmSplashAdParams {

    private final Drawable canScaleBottomLogoDrawable;
    private final Drawable logoDrawable;

    /**
     * The overridden accessors below read and write only these fields. Through this subclass, the
     * parent's hotLoad and fullStyle stay false.
     */
    private boolean               hotLoad2;
    private boolean               fullStyle2;

    public XmSplashFragmentAdParams(String slotId,
                                    Drawable canScaleBottomLogoDrawable,
                                    Drawable logoDrawable) {
        // Always uses the single-argument constructor, so slotRealBid and slotAdm take their
        // defaults until set.
        super(slotId);
        this.canScaleBottomLogoDrawable = canScaleBottomLogoDrawable;
        this.logoDrawable = logoDrawable;
    }

    @Override
    public boolean isHotLoad() {
        return hotLoad2;
    }

    @Override
    public void setHotLoad(boolean hotLoad) {
        this.hotLoad2 = hotLoad;
    }

    @Override
    public boolean isFullStyle() {
        return fullStyle2;
    }

    @Override
    public void setFullStyle(boolean fullStyle) {
        this.fullStyle2 = fullStyle;
    }

    public Drawable getCanScaleBottomLogoDrawable() {
        return canScaleBottomLogoDrawable;
    }

    public Drawable getLogoDrawable() {
        return logoDrawable;
    }
}
