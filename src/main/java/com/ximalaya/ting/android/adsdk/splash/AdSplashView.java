/*
 * Hosts a splash ad. It picks a concrete ad component from the model's splashShowType, lets that
 * component bind into this view, and wires click, touch and flip handling that reports through a
 * SplashAdHostWrapper. The wrapper supplies the host container and ad content views and forwards
 * clicks, flip state and touch-ups. Its offset listener stores the latest offset and moves the
 * flip area by it. A full-size flip overlay with a gesture detector is added for ads with
 * interactiveType 4 or 14 that fail AdValidator.isValidAd. triggerFlip ends flip-capable
 * components once.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.viewcheck.AdCheckView;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public class AdSplashView extends AdCheckView {
    /**
     * Chosen in bind from the show type; null when no ad model is given.
     */
    public BaseSplashAdComponent adComponent;
    /**
     * Full-size overlay that captures flip gestures; null when the ad does not qualify for
     * flipping.
     */
    public View flipAreaView;
    /**
     * Last offset reported by the host wrapper, or null before the first report. It is applied to
     * the flip overlay when the overlay is added.
     */
    public Integer offset;
    public SplashAdHostWrapper hostWrapper;
    public AdModel adModel;
    public AdBinder adBinder;
    long timestamp;
    /**
     * Latest touch position, written by the flip tap callback or the touch helper. It is passed to
     * the host with tap clicks.
     */
    AdDownUpPositionModel downUpPosition;
    /**
     * Set by triggerFlip so the component's playback-ended hook runs at most once per view.
     */
    public boolean flipTriggered = false;

    public AdSplashView(Context context) {
        super(context);
    }

    public AdSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a wrapper whose offset callback records the offset and re-applies it as the flip
     * overlay's top margin, the same wiring bind creates inline.
     */
    private SplashAdHostWrapper createHostWrapper(SplashAdHost splashAdHost) {
        return new SplashAdHostWrapper(splashAdHost, new SplashAdHostWrapper.SplashOffsetListener() {
            @Override
            public final void onOffsetChanged(int offset) {
                AdSplashView.this.offset = Integer.valueOf(offset);
                SplashViewUtils.applyFlipAreaTopMargin(AdSplashView.this.flipAreaView, offset);
            }
        });
    }

    /**
     * Stores the model and binder first, then creates the wrapper, because every component
     * constructor below takes the wrapper and the click wiring later reads all three fields.
     */
    private void bind(AdModel adModel, AdBinder adBinder, SplashAdHost splashAdHost) {
        this.adModel = adModel;
        this.adBinder = adBinder;
        new SplashAdInitHelper();
        this.hostWrapper = new SplashAdHostWrapper(splashAdHost, new SplashAdHostWrapper.SplashOffsetListener() {
            @Override
            public final void onOffsetChanged(int offset) {
                AdSplashView.this.offset = Integer.valueOf(offset);
                SplashViewUtils.applyFlipAreaTopMargin(AdSplashView.this.flipAreaView, offset);
            }
        });
        this.adComponent = null;
        if (adModel == null) {
            this.adComponent = null;
        } else {
            // Maps show types to components: 5 and 6 give a GIF component, 9 full video, 10 video,
            // 29 long splash, 35 web and 38 static video. Any other value falls back to a static
            // image.
            int showType = adModel.splashShowType;
            if (showType != 5 && showType != 6) {
                if (showType != 9) {
                    if (showType != 10) {
                        if (showType != 29) {
                            if (showType != 35) {
                                if (showType != 38) {
                                    this.adComponent = new StaticImageSplashAd(this.hostWrapper);
                                } else {
                                    this.adComponent = new StaticVideoSplashAd(this.hostWrapper);
                                }
                            } else {
                                this.adComponent = new SplashWebAdComponent(this.hostWrapper);
                            }
                        } else {
                            this.adComponent = new LongSplashAdComponent(this.hostWrapper);
                        }
                    } else {
                        this.adComponent = new VideoSplashAdComponent(this.hostWrapper);
                    }
                } else {
                    this.adComponent = new SplashFullVideoAdapter(this.hostWrapper);
                }
            } else {
                this.adComponent = new SplashGifAdapter(this.hostWrapper);
            }
        }
        if (this.adComponent != null) {
            // The component binds after the wrapper exists and receives this view as its parent.
            this.adComponent.bind(adModel, adBinder, this);
        }
        // Click type 2 skips all click, touch and flip wiring below; a null model still gets it.
        if (this.adModel == null || this.adModel.getClickType() != 2) {
            final AdSplashClickListener adSplashClickListener = new AdSplashClickListener(this);
            final AdModel currentAd = this.adModel;
            final SplashViewUtils.FlipCallback flipCallback = new SplashViewUtils.FlipCallback() {
                // Buffer for the jump view's screen position, allocated once per callback object
                // and reused on each tap.
                private final int[] jumpViewLocation = new int[2];

                @Override
                public final void onTouchClick(MotionEvent motionEvent) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    AdDownUpPositionModel position = new AdDownUpPositionModel((int) x, (int) y);
                    // Percent coordinates are recorded only once the view has been measured, which
                    // avoids dividing by a zero width or height.
                    if (AdSplashView.this.getWidth() > 0 && AdSplashView.this.getHeight() > 0) {
                        position.updateDownPercentXY(x / AdSplashView.this.getWidth(), y / AdSplashView.this.getHeight());
                    }
                    // A tap is reported as a single point, so the down and up coordinates match.
                    position.updateUpXY((int) x, (int) y);
                    AdSplashView.this.downUpPosition = position;
                    ViewGroup container = AdSplashView.this.hostWrapper.getContainerView();
                    boolean inJumpArea = true;
                    // The tap counts as inside the jump area only when the container, the event
                    // and a jump view, looked up by resource name, all exist.
                    if (container == null || motionEvent == null || container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id")) == null) {
                        inJumpArea = false;
                    } else {
                        View jumpView = container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                        jumpView.getLocationOnScreen(jumpViewLocation);
                        int left = jumpViewLocation[0];
                        int top = jumpViewLocation[1];
                        int right = jumpView.getMeasuredWidth() + left;
                        int bottom = jumpView.getMeasuredHeight() + top;
                        // Bounds are exclusive on all four sides and compare raw screen
                        // coordinates with getLocationOnScreen. For a jump view at (900, 100)
                        // measuring 150x60, a tap at raw x 900 or 1050 counts as outside.
                        if (motionEvent.getRawX() <= left || motionEvent.getRawX() >= right || motionEvent.getRawY() <= top || motionEvent.getRawY() >= bottom) {
                            inJumpArea = false;
                        }
                    }
                    AdSplashView.this.hostWrapper.onAdClicked(AdSplashView.this.downUpPosition, inJumpArea, null);
                }

                @Override
                public final void onFlipStateChanged(int state) {
                    AdSplashView.this.hostWrapper.onFlipStateChanged(state);
                }

                @Override
                public final void onFlipped() {
                    // A completed flip is reported as a click with no position, counted as inside
                    // the jump area.
                    AdSplashView.this.hostWrapper.onAdClicked(null, true, null);
                }
            };
            View view = null;
            // A flip overlay is made only when a model is present, its click type is not 2,
            // AdValidator.isValidAd returns false and interactiveType is 4 or 14.
            if (currentAd != null && currentAd.getClickType() != 2 && !AdValidator.isValidAd(currentAd) && (currentAd.interactiveType == 4 || currentAd.interactiveType == 14)) {
                view = new View(XmAdSdk.InstanceHolder.get().context);
                // Flip distance comes from config in dp, 60 by default, and is converted to pixels
                // for the gesture listener.
                int flipDistanceDp = ConfigManager.Holder.getInstance().getInt("splashFlipDistance", 60);
                AdLogger.log("FlipAreaView flipArea = ".concat(String.valueOf(flipDistanceDp)));
                int distance = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, flipDistanceDp);
                boolean onlyUpFling = false;
                // Only interactiveType 4 reads the up-only switch, which defaults to true; type 14
                // always passes false.
                if (currentAd.interactiveType == 4) {
                    onlyUpFling = ConfigManager.Holder.getInstance().getBoolean("splashFlipOnlyUp", true);
                }
                AdLogger.log("FlipAreaView : onlyUpFling =".concat(String.valueOf(onlyUpFling)));
                final GestureDetector gestureDetector = new GestureDetector(XmAdSdk.InstanceHolder.get().context, new SplashViewUtils.FlipGestureListener(currentAd, flipCallback, onlyUpFling, distance, view));
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
                        // Returning true claims every touch stream the overlay receives. The
                        // detector then sees whole gestures, and views under the overlay do not
                        // get them.
                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                });
            }
            this.flipAreaView = view;
            View areaView = this.flipAreaView;
            if (areaView != null) {
                ViewGroup container = this.hostWrapper.getContainerView();
                if (container != null) {
                    // Match-parent sizing makes the overlay cover the whole container.
                    areaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    this.flipAreaView.setId(ResourceUtil.getViewId(getContext(), "xm_ad_flip_area_view_id"));
                    View jumpView = container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                    // Adding the overlay right after the jump view puts it above the jump view in
                    // drawing and touch order. Taps there are then caught by the jump-area hit
                    // test in onTouchClick.
                    if (jumpView != null && jumpView.getParent() == container) {
                        addFlipAreaAfter(container, jumpView);
                    } else {
                        // insert right after the ad content view; -1 appends at the end
                        ViewGroup adContainer = this.hostWrapper.getAdContentView();
                        // When the container is itself the ad content view, index 1 is used.
                        // Otherwise the overlay goes one past the ad content view; with the ad
                        // content at index 1 of three children, that is index 2.
                        int index = 1;
                        if (container != adContainer) {
                            index = adContainer != null ? container.indexOfChild(adContainer) + 1 : -1;
                        }
                        // An index past the child count is replaced. An empty container therefore
                        // turns the default 1 into an append rather than an out-of-range insert.
                        if (index > container.getChildCount()) {
                            index = -1;
                        }
                        container.addView(this.flipAreaView, index);
                    }
                }
                View flipView = this.flipAreaView;
                Integer lastOffset = this.offset;
                // Applies the last offset seen, or 0, because the offset callback may have fired
                // before the overlay existed.
                SplashViewUtils.applyFlipAreaTopMargin(flipView, lastOffset != null ? lastOffset.intValue() : 0);
            }
            // Tracks touches on this view itself. The helper's position becomes downUpPosition,
            // and a touch-up is forwarded to the host unless touchClickType is 2.
            TouchPositionHelper.setupTouchListener(this, new TouchPositionHelper.TouchUpCallback() {
                @Override
                public final void onTouchPercent(float x, float y) {
                }

                @Override
                public final void onTouchPosition(AdDownUpPositionModel adDownUpPositionModel) {
                    AdSplashView.this.downUpPosition = adDownUpPositionModel;
                }

                @Override
                public final void onTouchUp() {
                    if (AdSplashView.this.adModel == null || AdSplashView.this.adModel.touchClickType != 2) {
                        if (AdSplashView.this.hostWrapper != null) {
                            AdSplashView.this.hostWrapper.handleTouchUp();
                        }
                    }
                }
            });
            // Clicks on this view go through AdSplashClickListener, which is given this view.
            setOnClickListener(adSplashClickListener);
        }
    }

    /**
     * Inserts the flip overlay just above the jump view in the container's child order.
     */
    private void addFlipAreaAfter(ViewGroup container, View jumpView) {
        container.addView(this.flipAreaView, container.indexOfChild(jumpView) + 1);
    }

    /**
     * Repeats the click, flip overlay and touch wiring from the end of bind, reading the model and
     * wrapper from fields. hostWrapper must already be set whenever a flip overlay gets created
     * here.
     */
    private void setupClick() {
        AdModel adModel = this.adModel;
        if (adModel != null && adModel.getClickType() == 2) {
            return;
        }
        final AdSplashClickListener adSplashClickListener = new AdSplashClickListener(this);
        final AdModel currentAd = this.adModel;
        final SplashViewUtils.FlipCallback flipCallback = new SplashViewUtils.FlipCallback() {
            private final int[] jumpViewLocation = new int[2];

            @Override
            public final void onTouchClick(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                AdDownUpPositionModel position = new AdDownUpPositionModel((int) x, (int) y);
                if (AdSplashView.this.getWidth() > 0 && AdSplashView.this.getHeight() > 0) {
                    position.updateDownPercentXY(x / AdSplashView.this.getWidth(), y / AdSplashView.this.getHeight());
                }
                position.updateUpXY((int) x, (int) y);
                AdSplashView.this.downUpPosition = position;
                ViewGroup container = AdSplashView.this.hostWrapper.getContainerView();
                boolean inJumpArea = true;
                if (container == null || motionEvent == null || container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id")) == null) {
                    inJumpArea = false;
                } else {
                    View jumpView = container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                    jumpView.getLocationOnScreen(jumpViewLocation);
                    int left = jumpViewLocation[0];
                    int top = jumpViewLocation[1];
                    int right = jumpView.getMeasuredWidth() + left;
                    int bottom = jumpView.getMeasuredHeight() + top;
                    if (motionEvent.getRawX() <= left || motionEvent.getRawX() >= right || motionEvent.getRawY() <= top || motionEvent.getRawY() >= bottom) {
                        inJumpArea = false;
                    }
                }
                AdSplashView.this.hostWrapper.onAdClicked(AdSplashView.this.downUpPosition, inJumpArea, null);
            }

            @Override
            public final void onFlipStateChanged(int state) {
                AdSplashView.this.hostWrapper.onFlipStateChanged(state);
            }

            @Override
            public final void onFlipped() {
                AdSplashView.this.hostWrapper.onAdClicked(null, true, null);
            }
        };
        View view = null;
        // Same qualifying rule as in bind: a model with click type other than 2, isValidAd false,
        // and interactiveType 4 or 14.
        if (currentAd != null && currentAd.getClickType() != 2 && !AdValidator.isValidAd(currentAd) && (currentAd.interactiveType == 4 || currentAd.interactiveType == 14)) {
            view = new View(XmAdSdk.InstanceHolder.get().context);
            int flipDistanceDp = ConfigManager.Holder.getInstance().getInt("splashFlipDistance", 60);
            AdLogger.log("FlipAreaView flipArea = ".concat(String.valueOf(flipDistanceDp)));
            int distance = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, flipDistanceDp);
            boolean onlyUpFling = false;
            if (currentAd.interactiveType == 4) {
                onlyUpFling = ConfigManager.Holder.getInstance().getBoolean("splashFlipOnlyUp", true);
            }
            AdLogger.log("FlipAreaView : onlyUpFling =".concat(String.valueOf(onlyUpFling)));
            final GestureDetector gestureDetector = new GestureDetector(XmAdSdk.InstanceHolder.get().context, new SplashViewUtils.FlipGestureListener(currentAd, flipCallback, onlyUpFling, distance, view));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
        }
        this.flipAreaView = view;
        View areaView = this.flipAreaView;
        if (areaView != null) {
            ViewGroup container = this.hostWrapper.getContainerView();
            if (container != null) {
                areaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.flipAreaView.setId(ResourceUtil.getViewId(getContext(), "xm_ad_flip_area_view_id"));
                View jumpView = container.findViewById(ResourceUtil.getViewId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                if (jumpView != null && jumpView.getParent() == container) {
                    container.addView(this.flipAreaView, container.indexOfChild(jumpView) + 1);
                } else {
                    // insert right after the ad content view; -1 appends at the end
                    ViewGroup adContainer = this.hostWrapper.getAdContentView();
                    // Same placement rule as in bind: index 1 when the container is the ad content
                    // view, otherwise one past it, with out-of-range values replaced below.
                    int index = 1;
                    if (container != adContainer) {
                        index = adContainer != null ? container.indexOfChild(adContainer) + 1 : -1;
                    }
                    if (index > container.getChildCount()) {
                        index = -1;
                    }
                    container.addView(this.flipAreaView, index);
                }
            }
            View flipView = this.flipAreaView;
            Integer lastOffset = this.offset;
            // Re-applies any offset that arrived before the overlay existed, or 0 if none did.
            SplashViewUtils.applyFlipAreaTopMargin(flipView, lastOffset != null ? lastOffset.intValue() : 0);
        }
        TouchPositionHelper.setupTouchListener(this, new TouchPositionHelper.TouchUpCallback() {
            @Override
            public final void onTouchPercent(float x, float y) {
            }

            @Override
            public final void onTouchPosition(AdDownUpPositionModel adDownUpPositionModel) {
                AdSplashView.this.downUpPosition = adDownUpPositionModel;
            }

            @Override
            public final void onTouchUp() {
                if (AdSplashView.this.adModel == null || AdSplashView.this.adModel.touchClickType != 2) {
                    if (AdSplashView.this.hostWrapper != null) {
                        AdSplashView.this.hostWrapper.handleTouchUp();
                    }
                }
            }
        });
        // Installed last, after the touch helper, so both are attached to this view.
        setOnClickListener(adSplashClickListener);
    }

    /**
     * True only when the component tracks exposure and reports its video as still pending; any
     * other component counts as exposed.
     */
    private boolean isNotExposed() {
        if (this.adComponent instanceof ExposureAwareSplashHandler) {
            return ((ExposureAwareSplashHandler) this.adComponent).isVideoPending();
        }
        return false;
    }

    /**
     * True only when the bound component handles flips; a null component gives false.
     */
    private boolean isFlipAd() {
        return this.adComponent instanceof FlipSplashHandler;
    }

    /**
     * Same check as isFlipAd: a FlipSplashHandler component, false when null.
     */
    private boolean supportsFlip() {
        return this.adComponent instanceof FlipSplashHandler;
    }

    /**
     * Runs onPlaybackEnded on a flip-capable component at most once. When there is no such
     * component it returns without setting the flag, so a later call can still fire.
     */
    private void triggerFlip() {
        BaseSplashAdComponent baseSplashAdComponent;
        if (this.flipTriggered || (baseSplashAdComponent = this.adComponent) == null || !(baseSplashAdComponent instanceof FlipSplashHandler)) {
            return;
        }
        // The flag is set before the callback, so a re-entrant call made from onPlaybackEnded
        // returns early.
        this.flipTriggered = true;
        ((FlipSplashHandler) baseSplashAdComponent).onPlaybackEnded();
    }
}
