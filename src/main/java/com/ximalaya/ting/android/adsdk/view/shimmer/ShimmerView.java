package com.ximalaya.ting.android.adsdk.view.shimmer;

/**
 * A view that can draw a moving highlight ("shimmer") over itself, driven by ShimmerAnimator.
 * The highlight needs the view's size, so the animation may start only once the view is set up.
 */
public interface ShimmerView {

    /** Whether the view has its size and can shimmer. */
    boolean isSetUp();

    /** Called back once the view is set up (at once if it already is). */
    void setAnimationSetupCallback(ShimmerSetupCallback callback);

    void setShimmering(boolean shimmering);

    /** Horizontal offset of the highlight, from 0 to the view's width. */
    void setGradientX(float gradientX);
}
