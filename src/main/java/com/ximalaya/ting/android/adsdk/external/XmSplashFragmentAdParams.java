/*
 * Extends the splash request with two Drawables, a scalable bottom logo and a logo, both fixed at
 * construction, and keeps its own hotLoad and fullStyle flags.
 */
package com.ximalaya.ting.android.adsdk.external;

import android.graphics.drawable.Drawable;

public class XmSplashFragmentAdParams extends XmSplashAdParams {

    private final Drawable canScaleBottomLogoDrawable;
    private final Drawable logoDrawable;

    /**
     * These shadow the parent's private fields of the same names; because the overridden getters
     * and setters use these copies, the parent's own hotLoad and fullStyle are not touched through
     * an instance of this class.
     */
    private boolean               hotLoad;
    private boolean               fullStyle;

    public XmSplashFragmentAdParams(String slotId,
                                    Drawable canScaleBottomLogoDrawable,
                                    Drawable logoDrawable) {
        super(slotId);
        this.canScaleBottomLogoDrawable = canScaleBottomLogoDrawable;
        this.logoDrawable = logoDrawable;
    }

    @Override
    public boolean isHotLoad() {
        return hotLoad;
    }

    @Override
    public void setHotLoad(boolean hotLoad) {
        this.hotLoad = hotLoad;
    }

    @Override
    public boolean isFullStyle() {
        return fullStyle;
    }

    @Override
    public void setFullStyle(boolean fullStyle) {
        this.fullStyle = fullStyle;
    }

    public Drawable getCanScaleBottomLogoDrawable() {
        return canScaleBottomLogoDrawable;
    }

    public Drawable getLogoDrawable() {
        return logoDrawable;
    }
}
