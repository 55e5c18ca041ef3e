/*
 * Turns one AdModel into a full-screen splash ad on top of the shared base adapter. bindContent
 * adds an AdSplashView, picks its display component through SplashAdFactory and wires the
 * flip-area, touch and click handling. The component then calls back into the anonymous
 * SplashAdHost in splashCallback, whose onAdDataReady runs the one-time display work: exposure
 * report, mark views, guidance text, the interaction hint chosen by showMode, and onAdShow. The
 * adapter and callback share adModel, splashData, jumpViewHelper, logoView and the host layouts.
 * isUnitedAd, suggestFinishUseTranslationZ and finishSplash read splashView, so they only see the
 * component after bindContent has run.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.SplashCountDownTimer;
import com.ximalaya.ting.android.adsdk.adapter.base.TouchPositionViewAdder;
import com.ximalaya.ting.android.adsdk.adapter.base.LogoTouchListener;
import com.ximalaya.ting.android.adsdk.adapter.base.SplashAdapterJumpCallback;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewRecycler;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ILottieAnimationView;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportViewHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;
import com.ximalaya.ting.android.adsdk.helper.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;
import com.ximalaya.ting.android.adsdk.response.token.ReportBuilderCallback;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;
import com.ximalaya.ting.android.adsdk.splash.AdSourceFromView;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView;
import com.ximalaya.ting.android.adsdk.splash.AdSplashOffsetListener;
import com.ximalaya.ting.android.adsdk.splash.AdSplashClickListener;
import com.ximalaya.ting.android.adsdk.splash.AdSplashFlipCallback;
import com.ximalaya.ting.android.adsdk.splash.AdSplashTouchUpCallback;
import com.ximalaya.ting.android.adsdk.splash.BaseSplashAdComponent;
import com.ximalaya.ting.android.adsdk.splash.DazzleSplashAdComponent;
import com.ximalaya.ting.android.adsdk.splash.ExposureAwareSplashHandler;
import com.ximalaya.ting.android.adsdk.splash.FlipSplashHandler;
import com.ximalaya.ting.android.adsdk.splash.LongSplashAdComponent;
import com.ximalaya.ting.android.adsdk.splash.ShakeDetector;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorView;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorClickHandler;
import com.ximalaya.ting.android.adsdk.splash.ShakeSensorShakeHandler;
import com.ximalaya.ting.android.adsdk.splash.SplashAdFactory;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHintGotoOtherAppView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHost;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHostWrapper;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserMaskView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdScreenEraserView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdState;
import com.ximalaya.ting.android.adsdk.splash.SplashCoverLoader;
import com.ximalaya.ting.android.adsdk.splash.SplashFullVideoAdapter;
import com.ximalaya.ting.android.adsdk.splash.SplashGifAdapter;
import com.ximalaya.ting.android.adsdk.splash.SplashJumpHintHelper;
import com.ximalaya.ting.android.adsdk.splash.EraserClickListener;
import com.ximalaya.ting.android.adsdk.splash.ShakeClickListener;
import com.ximalaya.ting.android.adsdk.splash.SplashViewUtils;
import com.ximalaya.ting.android.adsdk.splash.FlipAreaTouchListener;
import com.ximalaya.ting.android.adsdk.splash.SplashWebAdComponent;
import com.ximalaya.ting.android.adsdk.splash.StaticImageSplashAd;
import com.ximalaya.ting.android.adsdk.splash.VideoSplashAdComponent;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerAnimator;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerStarter;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerSetupCallback;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerTextView;
import com.ximalaya.ting.android.adsdk.view.shimmer.ShimmerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class SplashAdAdapter extends AbstractSplashAdapter<AdModel> {

    /**
     * Kept only when showBrandLogo actually shows the logo, so setLogoVisible toggles nothing
     * otherwise.
     */
    private ImageView brandLogoView;

    /**
     * Mark container looked up in showJumpView; it stays null until onAdDataReady has inflated the
     * marks.
     */
    private View adMarkView;

    /**
     * Binder passed in at construction; onAdDataReady reads its logo and tag flags, showAdTag its
     * tag drawable, and bindContent hands it to the component.
     */
    private final AdBinder splashConfig;

    /**
     * Created in bindContent; a null value makes isUnitedAd and suggestFinishUseTranslationZ
     * return false and sends finishSplash down the base path.
     */
    private AdSplashView splashView;

    /**
     * 联合开屏广告的监听
     */
    private ISplashAd.IUnitedAdListener unitedAdListener;

    /**
     * 炫彩遮罩物料加载类
     */
    private SplashCoverLoader dazzleCoverHelper;
    /**
     * Built lazily by getOtherInfo and then returned unchanged on later calls.
     */
    private Map<String, Object> otherInfo;

    /**
     * The binder is stored for bindContent and the report flags; the model and activity reference
     * go to the base adapter.
     */
    public SplashAdAdapter(AdModel adModel, WeakReference<Activity> activityRef, AdBinder binder) {
        super(adModel, activityRef);
        this.splashConfig = binder;
        this.adModel = adModel;
    }

    @Override
    protected final void bindContent(ViewGroup fullScreenLayout) {
        // Index 0 places the splash view below every child the full-screen layout already has, so
        // the base adapter's countdown and jump views draw on top of it.
        splashView = new AdSplashView(fullScreenLayout.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenLayout.addView(splashView, 0, params);

        AdSplashView view = splashView;
        AdModel adModel = this.adModel;
        AdBinder binder = this.splashConfig;
        view.adModel = adModel;
        view.adBinder = binder;
        new SplashAdFactory();
        // The wrapper pairs splashCallback with an offset listener bound to this view, so the
        // component reaches the adapter only through the wrapper.
        view.hostWrapper = new SplashAdHostWrapper(splashCallback, new AdSplashOffsetListener(view));
        SplashAdHostWrapper hostWrapper = view.hostWrapper;
        View flipAreaView = null;
        //按广告类型选择开屏展示组件
        // The same adType -> component choice as the splash view and the loader that filled the
        // binder (38: the united video splash).
        BaseSplashAdComponent component = SplashAdFactory.create(adModel, hostWrapper);
        view.adComponent = component;
        view.adComponent.bind(adModel, binder, view);
        // A click type of 2 leaves the view with no flip area, touch listener or click listener; a
        // null model still gets them.
        if (view.adModel == null || view.adModel.getClickType() != 2) {
            AdSplashClickListener clickListener = new AdSplashClickListener(view);
            AdModel viewAdModel = view.adModel;
            AdSplashFlipCallback flipCallback = new AdSplashFlipCallback(view);
            int insertIndex = 1;
            // A flip area is built only when isValidAd returns false and showMode is 4 or 14.
            if (viewAdModel != null && viewAdModel.getClickType() != 2 && !AdValidator.isValidAd(viewAdModel)
                    && (viewAdModel.showMode == 4 || viewAdModel.showMode == 14)) {
                flipAreaView = new View(XmAdSdk.InstanceHolder.get().context);
                // The swipe distance comes from the splashFlipDistance config value, 60 dp when
                // unset, and is converted to pixels before it reaches the gesture listener.
                int flipDistance = ConfigManager.Holder.getInstance().getInt("splashFlipDistance", 60);
                AdLogger.log("FlipAreaView flipArea = ".concat(String.valueOf(flipDistance)));
                int flipDistancePx = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, (float) flipDistance);
                boolean onlyUpFling;
                // Only showMode 4 reads splashFlipOnlyUp (default true); showMode 14 always
                // accepts flings in every direction.
                if (viewAdModel.showMode == 4) {
                    onlyUpFling = ConfigManager.Holder.getInstance().getBoolean("splashFlipOnlyUp", true);
                } else {
                    onlyUpFling = false;
                }
                AdLogger.log("FlipAreaView : onlyUpFling =".concat(String.valueOf(onlyUpFling)));
                GestureDetector detector = new GestureDetector(XmAdSdk.InstanceHolder.get().context,
                        new SplashViewUtils.FlipGestureListener(viewAdModel, flipCallback, onlyUpFling, flipDistancePx, flipAreaView));
                // Touches on the flip area go to the gesture detector, which calls the flip
                // callback once a fling passes the distance.
                flipAreaView.setOnTouchListener(new FlipAreaTouchListener(detector));
            }
            view.flipAreaView = flipAreaView;
            if (view.flipAreaView != null) {
                ViewGroup container = view.hostWrapper.getFullScreenLayout();
                if (container != null) {
                    ViewGroup.LayoutParams flipParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.flipAreaView.setLayoutParams(flipParams);
                    view.flipAreaView.setId(ResourceUtil.getId(view.getContext(), "xm_ad_flip_area_view_id"));
                    View jumpView = container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
                    // When the jump view is a direct child, the flip area goes just above it, so
                    // it catches swipes while the jump view's region stays below it in the stack.
                    if (jumpView != null && jumpView.getParent() == container) {
                        container.addView(view.flipAreaView, container.indexOfChild(jumpView) + 1);
                    } else {
                        //插在内容布局之上
                        ViewGroup contentView = view.hostWrapper.getContentLayout();
                        // Without a jump view, the flip area goes right above the content layout.
                        // If the container is the content layout itself, it takes index 1, just
                        // above the first child. With no content layout it is appended (-1).
                        if (container != contentView) {
                            if (contentView != null) {
                                insertIndex = 1 + container.indexOfChild(contentView);
                            } else {
                                insertIndex = -1;
                            }
                        }
                        // addView throws for an index past the child count, so such an index falls
                        // back to -1, which appends. Example: children [splash, content] give
                        // insertIndex 2, which equals the count and is accepted.
                        container.addView(view.flipAreaView, insertIndex <= container.getChildCount() ? insertIndex : -1);
                    }
                }
                // The flip area is shifted down by the view's offset, or by 0 when none is set.
                SplashViewUtils.applyFlipAreaTopMargin(view.flipAreaView, view.offset != null ? view.offset : 0);
            }
            // The touch listener records where the finger went down and up, so the click that
            // follows can report that position.
            TouchPositionHelper.setupTouchListener(view, new AdSplashTouchUpCallback(view));
            view.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener listener) {
        this.unitedAdListener = listener;
    }

    @Override
    public final boolean suggestFinishUseTranslationZ() {
        if (splashView != null) {
            if (splashView.adComponent instanceof ExposureAwareSplashHandler) {
                return !((ExposureAwareSplashHandler) splashView.adComponent).isVideoPending();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean isUnitedAd() {
        if (splashView != null) {
            return splashView.adComponent instanceof FlipSplashHandler;
        } else {
            return false;
        }
    }

    @Override
    public final int getMediationType() {
        return 3;
    }

    /**
     * Inflates the mark views into contentLayout and fills each one. Nothing happens for a null
     * model or before the content layout exists.
     */
    private void showJumpView(AdModel adModel, SplashAdState splashData) {
        if (adModel == null) {
            return;
        }
        View parent = contentLayout;
        if (parent == null) {
            return;
        }
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater = InflaterUtil.wrap(inflater);
        String layoutName;
        // Special splash ads get the full-screen variant of the mark layout.
        if (SplashViewUtils.isSpecialSplashAd(adModel)) {
            layoutName = "xm_ad_splash_mark_views_for_full";
        } else {
            layoutName = "xm_ad_splash_mark_views";
        }
        int layout = ResourceUtil.getLayout(context, layoutName);
        // With attachToRoot true, inflate returns contentLayout itself, so the lookups below
        // search the whole content layout and not just the new marks.
        View markViews = inflater.inflate(layout, contentLayout, true);

        int idHostBrandLogo = ResourceUtil.getId(context, "host_brand_logo");
        ImageView brandLogoView = markViews.findViewById(idHostBrandLogo);

        int idHostAdTagMark = ResourceUtil.getId(context, "host_ad_tag_mark");
        ImageView adTagView = markViews.findViewById(idHostAdTagMark);

        int idHostWifiLoadedTag = ResourceUtil.getId(context, "host_wifi_loaded_tag");
        TextView wifiLoadedTagView = markViews.findViewById(idHostWifiLoadedTag);

        int idHostSplashAdSourceFrom = ResourceUtil.getId(context, "host_splash_ad_source_from");
        AdSourceFromView adSourceFromView = markViews.findViewById(idHostSplashAdSourceFrom);

        showBrandLogo(brandLogoView);

        showAdTag(adModel, adTagView, this.splashConfig);

        showWifiTag(wifiLoadedTagView, splashData);

        setSourceFromLoading(adModel, adSourceFromView);

        int id = ResourceUtil.getId(context, "xm_ad_splash_ad_mark_lay");
        // Stored so setLogoVisible can hide or show the whole mark group later.
        adMarkView = markViews.findViewById(id);
    }

    /**
     * The host that the splash component calls back into; all of its state lives on the enclosing
     * adapter apart from the shown guard.
     */
    private final SplashAdHost splashCallback = new SplashAdHost() {

        // Guards onAdDataReady so the display work runs at most once per adapter.
        private boolean shown = false;

        @Override
        public void onAdDataReady(AdModel adModel, SplashAdState splashData) {

            // A repeat call fails loudly in debug builds and is silently ignored otherwise.
            if (shown) {
                //开屏数据只应该真正展示一次
                DebugAssert.failIfDebug("已经真正展示过一次了,debug环境下会抛出异常");
                return;
            }
            shown = true;

            // For this ad type the three main images are downloaded ahead of use. The dazzle
            // covers are also fetched when dazzleSwitch is set to anything other than "NO". Each
            // cover is keyed by the name given to loadCover.
            if (adModel != null && adModel.adtype == 38) {
                dazzleCoverHelper = new SplashCoverLoader();
                SplashCoverLoader coverLoader = dazzleCoverHelper;
                IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                imageSource.downloadImage(adModel.mainImageUrl, null, true);
                imageSource.downloadImage(adModel.secondImageUrl, null, true);
                imageSource.downloadImage(adModel.thirdImageUrl, null, true);
                //请求炫彩遮罩物料
                if (adModel != null && !TextUtils.isEmpty(adModel.dazzleSwitch) &&
                        !"NO".equals(adModel.dazzleSwitch)) {
                    coverLoader.loadCover(adModel.dazzleCoverUrl1, "dazzleCover1");
                    coverLoader.loadCover(adModel.dazzleCoverUrl2, "dazzleCover2");
                    coverLoader.loadCover(adModel.dazzleCoverUrl3, "dazzleCover3");
                    coverLoader.loadCover(adModel.buttonCoverUrl, "buttonCover");
                }
            }
            // Without a binder, both report flags stay false.
            boolean flagLogo = false;
            boolean flagTag = false;
            if (splashConfig != null) {
                flagLogo = splashConfig.flagLogo;
                flagTag = splashConfig.flagTag;
            }
            reportShow(flagLogo, flagTag, new ReportBuilderCallback() {
                @Override
                public void configureReport(SDKAdReportModel.Builder builder) {
                    // The report carries the display type. A non-negative page index also sets
                    // boot-up order 0.
                    if (splashData != null) {
                        builder.showType(splashData.displayType);
                        if (splashData.pageIndex >= 0) {
                            builder.bootUpOrder(0);
                        }
                    }
                }
            });

            // Runs before splashData is stored on the adapter, so it gets the state through its
            // parameter.
            showJumpView(adModel, splashData);

            hasSplashData = true;
            SplashAdAdapter.this.splashData = splashData;

            // The model reaches setAdModel here only when isAdLongEnough accepts it for the
            // current countdown duration; setCountDownVisible(true) calls setAdModel later
            // regardless.
            if (isAdLongEnough(SplashAdAdapter.this.adModel, SplashAdAdapter.this.getCountDownDuration())) {
                setAdModel(SplashAdAdapter.this.adModel);
            }
            RelativeLayout view = fullScreenLayout;
            if (view != null) {
                Context context = XmAdSdk.InstanceHolder.get().context;
                int res = ResourceUtil.getColor(context, "xm_ad_host_color_ffffff_1e1e1e");
                // The background set here is cleared again in releaseAll.
                view.setBackgroundResource(res);
            }

            // Display types 1 and 2 are the same ones that make showWifiTag show its tag; with
            // these, the guidance text is shown without the shimmer.
            boolean wifiLoaded = splashData != null && (splashData.displayType == 2 || splashData.displayType == 1);
            AdModel defAdModel = SplashAdAdapter.this.adModel;
            // Guidance and hint handling runs only when isValidAd returns false for the model.
            if (defAdModel != null && !AdValidator.isValidAd(defAdModel)) {
                if (defAdModel != null) {
                    // The guidance text survives only for showMode 0, or for showMode -1 when
                    // neither hasGuidance nor jumpHintFlag is 1. Example: showMode -1 with
                    // jumpHintFlag 1 clears it; showMode 5 always clears it.
                    if (defAdModel.showMode == -1) {
                        if (defAdModel.hasGuidance == 1 || defAdModel.jumpHintFlag == 1) {
                            if (TextUtils.isEmpty(defAdModel.guidanceText)) {
                                //do nothing
                            } else {
                                defAdModel.guidanceText = null;
                            }
                        }
                    } else if (defAdModel.showMode != 0) {
                        defAdModel.guidanceText = null;
                    }
                }

                Context context = XmAdSdk.InstanceHolder.get().context;
                final ViewGroup parentView = contentLayout;
                String guidanceText = defAdModel.guidanceText;
                // The guidance view also needs a content layout and a click type other than 2.
                if (!TextUtils.isEmpty(guidanceText) && parentView != null && defAdModel.getClickType() != 2) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    inflater = InflaterUtil.wrap(inflater);
                    String layoutName = "xm_ad_host_welcome_ad_guidance_view";
                    int flowViewLayout = ResourceUtil.getLayout(context, layoutName);
                    View hintView = inflater.inflate(flowViewLayout, null, false);
                    RelativeLayout.LayoutParams layoutParams
                            = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The bottom margin is a fixed fraction of screen height; a 1920 px screen
                    // gives 1920 × 0.11367754 ≈ 218.3, truncated to 218 px.
                    final int distanceToBottom = (int) (AppUtil.getScreenHeight(context) * 0.11367754F);//距离底部位置
                    layoutParams.bottomMargin = distanceToBottom;
                    hintView.setLayoutParams(layoutParams);
                    parentView.addView(hintView);
                    int guidanceTextId = ResourceUtil.getId(context, "host_guldance_text");
                    ShimmerTextView guidanceTextView = hintView.findViewById(guidanceTextId);
                    guidanceTextView.setText(defAdModel.guidanceText);
                    // The shimmer object is kept in guidanceShimmer on the adapter; a 2000 ms gray
                    // sweep starts only when no animator of that object is running yet.
                    if (!wifiLoaded) {
                        guidanceShimmer = new ShimmerAnimator();
                        guidanceTextView.setReflectionColor(Color.GRAY);
                        guidanceShimmer.duration = 2000L;
                        ShimmerAnimator shimmer = guidanceShimmer;
                        if (!(shimmer.animator != null && shimmer.animator.isRunning())) {
                            Runnable startRunnable = new ShimmerStarter(shimmer, guidanceTextView);
                            ShimmerView shimmerView = guidanceTextView;
                            //尚未完成布局时，等待布局完成后再开始动画
                            if (!shimmerView.isSetUp()) {
                                shimmerView.setAnimationSetupCallback(new ShimmerSetupCallback(shimmer, startRunnable));
                            } else {
                                startRunnable.run();
                            }
                        }
                    }
                }
            }

            final Activity activity = activityRef.get();
            if (defAdModel != null && activity != null) {
                // One helper is created per adapter and reused, so the views it holds survive
                // later calls and releaseAll can detach them.
                if (jumpViewHelper == null) {
                    jumpViewHelper = new SplashJumpHintHelper(new SplashAdapterJumpCallback(SplashAdAdapter.this, splashData, defAdModel));
                }
                SplashJumpHintHelper jumpViewHelper = SplashAdAdapter.this.jumpViewHelper;

                ImageView logoView = SplashAdAdapter.this.logoView;
                boolean isCustom;
                // isCustom is true when there is no logo view or its height is 0.
                // onLogoHeightChanged writes that height, so a nonzero height reported earlier
                // makes this false. It moves the lottie and shake hints down (93 dp vs 107 dp, 117
                // dp vs 32 dp).
                if (logoView != null) {
                    isCustom = logoView.getLayoutParams().height == 0;
                } else {
                    isCustom = true;
                }
                int showMode = defAdModel.showMode;
                // For showMode -1 the go-to-other-app hint wins when canShow allows it; otherwise
                // a jumpHintFlag of 1 brings up the interactive sensor, and any other case shows
                // no hint.
                if (showMode == -1) {
                    if (SplashAdHintGotoOtherAppView.canShow(defAdModel)) {
                        jumpViewHelper.showGotoOtherAppHint(showMode, XmAdSdk.InstanceHolder.get().context, defAdModel, isCustom, null);
                    } else if (defAdModel != null && defAdModel.jumpHintFlag == 1) {
                        jumpViewHelper.showInteractiveSensor(activity, defAdModel, isCustom);
                    }
                } else {
                    // The listed modes share the go-to-other-app hint; 2 gets the sensor, 4 adds a
                    // mask and slide animation, 8 the eraser, 9 the shake sensor, and every other
                    // value shows nothing.
                    switch (showMode) {
                        case 1:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 10:
                            jumpViewHelper.showGotoOtherAppHint(showMode, XmAdSdk.InstanceHolder.get().context, defAdModel, isCustom, null);
                            break;
                        case 2:
                            jumpViewHelper.showInteractiveSensor(activity, defAdModel, isCustom);
                            break;
                        case 4:
                            jumpViewHelper.showGotoOtherAppHint(showMode, XmAdSdk.InstanceHolder.get().context, defAdModel, isCustom, null);
                            {
                                // Mode 4 covers the bottom 493 dp with the hint mask, then places
                                // a looping 35×42 dp slide animation centred above the bottom
                                // edge.
                                View maskView = new View(XmAdSdk.InstanceHolder.get().context);
                                maskView.setBackgroundResource(ResourceUtil.getDrawable(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493F));
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                if (jumpViewHelper.container != null) {
                                    jumpViewHelper.container.addView(maskView, layoutParams, true, null);
                                }
                                ILottieAnimationView lottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);
                                // When the Lottie view cannot be obtained, only the mask is added;
                                // the helper keeps the animation so releaseAll can remove it.
                                if (lottieView != null) {
                                    lottieView.setAnimation("host_splash_ad/slide_hint.json");
                                    layoutParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35F),
                                            CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42F));
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    layoutParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, isCustom ? 93F : 107F);
                                    if (jumpViewHelper.container != null) {
                                        jumpViewHelper.container.addView((View) lottieView, layoutParams, true, null);
                                    }
                                    lottieView.loop(true);
                                    lottieView.playAnimation();
                                    jumpViewHelper.lottieView = lottieView;
                                }
                            }
                            break;
                        case 8: {
                            Context context = XmAdSdk.InstanceHolder.get().context;
                            // The eraser view is created once and reused; its mask listeners
                            // follow the model's interceptMode and the helper container, and it is
                            // added to fill the container from top to bottom.
                            if (jumpViewHelper.screenEraserView == null) {
                                jumpViewHelper.screenEraserView = new SplashAdScreenEraserView(context);
                            }
                            SplashAdScreenEraserView eraserView = jumpViewHelper.screenEraserView;
                            EraserClickListener eraseCallback = new EraserClickListener(jumpViewHelper);
                            eraserView.bindMaskListeners(eraseCallback, defAdModel.interceptMode, jumpViewHelper.container);
                            if (jumpViewHelper.container != null) {
                                RelativeLayout.LayoutParams eraserParams
                                        = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                eraserParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                eraserParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                eraserParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                jumpViewHelper.container.addView(jumpViewHelper.screenEraserView, eraserParams, true, null);
                            }
                            break;
                        }
                        case 9: {
                            Context context = XmAdSdk.InstanceHolder.get().context;
                            if (jumpViewHelper.shakeSensorView == null) {
                                jumpViewHelper.shakeSensorView = new ShakeSensorView(context);
                            }
                            ShakeSensorView sensorView = jumpViewHelper.shakeSensorView;
                            ShakeClickListener shakeCallback = new ShakeClickListener(jumpViewHelper);

                            //设置物料信息
                            sensorView.triggered = false;
                            ViewGroup.LayoutParams hintParams = sensorView.hintTextView.getLayoutParams();
                            if (hintParams instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin =
                                        CollectionUtils.dp2px(sensorView.getContext(), isCustom ? 117F : 32F);
                                sensorView.hintTextView.setLayoutParams(hintParams);
                            }
                            String shakeHintText = defAdModel.shakeHintText;
                            // An empty shakeHintText falls back to the built-in prompt.
                            String hintText = TextUtils.isEmpty(shakeHintText) ? "点击跳转至第三方页面" : shakeHintText;
                            sensorView.hintTextView.setText(hintText);
                            sensorView.setIconMask(defAdModel.shakeIconMask);
                            sensorView.clickView.setOnClickListener(new ShakeSensorClickHandler(sensorView, shakeCallback));
                            // The detector is created once with the splashShakeSpeed config value,
                            // 380 when unset. Its listener is replaced and it is started on every
                            // pass.
                            if (sensorView.shakeDetector == null) {
                                int shakeSpeed = ConfigManager.Holder.getInstance().getInt("splashShakeSpeed", 380);
                                sensorView.shakeDetector = new ShakeDetector(sensorView.getContext(), shakeSpeed);
                            }
                            sensorView.shakeDetector.listener = new ShakeSensorShakeHandler(sensorView, shakeCallback);
                            sensorView.shakeDetector.start();

                            if (jumpViewHelper.container != null) {
                                RelativeLayout.LayoutParams layoutParams
                                        = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // Unlike the other hint views, this one is added with false and
                                // the sensor's own mask.
                                jumpViewHelper.container.addView(jumpViewHelper.shakeSensorView, layoutParams,
                                        false, jumpViewHelper.shakeSensorView.getSensorMask());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            final AdModel currentAdModel = SplashAdAdapter.this.adModel;
            final ImageView logoView = SplashAdAdapter.this.logoView;
            // A touch listener goes on the logo only for showMode 3 or 4, and only when the click
            // type is not 2.
            if (logoView != null && currentAdModel != null
                    && currentAdModel.getClickType() != 2
                    && (currentAdModel.showMode == 3
                    || currentAdModel.showMode == 4)) {
                logoView.setOnTouchListener(new LogoTouchListener(SplashAdAdapter.this, logoView));
            }
            final ViewGroup contentView = contentLayout;
            if (contentView != null) {
                // Posted so the touch-position view is added on a later pass of the UI thread,
                // after the views added above are in place.
                contentView.post(new TouchPositionViewAdder(SplashAdAdapter.this, contentView));
            }

            // The base adapter's adShown flag makes onAdShow reach the interaction listener at
            // most once.
            if (adShown) {
                AdLogger.logWithTag("SplashAd", "isAdShowed is true");
                return;
            }
            adShown = true;
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        }

        @Override
        public void startCountDownTimer() {
            // Does nothing without a model. In debug builds a second start fails the assertion.
            if (adModel != null) {
                DebugAssert.checkTrue(countDownTimer == null, "不能重复倒计时");
                //如果尚未倒计时,且有广告物料,开始倒计时
                long showTime = SplashAdAdapter.this.getCountDownDuration();
                SplashAdAdapter.this.setShowTime(showTime);
                countDownTimer = new SplashCountDownTimer(SplashAdAdapter.this, showTime);
                countDownTimer.start();
            }
        }

        @Override
        public Activity getActivity() {
            WeakReference<Activity> activityRef = SplashAdAdapter.this.activityRef;
            // Returns null when the reference is missing or cleared, or the activity is finishing,
            // so callers never get a dying activity.
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return null;
            }
            return activityRef.get();
        }

        @Override
        public boolean isCountDownFinished() {
            return countDownFinished;
        }

        @Override
        public void resumeCountDown() {
            SplashAdAdapter.this.resumeCountDown();
        }

        @Override
        public void stopCountDown() {
            SplashAdAdapter.this.stopCountDown();
        }

        @Override
        public void onLogoHeightChanged(int height) {
            // The height is recorded on the adapter and written into the logo's layout params,
            // which the isCustom check in onAdDataReady reads later.
            logoHeight = height;
            if (logoView != null) {
                ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                layoutParams.height = height;
                logoView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public IFragmentManager getFragmentManager() {
            return fragmentManager;
        }

        @Override
        public void onAdClick(AdDownUpPositionModel positionModel, AdReportCallback reportCallback, boolean quitDetail) {
            AdModel model = SplashAdAdapter.this.adModel;
            // When interceptMode is 2 and the click does not come from leaving a detail page, the
            // click turns into a colour-change notice; all other clicks go to the adapter's
            // onAdClick, which reports them.
            if (model != null && model.interceptMode == 2
                    && !quitDetail) {
                XmAdSdk.InstanceHolder.get();
                SplashAdAdapter.this.notifyColorChange();
            } else {
                SplashAdAdapter.this.onAdClick(positionModel, reportCallback, quitDetail);
            }
        }

        @Override
        public void setCountDownVisible(boolean visible) {
            // Showing the countdown first passes the model to setAdModel; hiding it uses GONE, so
            // it takes no layout space.
            if (visible) {
                setAdModel(SplashAdAdapter.this.adModel);
            }

            TextView textView = SplashAdAdapter.this.countDownText;
            if (textView != null) {
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setLogoVisible(boolean visible) {
            // Each view is toggled only when set, so before showJumpView has run this does
            // nothing.
            if (brandLogoView != null) {
                brandLogoView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if (adMarkView != null) {
                adMarkView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onSkip() {
            SplashAdAdapter.this.notifySkip();
        }

        @Override
        public int[] getUnitZoomRect() {
            // Without a united-ad listener there is no zoom rectangle and null is returned.
            return unitedAdListener != null ? unitedAdListener.getUnitZoomRect() : null;
        }

        @Override
        public void onUnitedAnimationStart() {
            if (unitedAdListener != null) {
                unitedAdListener.onUnitedAnimationBegin();
            }
        }

        @Override
        public void onUnitedAnimationFinish() {
            if (unitedAdListener != null) {
                unitedAdListener.onUnitedAnimationEnd();
            }
        }

        @Override
        public void openHybridPage(String requestResponseId) {
            // The hybrid page gets the adapter model converted from the current AdModel.
            AdClickHandler.openHybridPage(requestResponseId, AdModelConverter.toAdapterModel(adModel));
        }

        @Override
        public void setCount(int count) {
            // Does nothing before onAdDataReady has stored splash data.
            if (splashData != null) {
                splashData.count = count;
            }
        }

        @Override
        public void releaseAll() {
            // Undoes onAdDataReady: clears the background it set and detaches each hint view the
            // jump helper holds; views that were never created are passed as null.
            RelativeLayout fullScreenLayout = SplashAdAdapter.this.fullScreenLayout;
            if (fullScreenLayout != null) {
                fullScreenLayout.setBackground(null);
            }
            if (jumpViewHelper != null) {
                SplashJumpHintHelper helper = jumpViewHelper;
                ViewRecycler.removeFromParent(helper.gotoOtherAppView);
                ViewRecycler.removeFromParent(helper.interactiveSensorView);
                ViewRecycler.removeFromParent(helper.screenEraserView);
                ViewRecycler.removeFromParent(helper.shakeSensorView);
                if (helper.lottieView instanceof View) {
                    ViewRecycler.removeFromParent((View) helper.lottieView);
                }
            }
        }

        @Override
        public ViewGroup getFullScreenLayout() {
            return fullScreenLayout;
        }

        @Override
        public ViewGroup getContentLayout() {
            return contentLayout;
        }

        @Override
        public void setupLocationIntercept(View adContentView) {
            // Location intercept uses the current model and the base adapter's skipInterceptView.
            SplashViewUtils.setupLocationIntercept(SplashAdAdapter.this.adModel, adContentView, skipInterceptView);
        }
    };

    /**
     * Binds the source label with the "loading" tag and makes it visible; a missing view in the
     * layout is skipped.
     */
    private static void setSourceFromLoading(AdModel adModel, AdSourceFromView adSourceFromView) {
        if (adSourceFromView == null) {
            return;
        }
        adSourceFromView.bindAdSourceWithTag(adModel, "loading");
        adSourceFromView.setVisibility(View.VISIBLE);
    }

    /**
     * Only display types 1 and 2 reveal the tag; other types leave it as the layout inflated it.
     */
    private static void showWifiTag(TextView wifiLoadedTagView, SplashAdState splashData) {
        if (wifiLoadedTagView == null || splashData == null) {
            return;
        }

        if (splashData.displayType == 1 || splashData.displayType == 2) {
            wifiLoadedTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the ad-tag image and shows it. Needs a model and an existing content layout.
     */
    private void showAdTag(AdModel adData, ImageView adTagImageView, AdBinder splashConfig) {
        if (adData == null) {
            return;
        }
        View parentView = contentLayout;
        if (parentView == null) {
            return;
        }
        Drawable tagDrawable = null;
        if (splashConfig != null) {
            tagDrawable = splashConfig.tagDrawable;
        }
        if (adTagImageView != null && adData != null) {
            // Only non-marketing ads with tagStyle 2 get a tag image; for the rest the layout's
            // own image is shown.
            if (!AdTypeChecker.isMarketingType(adData)) {
                if (adData.tagStyle == 2) {
                    //自定义标签优先级大于上游下发标签
                    if (tagDrawable != null) {
                        adTagImageView.setImageDrawable(tagDrawable);
                    } else {
                        IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                        if (imageSource != null) {
                            // The remote tag is loaded at 24×14 dp, with the bundled style-2
                            // drawable as its default image.
                            IImageSource.Options options = new IImageSource.Options.Builder()
                                    .defaultImageSource(ResourceUtil.getDrawable(XmAdSdk.InstanceHolder.get().context, "xm_ad_tag_style_2"))
                                    .targetHeight(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 14F))
                                    .targetWidth(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 24F))
                                    .build();
                            imageSource.displayImage(adData.tagImageUrl, adTagImageView, options, null);
                        }
                    }
                }
            }
        }
        adTagImageView.setVisibility(View.VISIBLE);
        // Status-bar padding pushes the tag below the status bar for regular splashes; special
        // splash ads skip it.
        if (!SplashViewUtils.isSpecialSplashAd(adData) && activityRef != null && activityRef.get() != null) {
            SplashViewUtils.applyStatusBarPadding(activityRef.get(), adTagImageView);
        }
    }

    private static boolean isAutoSkipEnabled() {
        // Reads the same showSplashAdLogo config flag as showBrandLogo, true when unset.
        return ConfigManager.Holder.getInstance().getBoolean("showSplashAdLogo", true);
    }

    private void showBrandLogo(ImageView brandLogoView) {
        // The brand logo shows only for a special splash ad for which isValidAd returns false, and
        // only while showSplashAdLogo is on (default true); otherwise the view stays as inflated
        // and the field stays null.
        if (SplashViewUtils.isSpecialSplashAd(adModel) && !AdValidator.isValidAd(adModel)) {
            if (ConfigManager.Holder.getInstance().getBoolean("showSplashAdLogo", true)) {
                brandLogoView.setImageDrawable(backgroundDrawable);
                Activity activity = activityRef != null ? activityRef.get() : null;
                SplashViewUtils.applyStatusBarPadding(activity, brandLogoView);
                brandLogoView.setVisibility(View.VISIBLE);

                this.brandLogoView = brandLogoView;
            }
        }
    }

    @Override
    public final void onAdClick(AdDownUpPositionModel positionModel, AdReportCallback reportCallback, boolean quitDetail) {
        // The click is reported with the given position, or with the recorded down/up position
        // when none is passed. The report fills in the display type when the caller's callback
        // left it at 0 or below.
        reportClick(positionModel == null ? downUpPosition : positionModel, new AdReportCallback() {
            @Override
            public void configureReport(SDKAdReportModel.Builder builder) {
                if (reportCallback != null) {
                    reportCallback.configureReport(builder);
                }
                if (builder.getShowType() <= 0 && splashData != null) {
                    builder.showType(splashData.displayType);
                }
            }
        }, false);
        // A click made while leaving a detail page is only reported. Any other click notifies the
        // listener and closes the splash with 0, at most once per adapter because of clicked.
        if (!quitDetail) {
            if (clicked) {
                AdLogger.logWithTag("SplashAd", "isAdClicked is true");
                return;
            }
            clicked = true;
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
            super.notifyClose(0);
        }
    }

    @Override
    public final boolean finishSplash() {
        super.finishSplash();

        //联合开屏广告在此开始翻转动画
        if (splashView != null && splashView.adComponent instanceof FlipSplashHandler) {
            AdSplashView flipView = splashView;
            if (!flipView.flipTriggered && flipView.adComponent instanceof FlipSplashHandler) {
                flipView.flipTriggered = true;
                ((FlipSplashHandler) flipView.adComponent).onPlaybackEnded();
            }
            return true;
        } else {
            return super.finishSplash();
        }
    }

    @Override
    public final Map<String, Object> getOtherInfo() {
        // The map is cached once built; a null target is not cached, so a later call can still
        // build it.
        if (otherInfo != null) {
            return otherInfo;
        }
        AdModel adModel = getTarget();
        if (adModel == null) {
            return null;
        }
        otherInfo = new HashMap<>();
        otherInfo.put("adContent", adModel.adContent);
        otherInfo.put("ad_info_1", adModel.adInfo1);
        // True for ad types 5, 6, 29 and 35, or for showMode 9 or 2 unless the type is 38.
        // Example: type 38 with showMode 9 gives false, type 5 gives true for any mode.
        otherInfo.put("showOverToShowBottom",
                (adModel.adtype == 5 || adModel.adtype == 6 || adModel.adtype == 29 || adModel.adtype == 35) || ((adModel.showMode == 9 || adModel.showMode == 2) && adModel.adtype != 38));
        otherInfo.put("isLandingPageWebAd", SplashViewUtils.canJumpExternal(adModel));
        otherInfo.put("responseId", adModel.target);
        otherInfo.put("clientIp", adModel.clientIp);
        return otherInfo;
    }
}
