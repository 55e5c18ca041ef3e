/*
 * Builds and runs a full-screen splash ad view on Android. getFullScreenView puts together a root
 * layout with a bottom logo strip (left out for special splash ads), a content area that
 * subclasses fill through bindContent, and an inflated skip button. A CountDownTimer2 calls
 * setShowTime on each tick, which re-applies skip-button state through setAdModel, and when it
 * finishes it raises time-over unless the subclass opts out through getShowTime. Guidance text
 * with a shimmer, jump hints chosen by jumpModeType, logo colour changes and touch-position
 * capture are then added on top of these layouts. Skip, click and time-over each fire once, call
 * the interaction listener and report result code 1, 0 or 2, while visibility changes from the
 * root view pause and resume the timer and the shake detector.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.CountDownTimer2;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewRecycler;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ILottieAnimationView;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportViewHelper;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.response.entity.Padding;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.helper.ComponentRegistry;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.preload.SplashSdk;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;
import com.ximalaya.ting.android.adsdk.response.token.ReportBuilderCallback;
import com.ximalaya.ting.android.adsdk.splash.ShakeDetector;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorView;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorClickHandler;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorShakeHandler;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHintGotoOtherAppView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserMaskView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdState;
import com.ximalaya.ting.android.adsdk.splash.SplashAdapter;
import com.ximalaya.ting.android.adsdk.splash.SplashColorChangeListener;
import com.ximalaya.ting.android.adsdk.splash.SplashJumpCallback;
import com.ximalaya.ting.android.adsdk.splash.SplashJumpHintHelper;
import com.ximalaya.ting.android.adsdk.splash.EraserClickListener;
import com.ximalaya.ting.android.adsdk.splash.ShakeClickListener;
import com.ximalaya.ting.android.adsdk.splash.SplashViewUtils;
import com.ximalaya.ting.android.adsdk.splash.SkipAreaTouchInterceptor;
import com.ximalaya.ting.android.adsdk.splash.SkipAreaClickListener;
import com.ximalaya.ting.android.adsdk.view.CanInterceptView;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerAnimator;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerStarter;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerSetupCallback;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerTextView;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 开屏广告Adapter基类，为开屏广告提供统一的布局、引导动画与事件处理。
 *
 * <p>封装了开屏广告的核心流程，包括：</p>
 * <ul>
 *   <li>根布局（{@link RelativeLayout}）的创建与全屏视图装配</li>
 *   <li>Logo 区域与内容区域的分层布局</li>
 *   <li>Shimmer（流光）引导动画的创建与停止</li>
 *   <li>跳过按钮、跳转提示等交互视图</li>
 *   <li>点击、跳过、时间到等交互事件的统一上报</li>
 *   <li>页面可见性变化时倒计时与摇一摇的暂停/恢复</li>
 * </ul>
 *
 * <p>子类需实现 {@link #bindContent(ViewGroup)} 方法，将具体广告内容绑定到内容区域。</p>
 *
 * @param <T> 传给 {@link BaseAd} 的广告业务数据类型
 */
public abstract class AbstractSplashAdapter<T> extends BaseAd<T> implements SplashRootView.ShownListener, ISplashAd {

    /** Logo 区域默认高度（dp） */
    public static final int DEFAULT_LOGO_HEIGHT = 120;

    /** 全屏根布局，由 {@link #getFullScreenView} 返回 */
    public RelativeLayout fullScreenLayout;

    /** 内容区域布局，交给 {@link #bindContent(ViewGroup)} 绑定广告内容 */
    public RelativeLayout contentLayout;

    /** 广告 Logo 图片视图，位于根布局底部 */
    public ImageView logoView;

    /** Logo 区域的像素高度，-1 表示使用默认值 */
    public int logoHeight = -1;

    /** "跳过"按钮文本视图 */
    public TextView countDownText;

    /** 跳过按钮处的不可点击拦截区域 */
    public CanInterceptView skipInterceptView;

    /** 是否已绑定开屏状态数据，绑定后才会设置跳过按钮 */
    public boolean hasSplashData = false;

    /** 引导文案的流光动画控制器 */
    public ShimmerAnimator guidanceShimmer;

    /**
     * Clickable area from the inflated skip layout. setAdModel sets it up only while it is not
     * VISIBLE and makes it VISIBLE at the end, so its visibility also marks that this one-time
     * setup is done; a tap on it goes to skipIfAllowed.
     */
    private View countDownClickLayer;

    /**
     * Set inside the retry runnable that setAdModel posts while countDownText is still null. After
     * that runnable has run, later calls that still find no skip view return without posting
     * another retry; calls made before it runs each post one.
     */
    private boolean pendingRetry;

    /**
     * Makes notifyTimeOver one-shot. It is only set when neither a click nor a skip came first.
     */
    private boolean timeOver;

    /**
     * Makes notifySkip one-shot. Once set, it also stops notifyTimeOver from reporting.
     */
    private boolean skipped;

    /**
     * Makes the skip button's position and style run once. It is shared by the block in setAdModel
     * and by applySkipButtonLayout, so whichever runs first does the styling.
     */
    private boolean skipTextSet;

    /**
     * Set by the timer's onFinish even when getShowTime stops the time-over callback. Cleared by
     * resumeCountDown and stopCountDown. The jump-hint callback reads it through
     * isCountDownFinished.
     */
    public boolean countDownFinished;

    /**
     * Makes notifyAdShow one-shot, so reportShow can be called more than once while the listener
     * hears onAdShow only once.
     */
    public boolean adShown;

    /** 倒计时定时器，按指定时长递减并通知 UI 更新及超时处理 */
    public CountDownTimer2 countDownTimer;

    /**
     * Kept from the first getFullScreenView call. Later calls return the cached root and do not
     * replace it.
     */
    public IFragmentManager fragmentManager;

    /**
     * Set by notifyClick. Besides stopping repeat clicks, it stops notifyTimeOver from reporting a
     * result.
     */
    protected boolean clicked;

    /**
     * Last touch-down position, written by the transparent view that is posted onto the content
     * area.
     */
    protected AdDownUpPositionModel downUpPosition;

    /** 跳转提示视图管理器，负责根据广告类型添加各种跳转引导视图 */
    public SplashJumpHintHelper jumpViewHelper;

    /** {@link #getFullScreenView} 传入的背景 Drawable */
    public Drawable backgroundDrawable;

    /** 交互事件监听器，将展示、点击、跳过、超时等事件回调给外部 */
    public IAdInteractionListener interactionListener;

    /** 当前 Activity 的弱引用 */
    public WeakReference<Activity> activityRef;

    /** 开屏状态数据 */
    public SplashAdState splashData;

    /** 由跳转提示回调设置的展示方式，随结果一起上报 */
    int showType;

    /**
     * 构造 AbstractSplashAdapter
     *
     * @param target 交给基类的广告数据
     * @param activityRef 当前 Activity 的弱引用
     */
    public AbstractSplashAdapter(T target, WeakReference<Activity> activityRef) {
        super(target);
        this.activityRef = activityRef;
    }

    /**
     * 计算 Logo 区域的高度。已通过 {@link #setLogoHeight(int)} 设置时使用该值，
     * 特殊开屏广告为 0，否则为 {@link #DEFAULT_LOGO_HEIGHT} dp 换算的像素值。
     *
     * @return Logo 区域的像素高度
     */
    protected final int markShown() {
        // A height set through setLogoHeight wins, including 0. Only the initial -1 falls through
        // to the computed default. For example, logoHeight 0 returns 0 even for an ordinary ad.
        if (logoHeight >= 0) return logoHeight;
        // Special splash ads get no logo strip, so they return 0. Other ads return 120 dp in
        // pixels, for example 360 px at density 3.0. Elsewhere a result of 0 selects the
        // full-screen style of the skip button.
        if (!SplashViewUtils.isSpecialSplashAd(adModel)) {
            return CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, DEFAULT_LOGO_HEIGHT);
        } else {
            return 0;
        }
    }

    /**
     * 获取开屏广告的全屏视图（{@link RelativeLayout}）。
     *
     * <p>该方法完成以下初始化工作：</p>
     * <ol>
     *   <li>创建全屏根布局并注册可见性监听</li>
     *   <li>构建 Logo 区域与内容区域</li>
     *   <li>初始化跳过按钮</li>
     *   <li>绑定广告内容区域</li>
     * </ol>
     *
     * @param drawable           广告 Logo 图片
     * @param backgroundDrawable 背景 Drawable
     * @param fragmentManager    Fragment 管理器
     * @return 构建好的全屏广告根布局视图
     */
    @Override
    public final View getFullScreenView(Drawable drawable, Drawable backgroundDrawable, IFragmentManager fragmentManager) {

        // Returns the cached root, so repeat calls do not build views again or inflate a second
        // skip layout. The drawables and fragment manager passed on those calls are ignored.
        if (fullScreenLayout != null) {
            return fullScreenLayout;
        }

        this.fragmentManager = fragmentManager;
        this.backgroundDrawable = backgroundDrawable;
        // Every view here is created with the SDK's global context, not with the activity held in
        // activityRef.
        Context context = XmAdSdk.InstanceHolder.get().context;

        // SplashRootView reports visibility changes to onShownChanged through the listener set on
        // the next line.
        fullScreenLayout = new SplashRootView(context);
        fullScreenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((SplashRootView) fullScreenLayout).listener = this;

        // For special splash ads the root itself is the content area. The content then fills the
        // screen, and no logo view or white background is added.
        if (SplashViewUtils.isSpecialSplashAd(adModel)) {
            contentLayout = fullScreenLayout;
        } else {
            // The logo is added first and aligned to the bottom. The content area is laid out
            // ABOVE the logo's id, so that id must be set in createLogoView before the rule on the
            // following lines refers to it.
            logoView = createLogoView(context, drawable);
            fullScreenLayout.addView(logoView);

            fullScreenLayout.setBackgroundColor(Color.WHITE);

            contentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentParams.addRule(RelativeLayout.ABOVE, logoView.getId());
            contentLayout.setLayoutParams(contentParams);
            fullScreenLayout.addView(contentLayout);
        }

        // The skip layout is inflated before bindContent runs. When the root is also the content
        // area, views bound afterwards come after the skip layout in child order.
        inflateSkipLayout(fullScreenLayout);
        bindContent(contentLayout);

        return fullScreenLayout;
    }

    /**
     * Creates the bottom logo strip with a height from markShown. It gets a fixed resource id so
     * the content area's ABOVE rule and the skip button's ALIGN_TOP rule can refer to it.
     */
    private ImageView createLogoView(Context context, Drawable drawable) {
        ImageView logoView;
        logoView = new ImageView(context);
        logoView.setId(ResourceUtil.getId(context, "xm_ad_logo_id"));
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, markShown());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoView.setLayoutParams(layoutParams);
        logoView.setImageDrawable(drawable);
        // Setting a click listener makes the logo clickable, so taps on the strip are handled here
        // and only logged.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击Logo只记录日志，不做跳转
                AdLogger.log("getXmAdLogo onClick");
            }
        });
        return logoView;
    }

    /**
     * Inflates the skip layout with attachToRoot true, so the returned view is the root itself.
     * The lookups below therefore search the whole root.
     */
    private void inflateSkipLayout(RelativeLayout fullscreenLayout) {
        Context context = fullscreenLayout.getContext();
        View view = InflaterUtil.wrap(LayoutInflater.from(context)).inflate(ResourceUtil.getLayoutId(context, "xm_ad_splash_skip_layout"), fullscreenLayout, true);
        countDownText = (TextView) view.findViewById(ResourceUtil.getId(context, "host_count_down_text"));
        // Adds status-bar padding to the skip text. The activity is passed as null when there is
        // no reference.
        SplashViewUtils.applyStatusBarPadding(activityRef != null ? activityRef.get() : null, countDownText);
        countDownClickLayer = view.findViewById(ResourceUtil.getId(context, "host_count_down_click_lay"));
        skipInterceptView = (CanInterceptView) view.findViewById(ResourceUtil.getId(context, "host_count_down_click_lay_no_click_view"));
    }

    /**
     * Updates the stored height, which markShown returns from then on, and resizes the logo view
     * if it already exists. A value of 0 also switches later skip-button styling to the
     * full-screen variant.
     */
    private void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
        if (logoView != null) {
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            layoutParams.height = logoHeight;
            logoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The show report and the ad-flag event are skipped only when a model exists and sets
     * disableShowReport; with a null model they still run. The host's onAdShow is notified in
     * every case.
     */
    public final void reportShow(boolean isAdDataValid, boolean isFetchFreshAd, ReportBuilderCallback callback) {
        if (adModel == null || !adModel.disableShowReport) {
            super.reportShow(callback);
            EventDispatcher.getInstance().onAdFlag(adModel, isAdDataValid, isFetchFreshAd);
        }
        // the host hears that the splash shows
        notifyAdShow();
    }

    private static boolean isShown2() {
        return true;
    }

    private static boolean isAutoSkipEnabled() {
        return true;
    }

    /**
     * @return 子类返回 true 时，点击跳过和倒计时结束不再自动回调跳过/时间到。子类可以重写
     */
    protected boolean getShowTime() {
        return false;
    }

    /**
     * Dispatches onAdReady for the model on every tap, then skips unless getShowTime returns true.
     * notifySkip itself stops repeats.
     */
    private void skipIfAllowed() {
        AdEventDispatcher.SingletonHolder.getInstance().onAdReady(adModel);
        if (!getShowTime()) notifySkip();
    }

    /**
     * Runs on every timer tick, through setShowTime, while the remaining time is within
     * maxShowSeconds. The one-time steps are guarded by skipTextSet and by the click layer's
     * visibility; the text and visibility are applied on each call. Nothing happens until
     * bindSplashData has set hasSplashData.
     */
    public final void setAdModel(final AdModel adModel) {
        if (adModel == null || !hasSplashData) return;
        // The skip view only exists after getFullScreenView has inflated it. Until then the call
        // is retried once on the UI thread with the same model.
        if (countDownText == null) {
            if (!pendingRetry) TaskManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingRetry = true;
                    setAdModel(adModel);
                }
            });
            return;
        }

        // A logo height of 0 picks the background and text colour meant for full-screen art in the
        // styling below.
        int logoHeight = markShown();

        if (adModel != null && !skipTextSet) {
            skipTextSet = true;
            Context context = XmAdSdk.InstanceHolder.get().context;
            if (countDownText != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countDownText.getLayoutParams();

                if (params != null) {
                    // Clears the inflated vertical alignment rules before adding new ones, so a
                    // bottom rule and a top rule never both apply. Other rules and margins from
                    // the layout stay as they are for positions other than 4 and 6.
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.removeRule(RelativeLayout.ALIGN_TOP);
                    // Moves position 4 to 2 for deep-link ads, and moves every eraser ad
                    // (jumpModeType 8) to 2. These changes are written into the model itself, so
                    // they last for later calls.
                    if (adModel.skipButtonPosition == 4 && isDeepLinkAd(adModel)) {
                        adModel.skipButtonPosition = 2;
                    }
                    if (adModel.jumpModeType == 8) {
                        adModel.skipButtonPosition = 2;
                    }
                    // Position 6 sits at the bottom with 16 dp right and 24 dp bottom margins, for
                    // example 32 px and 48 px at density 2.0. The background drawable and text
                    // colour then depend on whether there is a logo strip.
                    if (adModel.skipButtonPosition == 6) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.setMargins(0,
                                0,
                                CollectionUtils.dp2px(context, 16),
                                CollectionUtils.dp2px(context, 24));
                        if (logoHeight == 0) {
                            countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg")));
                            countDownText.setTextColor(Color.WHITE);
                        } else {
                            countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg_down")));
                            countDownText.setTextColor(Color.parseColor("#ff999999"));
                        }
                    } else if (adModel.skipButtonPosition == 4) {
                        if (logoHeight == 0) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.setMargins(0,
                                    0,
                                    CollectionUtils.dp2px(context, 16),
                                    CollectionUtils.dp2px(context, 102));
                            countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg")));
                            countDownText.setTextColor(Color.WHITE);
                        } else {
                            if (logoView != null) {
                                params.addRule(RelativeLayout.ALIGN_TOP, logoView.getId());
                            }
                            params.setMargins(0,
                                    CollectionUtils.dp2px(context, 16),
                                    CollectionUtils.dp2px(context, 16),
                                    0);
                            countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg_down")));
                            countDownText.setTextColor(Color.parseColor("#ff999999"));
                        }
                    }
                    countDownText.setLayoutParams(params);
                }
            }
        }

        // skipTipType 1 selects the longer label. The text is set again on every call.
        countDownText.setText(adModel.skipTipType == 1 ? "跳过广告" : "跳过");
        if (countDownClickLayer != null && countDownClickLayer.getVisibility() != View.VISIBLE) {
            // Holds the content area, not the root. The touch interceptor created below receives
            // it.
            RelativeLayout fullscreenLayout = this.contentLayout;
            CanInterceptView skipCanInterceptView = this.skipInterceptView;
            View countDownClickLayer = this.countDownClickLayer;
            // With skipAreaType 1, the separate intercept view becomes the skip target. Its size
            // comes from margins when clickableAreaType is 1, otherwise from an interceptor. In
            // every other case the margins go on the ordinary click layer.
            if (adModel != null && adModel.skipAreaType == 1 && skipCanInterceptView != null) {
                if (adModel.clickableAreaType == 1) {
                    SplashViewUtils.applySkipViewMargins(skipCanInterceptView, adModel);
                } else {
                    skipCanInterceptView.setIntercept(new SkipAreaTouchInterceptor(adModel, fullscreenLayout));
                }
                skipCanInterceptView.setOnClickListener(new SkipAreaClickListener());
                skipCanInterceptView.setVisibility(View.VISIBLE);
            } else {
                SplashViewUtils.applySkipViewMargins(countDownClickLayer, adModel);
            }
            View view = countDownText;
            // Extra padding is added on both sides. For example, horizontal 4 and vertical 2 at
            // density 3.0 add 12 px left and right and 6 px top and bottom. Because this sits in
            // the one-time block, the padding grows only once.
            if (adModel != null && adModel.skipPadding != null) {
                Padding padding = adModel.skipPadding;
                view.setPadding(view.getPaddingLeft() + CollectionUtils.dp2px(view.getContext(), (float) padding.horizontal),
                        view.getPaddingTop() + CollectionUtils.dp2px(view.getContext(), (float) padding.vertical),
                        view.getPaddingRight() + CollectionUtils.dp2px(view.getContext(), (float) padding.horizontal),
                        view.getPaddingBottom() + CollectionUtils.dp2px(view.getContext(), (float) padding.vertical));
            }
            this.countDownClickLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipIfAllowed();
                }
            });
            this.countDownClickLayer.setVisibility(View.VISIBLE);
        }
        countDownText.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same position and style rules as the block in setAdModel and shares its
     * skipTextSet flag. The flag is set before the null checks, so a call made before the skip
     * view or its layout params exist still uses up the one-time styling.
     */
    private void applySkipButtonLayout(AdModel ad, int logoHeight) {
        if (ad == null || skipTextSet) return;
        skipTextSet = true;
        Context context = XmAdSdk.InstanceHolder.get().context;
        if (countDownText == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countDownText.getLayoutParams();
        if (params == null) return;
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_TOP);
        // Like setAdModel, this writes the adjusted skipButtonPosition back into the model.
        if (ad.skipButtonPosition == 4 && isDeepLinkAd(ad)) {
            ad.skipButtonPosition = 2;
        }
        if (ad.jumpModeType == 8) {
            ad.skipButtonPosition = 2;
        }
        if (ad.skipButtonPosition == 6) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0,
                    0,
                    CollectionUtils.dp2px(context, 16),
                    CollectionUtils.dp2px(context, 24));
            if (logoHeight == 0) {
                countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg")));
                countDownText.setTextColor(Color.WHITE);
            } else {
                countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg_down")));
                countDownText.setTextColor(Color.parseColor("#ff999999"));
            }
        } else if (ad.skipButtonPosition == 4) {
            if (logoHeight == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(0,
                        0,
                        CollectionUtils.dp2px(context, 16),
                        CollectionUtils.dp2px(context, 102));
                countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg")));
                countDownText.setTextColor(Color.WHITE);
            } else {
                if (logoView != null) {
                    params.addRule(RelativeLayout.ALIGN_TOP, logoView.getId());
                }
                params.setMargins(0,
                        CollectionUtils.dp2px(context, 16),
                        CollectionUtils.dp2px(context, 16),
                        0);
                countDownText.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "xm_ad_host_welcome_skip_bg_down")));
                countDownText.setTextColor(Color.parseColor("#ff999999"));
            }
        }
        countDownText.setLayoutParams(params);
    }

    /**
     * True for link type 29 with a non-empty deep link, or for a special splash ad whose
     * jumpModeType is 2, 8 or 9. setAdModel uses it to move a position-4 skip button to position
     * 2.
     */
    private static boolean isDeepLinkAd(AdModel ad) {
        return (ad.linkType == 29 && !TextUtils.isEmpty(ad.dpRealLink)) || (SplashViewUtils.isSpecialSplashAd(ad) && (ad.jumpModeType == 2 || ad.jumpModeType == 8 || ad.jumpModeType == 9));
    }

    private WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    private TextView getCountDownText() {
        return countDownText;
    }

    private CanInterceptView getSkipInterceptView() {
        return skipInterceptView;
    }

    private RelativeLayout getFullScreenLayout() {
        return fullScreenLayout;
    }

    private RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Sets the root background to a colour resource looked up by name. It does nothing before
     * getFullScreenView has built the root.
     */
    private void applyDarkBackground() {
        if (fullScreenLayout != null) {
            Context context = XmAdSdk.InstanceHolder.get().context;
            fullScreenLayout.setBackgroundResource(ResourceUtil.getColorId(context, "xm_ad_host_color_ffffff_1e1e1e"));
        }
    }

    private void clearBackground() {
        if (fullScreenLayout != null) {
            fullScreenLayout.setBackground(null);
        }
    }

    @Override
    protected final boolean isManagerStyle() {
        return false;
    }

    /**
     * Does nothing without a model. DebugAssert flags a second start while a timer is still held.
     * The full duration is shown at once through setShowTime, before the first tick.
     */
    private void startCountDownTimer() {
        if (adModel == null) return;
        DebugAssert.checkTrue(countDownTimer == null, "不能重复倒计时");
        long duration = getCountDownDuration();
        setShowTime(duration);

        countDownTimer = new CountDownTimer2(duration) {
            @Override
            public void onTick(long millisUntilFinished) {
                setShowTime(millisUntilFinished);
            }

            // countDownFinished is set even when getShowTime stops the time-over callback, so the
            // jump-hint helper still sees the countdown as ended.
            @Override
            public void onFinish() {
                // 倒计时结束
                if (!getShowTime()) {
                    notifyTimeOver();
                }
                countDownFinished = true;
            }
        };
        countDownTimer.start();
    }

    public final long getCountDownDuration() {
        // Uses the model's countdown only when it is strictly over 1000 ms. Otherwise the default
        // is 5000 ms. For example, 3000 gives 3000, while 1000 and 800 both give 5000.
        return adModel != null && adModel.countDownMillis > 1000 ? adModel.countDownMillis : 5000L;
    }

    public final void setShowTime(long leftMills) {
        // Refreshes the skip button only once the remaining time is within the maximum show time.
        // With maxShowSeconds 3, a tick at 4500 ms changes nothing and a tick at 3000 ms refreshes
        // it.
        if (isAdLongEnough(adModel, leftMills)) {
            setAdModel(adModel);
        }
    }

    private boolean isCountDownFinished() {
        return countDownFinished;
    }


    public static boolean isAdLongEnough(AdModel adModel, long ms) {
        // A missing model, or maxShowSeconds of 0 or less, gives Integer.MAX_VALUE, so every
        // realistic time passes. For example, maxShowSeconds 5 accepts 5000 ms and rejects 5001
        // ms.
        long showDuration = adModel != null && adModel.maxShowSeconds > 0 ? adModel.maxShowSeconds * 1000 : Integer.MAX_VALUE;
        return showDuration >= ms;
    }

    /**
     * Cancels and then starts the same timer object again, and clears the finished flag. It does
     * nothing before startCountDownTimer, and after stopCountDown has dropped the timer.
     */
    public final void resumeCountDown() {
        if (countDownTimer == null) return;
        countDownTimer.cancel();
        countDownTimer.start();
        countDownFinished = false;
    }

    /**
     * Dropping the reference allows startCountDownTimer to create a new timer without tripping its
     * assertion. It also makes resumeCountDown and onShownChanged do nothing.
     */
    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownFinished = false;
    }

    /**
     * 绑定开屏状态数据，并添加引导文案、跳转提示和触摸监听
     * @param splashData 开屏状态数据
     */
    private void bindSplashData(SplashAdState splashData) {
        // hasSplashData must be set before the setAdModel call below, because setAdModel returns
        // early without it.
        hasSplashData = true;
        this.splashData = splashData;

        // Checks against the full countdown. For example, a 5000 ms countdown with maxShowSeconds
        // 3 fails here, and the skip button is first set up by the tick at or below 3000 ms.
        if (isAdLongEnough(adModel, getCountDownDuration())) {
            setAdModel(adModel);
        }

        if (fullScreenLayout != null) {
            Context context = XmAdSdk.InstanceHolder.get().context;
            fullScreenLayout.setBackgroundResource(ResourceUtil.getColorId(context, "xm_ad_host_color_ffffff_1e1e1e"));
        }

        final AdModel model = adModel;
        // Display types 1 and 2 still show the guidance text but without the shimmer.
        boolean blurVideoBackground = (splashData != null) && (splashData.displayType == 2 || splashData.displayType == 1);
        // The guidance view is only built when AdValidator.isValidAd returns false for the model.
        if (model != null && !AdValidator.isValidAd(model)) {
            if (model != null) {
                // Clears the guidance text in the model itself. It is kept only for jumpModeType
                // 0, or for -1 when neither clickJumpType nor interactiveType is 1.
                if (model.jumpModeType == -1) {
                    if (model.clickJumpType == 1 || model.interactiveType == 1) {
                        if (!TextUtils.isEmpty(model.guidanceText)) {
                            model.guidanceText = null;
                        }
                    }
                } else if (model.jumpModeType != 0) {
                    model.guidanceText = null;
                }
            }


            Context context = XmAdSdk.InstanceHolder.get().context;
            final ViewGroup contentLayout = this.contentLayout;
            if (!TextUtils.isEmpty(model.guidanceText) && contentLayout != null) {
                int clickType = model.getClickType();
                // Ads whose click type is 2 get no guidance view.
                if (clickType != 2) {
                    View view = InflaterUtil.wrap(LayoutInflater.from(context)).inflate(ResourceUtil.getLayoutId(context, "xm_ad_host_welcome_ad_guidance_view"), null, false);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The bottom margin is a fixed fraction of screen height. For example, a 2000
                    // px screen gives (int) 227.355, which is 227 px.
                    layoutParams.bottomMargin = (int) (AppUtil.getScreenHeight(context) * 0.11367754f);

                    view.setLayoutParams(layoutParams);
                    contentLayout.addView(view);
                    ShimmerTextView textView = (ShimmerTextView) view.findViewById(ResourceUtil.getId(context, "host_guldance_text"));
                    textView.setText(model.guidanceText);

                    // Starts a 2000 ms shimmer with a grey reflection. It starts at once if the
                    // text view is already set up, and otherwise through the setup callback once
                    // it is. A shimmer that is already running is not started again.
                    if (!blurVideoBackground) {
                        guidanceShimmer = new ShimmerAnimator();
                        textView.setReflectionColor(Color.GRAY);
                        guidanceShimmer.duration = 2000L;
                        ShimmerAnimator shimmer = guidanceShimmer;
                        if (!(shimmer.animator != null && shimmer.animator.isRunning())) {
                            Runnable runnable = new ShimmerStarter(shimmer, textView);
                            ShimmerView shimmerView = textView;
                            if (!shimmerView.isSetUp()) {
                                shimmerView.setAnimationSetupCallback(new ShimmerSetupCallback(shimmer, runnable));
                            } else {
                                runnable.run();
                            }
                        }
                    }
                }
            }
        }


        // 跳转方式提示
        final Activity activity = activityRef.get();
        // Jump hints need both a model and a live activity; otherwise this whole section is
        // skipped.
        if (model != null && activity != null) {
            // The helper and its callback are created once and reused on later calls. The callback
            // routes reports, countdown control and view insertion back into this adapter.
            if (jumpViewHelper == null) {
                jumpViewHelper = new SplashJumpHintHelper(new SplashJumpCallback() {
                    // Hint clicks are reported with no touch position. The deep-link variant
                    // passes true for isDeepLink.
                    @Override public void reportClick(AdReportCallback fillClickInfoCallback) {
                        onClickReport(null, fillClickInfoCallback, false);
                    }

                    @Override public void reportDeepLinkClick(AdReportCallback fillClickInfoCallback) {
                        onClickReport(null, fillClickInfoCallback, true);
                    }

                    @Override public boolean isCountDownFinished() {
                        return AbstractSplashAdapter.this.isCountDownFinished();
                    }

                    @Override public void resumeCountDown() {
                        AbstractSplashAdapter.this.resumeCountDown();
                    }

                    @Override public void notifyTimeOver() {
                        AbstractSplashAdapter.this.notifyTimeOver();
                    }

                    @Override public void stopCountDown() {
                        AbstractSplashAdapter.this.stopCountDown();
                    }

                    @Override public boolean isDisplayTypeThree() {
                        return splashData != null && splashData.displayType == 3;
                    }

                    // Inserts a hint view. When the root is also the content area, the view goes
                    // before the flip-area view if there is one, else at index 1. Otherwise a
                    // negative bottom margin is turned into bottom padding, and the view goes into
                    // the root before the flip area or at the end of the content area.
                    @Override public void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView) {
                        RelativeLayout fullscreenLayout = AbstractSplashAdapter.this.fullScreenLayout;
                        if (fullscreenLayout != null) {
                            if (jumpHintView instanceof SplashAdHintGotoOtherAppView) {
                                jumpHintView.setId(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                            }
                            ViewGroup contentLayout = AbstractSplashAdapter.this.contentLayout;
                            View flipAreaView = fullscreenLayout.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_flip_area_view_id"));

                            if (fullscreenLayout == contentLayout) {
                                if (flipAreaView != null) {
                                    fullscreenLayout.addView(jumpHintView, fullscreenLayout.indexOfChild(flipAreaView), layoutParams);
                                } else {
                                    fullscreenLayout.addView(jumpHintView, 1, layoutParams);
                                }
                            } else if (contentLayout != null) {
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                    // Sets the margin to 0 and reduces the bottom padding by the
                                    // overshoot, but only when the result is positive. For
                                    // example, padding 40 with margin -30 becomes padding 10.
                                    // Padding 20 with margin -30 would give -10, so it stays 20
                                    // while the margin still becomes 0.
                                    if (marginLayoutParams.bottomMargin < 0) {
                                        int margin = marginLayoutParams.bottomMargin;
                                        marginLayoutParams.bottomMargin = 0;
                                        int pad = jumpHintView.getPaddingBottom() + margin;
                                        if (pad > 0) {
                                            if (jumpHintView != null)
                                                jumpHintView.setPadding(jumpHintView.getPaddingLeft(), jumpHintView.getPaddingTop(), jumpHintView.getPaddingRight(), pad);
                                        }
                                    }
                                }

                                // With a flip area, the view is added to the root, which also
                                // covers the logo strip. The logo height is therefore added to the
                                // bottom margin to keep the view above the strip.
                                if (flipAreaView != null) {
                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin += markShown();
                                    }
                                    fullscreenLayout.addView(jumpHintView, fullscreenLayout.indexOfChild(flipAreaView), layoutParams);
                                } else {
                                    contentLayout.addView(jumpHintView, layoutParams);
                                }
                            }
                        }
                        // Logs the call stack of each insertion, but only when AdLogger is
                        // enabled.
                        if (AdLogger.enabled) {
                            AdLogger.log("addJumpView  " + Log.getStackTraceString(new Throwable()));
                        }

                        // Only views that are not hot areas, such as the shake sensor, get a
                        // location intercept. It is set on the mask when one is given, and
                        // otherwise on the hint itself.
                        if (!isHotArea) {
                            SplashViewUtils.setupLocationIntercept(model, maskView==null ? jumpHintView : maskView, skipInterceptView);
                        }
                    }

                    // Stored here and sent with each result through reportAdResult.
                    @Override public void setShowType(int showType) {
                        AbstractSplashAdapter.this.showType = showType;
                    }
                });
            }
            final SplashJumpHintHelper jumpViewHelper = this.jumpViewHelper;
            // An ad with no logo view, or a logo of height 0, counts as full-screen. This picks
            // the bottom margins for the hints below.
            int logoViewHeight = this.logoView != null ? this.logoView.getLayoutParams().height : 0;
            boolean isFullScreenAd = logoViewHeight == 0;
            int showHintModel = model.jumpModeType;
            // For jumpModeType -1, the go-to-app hint takes priority when it can be shown. The
            // interactive sensor is used only when interactiveType is 1.
            if (showHintModel == -1) {
                if (SplashAdHintGotoOtherAppView.isShowable(model)) {
                    jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, model, isFullScreenAd, null);
                } else if (model != null && model.interactiveType == 1) {
                    jumpViewHelper.showInteractiveSensor(activity, model, isFullScreenAd);
                }
            } else {
                // 1, 3, 5, 6, 7 and 10 only show the go-to-app hint. 2 shows the interactive
                // sensor. 4 adds a mask and a slide animation. 8 adds the eraser. 9 adds the shake
                // sensor. Other values add nothing.
                switch (showHintModel) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, model, isFullScreenAd, null);
                        break;
                    case 2:
                        jumpViewHelper.showInteractiveSensor(activity, model, isFullScreenAd);
                        break;
                    case 4:
                        jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, model, isFullScreenAd, null);

                        // A 493 dp mask aligned to the bottom is added as a hot area, so it gets
                        // no location intercept.
                        View guideMaskView = new View(XmAdSdk.InstanceHolder.get().context);
                        guideMaskView.setBackgroundResource(ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));
                        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493));
                        maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        if (jumpViewHelper.container != null) {
                            jumpViewHelper.container.addJumpView(guideMaskView, maskParams, true, null);
                        }

                        // When no Lottie view can be created, the slide animation is left out.
                        // Otherwise a looping 35×42 dp animation is placed 93 dp up for
                        // full-screen ads and 107 dp up for others, and the helper keeps it for
                        // later recycling.
                        ILottieAnimationView lottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);
                        if (lottieView != null) {
                            lottieView.setAnimation("host_splash_ad/slide_hint.json");
                            RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35), CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42));
                            lottieParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            lottieParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            lottieParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, isFullScreenAd ? 93 : 107);
                            if (jumpViewHelper.container != null) {
                                jumpViewHelper.container.addJumpView((View) lottieView, lottieParams, true, null);
                            }
                            lottieView.loop(true);
                            lottieView.playAnimation();

                            jumpViewHelper.lottieView = lottieView;
                        }
                        break;
                    case 8: {
                        Context context = XmAdSdk.InstanceHolder.get().context;

                        // The eraser view is created once per helper and reused. Its mask
                        // listeners are bound again on each call, with the model's
                        // clickableAreaType.
                        if (jumpViewHelper.screenEraserView == null) {
                            jumpViewHelper.screenEraserView = new SplashAdScreenEraserView(context);
                        }
                        SplashAdScreenEraserView eraserView = jumpViewHelper.screenEraserView;
                        EraserClickListener dismissCallback = new EraserClickListener(jumpViewHelper);
                        int clickAreaType = model.clickableAreaType;
                        SplashJumpCallback container = jumpViewHelper.container;
                        eraserView.bindMaskListeners(dismissCallback, clickAreaType, container);

                        if (jumpViewHelper.container != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            jumpViewHelper.container.addJumpView(jumpViewHelper.screenEraserView, layoutParams, true, null);
                        }

                        break;
                    }
                    case 9: {
                        Context context = XmAdSdk.InstanceHolder.get().context;

                        // The shake view is reused. Its trigger flag is reset, its hint margin is
                        // set to 117 dp for full-screen ads and 32 dp otherwise, and a fixed
                        // fallback text is used when the model has none.
                        if (jumpViewHelper.shakeSensorView == null) {
                            jumpViewHelper.shakeSensorView = new ShakeSensorView(context);
                        }
                        ShakeSensorView shakeSensorView = jumpViewHelper.shakeSensorView;
                        ShakeClickListener shakeCallback = new ShakeClickListener(jumpViewHelper);
                        shakeSensorView.shakeTriggered = false;
                        ViewGroup.LayoutParams hintParams = shakeSensorView.hintTextView.getLayoutParams();
                        if (hintParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin = CollectionUtils.dp2px(shakeSensorView.getContext(), isFullScreenAd ? 117 : 32);
                            shakeSensorView.hintTextView.setLayoutParams(hintParams);
                        }
                        String shakeHintText = model.shakeHintText;
                        String hintText = TextUtils.isEmpty(shakeHintText) ? "点击跳转至第三方页面" : shakeHintText;
                        shakeSensorView.hintTextView.setText(hintText);
                        shakeSensorView.setIconMask(model.shakeIconMask);
                        shakeSensorView.clickView.setOnClickListener(new ShakeSensorClickHandler(shakeSensorView, shakeCallback));
                        // The detector is created once, with a speed read from config (default
                        // 380). Its listener is replaced and it is started on each call.
                        if (shakeSensorView.shakeDetector == null) {
                            int shakeSpeed = ConfigManager.Holder.getInstance().getInt("splashShakeSpeed", 380);
                            shakeSensorView.shakeDetector = new ShakeDetector(shakeSensorView.getContext(), shakeSpeed);
                        }
                        shakeSensorView.shakeDetector.listener = new ShakeSensorShakeHandler(shakeSensorView, shakeCallback);
                        shakeSensorView.shakeDetector.start();

                        if (jumpViewHelper.container != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            // Added as a non-hot area, passing the sensor's mask, so addJumpView
                            // sets up the location intercept on that mask.
                            jumpViewHelper.container.addJumpView(jumpViewHelper.shakeSensorView, layoutParams, false, jumpViewHelper.shakeSensorView.getSensorMask());
                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        }

        final AdModel currentAdModel = adModel;
        final ImageView _logoView = logoView;
        // For jumpModeType 3 or 4, and when the click type is not 2, a touch-down on the visible
        // logo triggers notifyColorChange. Returning false lets the logo's own click listener
        // still get the touch.
        if (_logoView != null && currentAdModel != null && currentAdModel.getClickType() != 2) {
            if (currentAdModel.jumpModeType == 3 || currentAdModel.jumpModeType == 4) {
                _logoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (_logoView.getVisibility() == View.VISIBLE) {
                                _logoView.getContext();
                                notifyColorChange();
                            }
                        }
                        return false;
                    }
                });
            }
        }

        // Posted to run later, so the transparent view is added as the last child of the content
        // area, after views added earlier in this method. Only touch-down positions are stored;
        // the position and percent callbacks do nothing.
        final ViewGroup _contentLayout = contentLayout;
        if (_contentLayout != null) {
            _contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    View listenableView = new View(_contentLayout.getContext());
                    _contentLayout.addView(listenableView);
                    TouchPositionHelper.setupTouchListener(listenableView, new TouchPositionHelper.TouchDownCallback() {
                        @Override
                        public void onTouchPosition(AdDownUpPositionModel adDownUpPositionModel) {

                        }

                        @Override
                        public void onTouchPercent(float x, float y) {

                        }

                        @Override
                        public void onTouchDown(AdDownUpPositionModel position) {
                            downUpPosition = position;
                        }
                    });
                }
            });
        }
    }

    /** 在内容区域上添加一个记录按下位置的透明视图 */
    private void postTouchListener() {
        final ViewGroup _contentLayout = contentLayout;
        if (_contentLayout == null) return;
        _contentLayout.post(new Runnable() {
            @Override
            public void run() {
                View listenableView = new View(_contentLayout.getContext());
                _contentLayout.addView(listenableView);
                TouchPositionHelper.setupTouchListener(listenableView, new TouchPositionHelper.TouchDownCallback() {
                    @Override
                    public void onTouchPosition(AdDownUpPositionModel adDownUpPositionModel) {

                    }

                    @Override
                    public void onTouchPercent(float x, float y) {

                    }

                    @Override
                    public void onTouchDown(AdDownUpPositionModel position) {
                        downUpPosition = position;
                    }
                });
            }
        });
    }

    /** Logo 区域按下时触发跳转区域变色 */
    private void bindLogoTouch() {
        final AdModel currentAdModel = adModel;
        final ImageView _logoView = logoView;
        if (_logoView != null && currentAdModel != null && currentAdModel.getClickType() != 2
                && (currentAdModel.jumpModeType == 3 || currentAdModel.jumpModeType == 4)) {
            _logoView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (_logoView.getVisibility() == View.VISIBLE) {
                            _logoView.getContext();
                            notifyColorChange();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Does nothing for link type 29 and for jumpModeTypes other than 3 and 4. Otherwise it sends
     * the model's highlight colour to the jump helper, if one exists, and to any
     * SplashColorChangeListener registered in ComponentRegistry.
     */
    public final void notifyColorChange() {
        AdModel adModel = this.adModel;
        if (adModel == null) return;
        if (adModel.linkType != 29) {
            int jumpModeType = adModel.jumpModeType;
            if (jumpModeType == 3 || jumpModeType == 4) {
                SplashJumpHintHelper jumpViewHelper = this.jumpViewHelper;
                if (jumpViewHelper != null) {
                    jumpViewHelper.changeColor(adModel.highlightColor);
                }
                SplashColorChangeListener colorChangeListener = ComponentRegistry.Holder.instance.get(SplashColorChangeListener.class);
                if (colorChangeListener != null) {
                    colorChangeListener.onChangeColor(adModel.highlightColor);
                }
            }
        }
    }

    /**
     * 根据广告的跳转方式添加对应的跳转提示视图
     *
     * @param ad
     * @param splashData
     */
    private void showJumpView(AdModel ad, SplashAdState splashData) {
        final Activity activity = activityRef.get();
        if (ad == null || activity == null) return;

        if (jumpViewHelper == null) {
            jumpViewHelper = new SplashJumpHintHelper(new SplashJumpCallback() {
                @Override public void reportClick(AdReportCallback fillClickInfoCallback) {
                    onClickReport(null, fillClickInfoCallback, false);
                }

                @Override public void reportDeepLinkClick(AdReportCallback fillClickInfoCallback) {
                    onClickReport(null, fillClickInfoCallback, true);
                }

                @Override public boolean isCountDownFinished() {
                    return AbstractSplashAdapter.this.isCountDownFinished();
                }

                @Override public void resumeCountDown() {
                    AbstractSplashAdapter.this.resumeCountDown();
                }

                @Override public void notifyTimeOver() {
                    AbstractSplashAdapter.this.notifyTimeOver();
                }

                @Override public void stopCountDown() {
                    AbstractSplashAdapter.this.stopCountDown();
                }

                // Reads the splashData passed in, not the field.
                @Override public boolean isDisplayTypeThree() {
                    return splashData != null && splashData.displayType == 3;
                }

                @Override public void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView) {
                    RelativeLayout fullscreenLayout = AbstractSplashAdapter.this.fullScreenLayout;
                    if (fullscreenLayout != null) {
                        if (jumpHintView instanceof SplashAdHintGotoOtherAppView) {
                            jumpHintView.setId(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                        }
                        ViewGroup contentLayout = AbstractSplashAdapter.this.contentLayout;
                        View flipAreaView = fullscreenLayout.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_flip_area_view_id"));

                        if (fullscreenLayout == contentLayout) {
                            if (flipAreaView != null) {
                                fullscreenLayout.addView(jumpHintView, fullscreenLayout.indexOfChild(flipAreaView), layoutParams);
                            } else {
                                fullscreenLayout.addView(jumpHintView, 1, layoutParams);
                            }
                        } else if (contentLayout != null) {
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                if (marginLayoutParams.bottomMargin < 0) {
                                    int margin = marginLayoutParams.bottomMargin;
                                    marginLayoutParams.bottomMargin = 0;
                                    int pad = jumpHintView.getPaddingBottom() + margin;
                                    if (pad > 0) {
                                        if (jumpHintView != null)
                                            jumpHintView.setPadding(jumpHintView.getPaddingLeft(), jumpHintView.getPaddingTop(), jumpHintView.getPaddingRight(), pad);
                                    }
                                }
                            }

                            if (flipAreaView != null) {
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin += markShown();
                                }
                                fullscreenLayout.addView(jumpHintView, fullscreenLayout.indexOfChild(flipAreaView), layoutParams);
                            } else {
                                contentLayout.addView(jumpHintView, layoutParams);
                            }
                        }
                    }
                    if (AdLogger.enabled) {
                        AdLogger.log("addJumpView  " + Log.getStackTraceString(new Throwable()));
                    }

                    if (!isHotArea) {
                        SplashViewUtils.setupLocationIntercept(ad, maskView==null ? jumpHintView : maskView, skipInterceptView);
                    }
                }

                @Override public void setShowType(int showType) {
                    AbstractSplashAdapter.this.showType = showType;
                }
            });
        }

        // Stays null when this adapter is not a SplashAdapter, so showGotoOtherAppHint then gets
        // null as in bindSplashData.
        SplashAdapter splashAdapter = null;
        if (this instanceof SplashAdapter) {
            splashAdapter = (SplashAdapter) (this);
        }

        final SplashJumpHintHelper jumpViewHelper = this.jumpViewHelper;
        int logoViewHeight = this.logoView != null ? this.logoView.getLayoutParams().height : 0;
        boolean isFullScreenAd = logoViewHeight == 0;
        int showHintModel = ad.jumpModeType;
        if (showHintModel == -1) {
            if (SplashAdHintGotoOtherAppView.isShowable(ad)) {
                jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, ad, isFullScreenAd, splashAdapter);
            } else if (ad != null && ad.interactiveType == 1) {
                jumpViewHelper.showInteractiveSensor(activity, ad, isFullScreenAd);
            }
            return;
        }

        switch (showHintModel) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 10:
                jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, ad, isFullScreenAd, splashAdapter);
                break;
            case 2:
                jumpViewHelper.showInteractiveSensor(activity, ad, isFullScreenAd);
                break;
            case 4:
                jumpViewHelper.showGotoOtherAppHint(showHintModel, XmAdSdk.InstanceHolder.get().context, ad, isFullScreenAd, splashAdapter);

                View guideMaskView = new View(XmAdSdk.InstanceHolder.get().context);
                guideMaskView.setBackgroundResource(ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));
                RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493));
                maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (jumpViewHelper.container != null) {
                    jumpViewHelper.container.addJumpView(guideMaskView, maskParams, true, null);
                }

                ILottieAnimationView lottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);
                if (lottieView != null) {
                    lottieView.setAnimation("host_splash_ad/slide_hint.json");
                    RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35), CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42));
                    lottieParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lottieParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lottieParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, isFullScreenAd ? 93 : 107);
                    if (jumpViewHelper.container != null) {
                        jumpViewHelper.container.addJumpView((View) lottieView, lottieParams, true, null);
                    }
                    lottieView.loop(true);
                    lottieView.playAnimation();

                    jumpViewHelper.lottieView = lottieView;
                }
                break;
            case 8: {
                Context context = XmAdSdk.InstanceHolder.get().context;

                if (jumpViewHelper.screenEraserView == null) {
                    jumpViewHelper.screenEraserView = new SplashAdScreenEraserView(context);
                }
                SplashAdScreenEraserView eraserView = jumpViewHelper.screenEraserView;
                EraserClickListener dismissCallback = new EraserClickListener(jumpViewHelper);
                int clickAreaType = ad.clickableAreaType;
                SplashJumpCallback container = jumpViewHelper.container;
                eraserView.bindMaskListeners(dismissCallback, clickAreaType, container);

                if (jumpViewHelper.container != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    jumpViewHelper.container.addJumpView(jumpViewHelper.screenEraserView, layoutParams, true, null);
                }
                break;
            }

            case 9: {
                Context context = XmAdSdk.InstanceHolder.get().context;

                if(jumpViewHelper.shakeSensorView == null) {
                    jumpViewHelper.shakeSensorView = new ShakeSensorView(context);
                }
                ShakeSensorView shakeSensorView = jumpViewHelper.shakeSensorView;
                ShakeClickListener shakeCallback = new ShakeClickListener(jumpViewHelper);
                shakeSensorView.shakeTriggered = false;
                ViewGroup.LayoutParams hintParams = shakeSensorView.hintTextView.getLayoutParams();
                if (hintParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin = CollectionUtils.dp2px(shakeSensorView.getContext(), isFullScreenAd ? 117 : 32);
                    shakeSensorView.hintTextView.setLayoutParams(hintParams);
                }
                String shakeHintText = ad.shakeHintText;
                String hintText = TextUtils.isEmpty(shakeHintText) ? "点击跳转至第三方页面" : shakeHintText;
                shakeSensorView.hintTextView.setText(hintText);
                shakeSensorView.setIconMask(ad.shakeIconMask);
                shakeSensorView.clickView.setOnClickListener(new ShakeSensorClickHandler(shakeSensorView, shakeCallback));
                if (shakeSensorView.shakeDetector == null) {
                    int shakeSpeed = ConfigManager.Holder.getInstance().getInt("splashShakeSpeed", 380);
                    shakeSensorView.shakeDetector = new ShakeDetector(shakeSensorView.getContext(), shakeSpeed);
                }
                shakeSensorView.shakeDetector.listener = new ShakeSensorShakeHandler(shakeSensorView, shakeCallback);
                shakeSensorView.shakeDetector.start();

                if(jumpViewHelper.container != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    jumpViewHelper.container.addJumpView(jumpViewHelper.shakeSensorView, layoutParams, false, jumpViewHelper.shakeSensorView.getSensorMask());
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies the same guidance rules as bindSplashData. It returns at once for a null model or
     * one that AdValidator accepts, and it clears the guidance text in the model for the jump
     * modes that do not show it.
     */
    private void showGuidanceView(final AdModel model, boolean blurVideoBackground) {
        if (model == null) return;
        if (AdValidator.isValidAd(model)) return;

        if (model != null) {
            if (model.jumpModeType == -1) {
                if (model.clickJumpType == 1 || model.interactiveType == 1) {
                    if (!TextUtils.isEmpty(model.guidanceText)) {
                        model.guidanceText = null;
                    }
                }
            } else if (model.jumpModeType != 0) {
                model.guidanceText = null;
            }
        }

        Context context = XmAdSdk.InstanceHolder.get().context;
        final ViewGroup contentLayout = this.contentLayout;
        if (!TextUtils.isEmpty(model.guidanceText) && contentLayout != null) {
            int clickType = model.getClickType();
            if (clickType != 2) {
                View view = InflaterUtil.wrap(LayoutInflater.from(context)).inflate(ResourceUtil.getLayoutId(context, "xm_ad_host_welcome_ad_guidance_view"), null, false);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.bottomMargin = (int) (AppUtil.getScreenHeight(context) * 0.11367754f);

                view.setLayoutParams(layoutParams);
                contentLayout.addView(view);
                ShimmerTextView textView = (ShimmerTextView) view.findViewById(ResourceUtil.getId(context, "host_guldance_text"));
                textView.setText(model.guidanceText);

                if (!blurVideoBackground) {
                    guidanceShimmer = new ShimmerAnimator();
                    textView.setReflectionColor(Color.GRAY);
                    guidanceShimmer.duration = 2000L;
                    ShimmerAnimator shimmer = guidanceShimmer;
                    if (!(shimmer.animator != null && shimmer.animator.isRunning())) {
                        Runnable runnable = new ShimmerStarter(shimmer, textView);
                        ShimmerView shimmerView = textView;
                        if (!shimmerView.isSetUp()) {
                            shimmerView.setAnimationSetupCallback(new ShimmerSetupCallback(shimmer, runnable));
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding pauses the timer. Showing resumes it only if it is paused, so a timer that was
     * cancelled or has finished is left alone.
     */
    @Override
    public final void onShownChanged(boolean shown) {
        if (countDownTimer != null) {
            if (shown) {
                if (countDownTimer.paused) {
                    countDownTimer.resume();
                }
            } else {
                countDownTimer.pause();
            }
        }

        if (jumpViewHelper != null) {
            if (shown) {
                if(jumpViewHelper.shakeSensorView != null) {
                    ShakeSensorView shakeSensorView = jumpViewHelper.shakeSensorView;
                    AdLogger.log("ShakeSensorView : onPageResume");
                    // pausedByPage marks detectors that this method stopped. Only those are
                    // restarted, so a detector stopped some other way stays stopped.
                    if (shakeSensorView.shakeDetector != null && shakeSensorView.pausedByPage) {
                        shakeSensorView.pausedByPage = false;
                        shakeSensorView.shakeDetector.start();
                    }
                }
            } else {
                if(jumpViewHelper.shakeSensorView != null) {
                    ShakeSensorView shakeSensorView = jumpViewHelper.shakeSensorView;
                    AdLogger.log("ShakeSensorView : onPagePause");
                    if (shakeSensorView.shakeDetector != null) {
                        shakeSensorView.pausedByPage = true;
                        shakeSensorView.shakeDetector.stop();
                        // The hint animation is cancelled and dropped while hidden; it is not
                        // restarted when the page is shown again.
                        if (shakeSensorView.hintAnimator != null) {
                            shakeSensorView.hintAnimator.cancel();
                            shakeSensorView.hintAnimator = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses any open hint dialog, removes the helper's pending dismiss task from the UI
     * thread, stops the countdown and the shimmer, and then calls SplashSdk.fetch.
     */
    @Override
    public final void onDetached() {
        if (jumpViewHelper != null) {
            if (jumpViewHelper.dialog != null) {
                jumpViewHelper.dialog.dismiss();
                jumpViewHelper.dialog = null;
            }
            TaskManager.getInstance().removeUiThread(jumpViewHelper.dismissTask);
        }
        // 停止计时器
        stopCountDown();
        if (guidanceShimmer != null) {
            guidanceShimmer.stop();
        }
        SplashSdk.fetch();
    }

    /** 停止倒计时和引导流光动画 */
    private void releaseResources() {
        // 停止计时器
        stopCountDown();
        if (guidanceShimmer != null) {
            guidanceShimmer.stop();
        }
    }

    /** 获取 Logo 图片视图实例 */
    private ImageView getLogoView() {
        return logoView;
    }

    /** 获取 Logo 区域的高度 */
    private int getLogoViewHeight() {
        // Returns 0 when there is no logo view, which the jump-hint code treats as a full-screen
        // ad.
        return logoView != null ? logoView.getLayoutParams().height : 0;
    }

    /**
     * Empty hook for subclasses. The jump-hint callbacks call it with a null position, and
     * onAdClick calls it with the tapped position.
     */
    protected void onClickReport(final AdDownUpPositionModel point, AdReportCallback fillClickInfoCallback, boolean isDeepLink) {

    }

    /**
     * The ad's click (a tap, or a hint the user acted on): reported, and unless quitDetail the
     * click ends the splash.
     */
    public void onAdClick(AdDownUpPositionModel positionModel, AdReportCallback reportCallback, boolean quitDetail) {
        onClickReport(positionModel, reportCallback, false);
        // With quitDetail true, the click is reported but the listener is not told and no result 0
        // is sent. notifyClick fires at most once.
        if (!quitDetail) {
            notifyClick();
        }
    }

    /** The splash closes with the given result (0 click, 1 skip, 2 time over). */
    protected final void notifyClose(int adResult) {
        // Reports the result directly, without setting the one-shot flags or calling the listener,
        // so it does not block a later skip, click or time-over.
        reportAdResult(adResult);
    }

    /**
     * The splash is ending: the countdown and the guidance shimmer stop. True when the adapter ends
     * the splash by itself (a transition of its own); the base leaves that to the host.
     */
    public boolean finishSplash() {
        releaseResources();
        return false;
    }

    @Override
    public void setSplashInteractionListener(IAdInteractionListener listener) {
        interactionListener = listener;
    }

    private void notifyAdShow() {
        // Guarded by adShown, so reportShow can run more than once while onAdShow is delivered a
        // single time.
        if (adShown) {
            AdLogger.debug("SplashAd", "isAdShowed is true");
            return;
        }
        adShown = true;
        final IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void notifySkip() {
        if (skipped) {
            AdLogger.debug("SplashAd", "isAdSkiped is true");
            return;
        }
        // Setting skipped first means a timer finishing later cannot report time-over on top of
        // the skip result 1.
        skipped = true;
        final IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdSkip();
        }
        reportAdResult(1);
    }

    private void notifyClick() {
        if (clicked) {
            AdLogger.debug("SplashAd", "isAdClicked is true");
            return;
        }
        // Setting clicked also stops notifyTimeOver, so a countdown that ends after a click
        // reports nothing.
        clicked = true;
        final IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdClicked();
        }
        reportAdResult(0);
    }

    protected final void notifyTimeOver() {
        if (timeOver) {
            AdLogger.debug("SplashAd", "isAdTimeOvered is true");
            return;
        }
        // After a click or a skip, time-over is dropped without setting timeOver. Result 2 is
        // reported only when the countdown ends first.
        if (!(clicked || skipped)) {
            timeOver = true;
            final IAdInteractionListener listener = interactionListener;
            if (listener != null) {
                listener.onAdTimeOver();
            }
            reportAdResult(2);
        }
    }

    protected final void reportAdResult(int adResult) {
        // Sends the result with the splash count (0 when there is no splash data) and the show
        // type from the jump hint (0 until a hint sets it).
        AdEventDispatcher.SingletonHolder.getInstance().onStatusReport(adResult, splashData != null ? splashData.count : 0, showType, adModel);
    }

    @Override
    public final boolean isAdClickable() {
        return false;
    }

    private AdDownUpPositionModel getDownUpPosition() {
        return downUpPosition;
    }

    @Override
    public Map<String, Object> getOtherInfo() {
        return null;
    }

    /**
     * Recycles every view the jump helper holds. The Lottie view is recycled only when it is an
     * actual View.
     */
    private void releaseViews() {
        if (jumpViewHelper != null) {
            ViewRecycler.recycle(jumpViewHelper.gotoOtherAppView);
            ViewRecycler.recycle(jumpViewHelper.interactiveSensorView);
            ViewRecycler.recycle(jumpViewHelper.screenEraserView);
            ViewRecycler.recycle(jumpViewHelper.shakeSensorView);
            if (jumpViewHelper.lottieView instanceof View) ViewRecycler.recycle((View) jumpViewHelper.lottieView);
        }
    }

    /**
     * 绑定广告内容。子类必须实现此方法，将具体的广告内容绑定到给定的容器中。
     *
     * @param contentView 广告内容容器，即 {@link #contentLayout}
     */
    protected abstract void bindContent(ViewGroup contentView);
}
