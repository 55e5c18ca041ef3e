/*
 * Base for one page of a multi-page splash ad. A factory packs the ad models, page index and page
 * count into fragment arguments. initUi reads them back, wires touch and click handling, and
 * inflates a shared overlay holding a swipe-up hint and a goto button. Subclasses call onAdShown
 * once their content is ready; the first such call reveals the overlay and, on page 0 or when a
 * visibility change left text pending, schedules the goto text with a slide-in and an optional
 * color fade. setUserVisibleHint drives the hint animation, the goto text and video playback, and
 * a static muted flag is shared by every page's volume toggle.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.StatusBarUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.PlayerControl;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdItem;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.splash.longaditem.view.SplashLongAdUpIndicationView;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

/**
 * 长广告页的单页
 */
public abstract class SplashLongAdBaseFragment extends BaseFragment {
    // 包含 adModel，可能是 null
    static final String AD_MODEL_KEY = "long_ad_model";
    // 包含 ad 数据
    static final String BOOTUP_MODEL_KEY = "long_ad_bootup_model";
    // 可用来获取长广告的第几页
    static final String POSITION_KEY = "position";
    // 全部几页
    static final String PAGE_NUM_KEY = "pageNum";
    /**
     * Ad configuration read back from the arguments; the click style, button text, button color,
     * click type and click area settings all come from here.
     */
    AdModel adModel;
    /**
     * Per-ad content such as the image, video and banner URLs and the show type; initUi stops
     * early if this or adModel is null, so the overlay and listeners are never set up in that
     * case.
     */
    AdItem bootUpModel;
    // 每页的位置
    int position;
    // 一共几页
    int pageNum;
    private float touchX;
    private float touchY;
    /**
     * Latest down/up position reported by the touch helper; it is passed to onAdClick so the click
     * handler learns where the user tapped.
     */
    private AdDownUpPositionModel clickPosition;
    private SplashLongAdUpIndicationView upIndicationView;
    private View indicationLayout;
    // 跳转文字
    private TextView gotoTextView;
    private ViewGroup gotoLayout;
    private boolean gotoTextScheduled = false; // 是否已在显示跳转文案的流程
    private boolean textPending = false; // 是否有待显示的跳转
    // 是否已渲染过视频
    private boolean videoStarted;


    /**
     * Subclasses return their mute toggle and video view here. A null result means the page has no
     * video, and loadData and setUserVisibleHint then skip the volume and playback steps.
     */
    protected View getMuteView() {return null;}
    protected AdVideoView getVideoView() {return null;}

    /**
     * Builds a page by reflection and packs the models, index and page count into arguments for
     * initUi to read. The callback is stored directly on the field, not in the Bundle. Returns
     * null when the class cannot be instantiated.
     */
    public static <T extends SplashLongAdBaseFragment> T createFragment(Class<T> clz, AdModel adModel,
                                                                        AdItem bootUpModel, int position,
                                                                        int pageNum, SplashLongAdCallback callback) {
        T f = newFragmentInstance(clz);
        if (f == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putParcelable(AD_MODEL_KEY, adModel);
        args.putParcelable(BOOTUP_MODEL_KEY, bootUpModel);
        args.putInt(POSITION_KEY, position);
        args.putInt(PAGE_NUM_KEY, pageNum);
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults, so both models stay null and the early
        // return below fires.
        Bundle arguments = getArgumentsCompat();
        if (arguments != null) {
            adModel = arguments.getParcelable(AD_MODEL_KEY);
            bootUpModel = arguments.getParcelable(BOOTUP_MODEL_KEY);
            position = arguments.getInt(POSITION_KEY);
            pageNum = arguments.getInt(PAGE_NUM_KEY);
        }
        if (adModel == null || bootUpModel == null) {
            return;
        }
        // Touch and click wiring needs the page root to be a container, because the indication
        // overlay is inflated into it.
        if (getView() instanceof ViewGroup) {
            // Records each touch so that a following click can report where it happened.
            TouchPositionHelper.setupTouchListener(getView(), new TouchPositionHelper.TouchCallback() {
                @Override
                public void onTouchPercent(float x, float y) {
                    touchX = x;
                    touchY = y;
                }

                @Override
                public void onTouchPosition(AdDownUpPositionModel model) {
                    clickPosition = model;
                }
            });
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Style 3 replays the button color fade from the dark start color, with no
                    // start delay because no text slides in on a click.
                    if (adModel != null && adModel.buttonStyle == 3) {
                        animateBackgroundColor(adModel.buttonColor, false);
                    }
                    // The callback is reached only when AdClickHandler allows the click; the color
                    // fade above runs either way.
                    if (AdClickHandler.canClick(adModel)) {
                        if (callback != null) {
                            callback.onAdClick(position, clickPosition);
                        }
                    }

                }
            });
            ViewGroup baseLayout = (ViewGroup) getView();
            // With attachToRoot true, inflate returns baseLayout itself, so the lookups below
            // search the whole page rather than only the new overlay.
            View indicationRoot = InflaterUtil.wrap(LayoutInflater.from(getContext()))
                            .inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_base_lay"),
                                    baseLayout, true);
            indicationLayout = indicationRoot.findViewById(ResourceUtil.getId(getContext(), "host_ad_indication_layout"));
            if (indicationLayout != null) {
                upIndicationView = (SplashLongAdUpIndicationView) indicationLayout.findViewById(ResourceUtil.getId(getContext(), "host_long_ad_up_indication"));
                gotoTextView = (TextView) indicationLayout.findViewById(ResourceUtil.getId(getContext(), "host_long_ad_goto_text"));
                gotoLayout = (ViewGroup) indicationLayout.findViewById(ResourceUtil.getId(getContext(), "host_long_ad_goto_lay"));

                // 顶部留出状态栏高度
                try {
                    // On a translucent status bar the overlay's top padding becomes the status-bar
                    // height; any failure here is only logged.
                    if (StatusBarUtil.isTranslucent(getActivity())) {
                        indicationLayout.setPadding(indicationLayout.getPaddingLeft(),
                                AppUtil.getStatusBarHeight(getContext()),
                                indicationLayout.getPaddingRight(), indicationLayout.getPaddingBottom());

                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (upIndicationView != null) {
                    // Every page shows the hint view, but only the first page shows its handle
                    // image; later pages keep its space by using INVISIBLE.
                    if (position == 0) {
                        if (upIndicationView.handleImage != null) {
                            upIndicationView.handleImage.setVisibility(View.VISIBLE);
                        }
                        upIndicationView.setVisibility(View.VISIBLE);
                    } else {
                        if (upIndicationView.handleImage != null) {
                            upIndicationView.handleImage.setVisibility(View.INVISIBLE);
                        }
                        upIndicationView.setVisibility(View.VISIBLE);
                    }
                }
                if (position == 0) {
                    // 第一页先隐藏 indication
                    indicationLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The first page starts its hint animation here; other pages start it when
        // setUserVisibleHint reports them visible and resumed.
        if (position == 0 && upIndicationView != null) {
            upIndicationView.startAnimation();
        }
    }

    @Override
    public void loadData() {
        // 音量开关
        final View muteView = getMuteView();
        // Syncs the toggle with the static muted flag, which all pages share, so a page built
        // after a toggle shows the same state.
        if (muteView != null) {
            muteView.setSelected(muted);
            muteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Muting resets the player and unmuting resumes it, rather than changing the
                    // volume; onVolumeClick is reported afterwards.
                    muted = !muted;
                    muteView.setSelected(muted);

                    AdVideoView videoView = getVideoView();
                    if (videoView != null) {
                        PlayerControl control = videoView.getAdVideoControl();
                        if (control != null) {
                            if (muted) {
                                control.reset();
                            } else {
                                control.resume();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onVolumeClick();
                    }
                }
            });
        }
    }

    private void showGotoText(final String text) {
        // gotoTextScheduled is never cleared in this class, so the goto text is scheduled at most
        // once per fragment instance, even if later visibility changes call this again.
        if (gotoTextScheduled) {
            return;
        }
        gotoTextScheduled = true;
        // 延迟 200ms 显示跳转文字
        TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later on the UI thread, so everything below uses the field values as
                // they are at that point.
                if (adModel != null && adModel.clickAreaConfig != null) {
                    // 扩大跳转区域的上下边距
                    int extraPx = CollectionUtils.dp2px(getContext(), (float) adModel.clickAreaConfig.extraHeight);
                    // Example: extraHeight 10 dp at density 3 gives 30 px, added as top and bottom
                    // padding while the RelativeLayout bottom margin shrinks by 30 px.
                    if (extraPx > 0) {
                        if (gotoLayout != null) {
                            gotoLayout.setPadding(0, extraPx, 0, extraPx);
                        }
                        ViewGroup.LayoutParams layoutParams = gotoLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin -= extraPx;
                            gotoLayout.setLayoutParams(layoutParams);
                        }
                    }
                }

                // With clickType 2 the goto area gets its own listener that reports onGotoClick,
                // and taps inside it are consumed there instead of reaching the page's click
                // handler.
                if (adModel != null && adModel.clickType == 2 && gotoLayout != null) {
                    gotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onGotoClick();
                            }
                        }
                    });
                }

                if (gotoTextView != null) {
                    gotoTextView.setVisibility(View.VISIBLE);

                    gotoTextView.setText(text);

                    AdModel adModel = getAdModel();
                    // Style 3 starts the color fade with textAnimation true, so the fade is
                    // delayed behind the slide-in below.
                    if (adModel != null && adModel.buttonStyle == 3) {
                        animateBackgroundColor(adModel.buttonColor, true);
                    }

                    // The text starts 60 dp below its resting place and slides up to translationY
                    // 0 over 240 ms; for example, it starts 180 px below at density 3.
                    int translationHeightDp = 60;
                    int translationHeightPx = CollectionUtils.dp2px(getContext(), translationHeightDp);
                    gotoTextView.setTranslationY(translationHeightPx);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(gotoTextView, "translationY", translationHeightPx, 0);
                    objectAnimator.setDuration(240);
                    objectAnimator.start();
                }
            }
        }, 200);

    }

    private void animateBackgroundColor(String color, boolean textAnimation) {
        // An empty color falls back to a fixed default, and a missing '#' is added so that
        // Color.parseColor accepts bare hex values.
        if (TextUtils.isEmpty(color)) {
            color = "#BFFF7C05";
        }
        if (!color.startsWith("#")){
            color = "#" + color;
        }
        // Every run starts from the same semi-transparent black, so repeated clicks restart the
        // fade instead of continuing from the current color.
        int startColor = Color.parseColor("#7f000000");
        // 先置为初始色
        setGotoBackgroundColor(startColor, false);

        int endColor = Color.parseColor(color);
        // No Alpha
        final boolean noAlpha = color.length() == 7;

        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.setDuration(700);

        // 如果执行文字动画,则本动画要推迟一点执行
        if (textAnimation) {
            // A 260 ms delay is just past the 240 ms slide-in of the goto text, so the fade begins
            // after the text has settled.
            colorAnimator.setStartDelay(260);
        }
        colorAnimator.start();

        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator yields boxed Integer colors; each one is unboxed and applied as a
                // fresh background.
                int animatedValue = (int) animation.getAnimatedValue();
                setGotoBackgroundColor(animatedValue, noAlpha);
            }
        });
    }

    private void setGotoBackgroundColor(int color, boolean noAlpha) {
        if (gotoTextView == null) {
            return;
        }

        // With null radii and no inset, the RoundRectShape draws square corners, so the background
        // is a plain filled rectangle in the given color.
        final RoundRectShape shape = new RoundRectShape(null, null, null);
        ShapeDrawable bg = new ShapeDrawable(shape);
        bg.getPaint().setColor(color);

        if (noAlpha) {
            bg.getPaint().setAlpha(191);
        }
        gotoTextView.setBackgroundDrawable(bg);
    }

    // 显示该页，处理跳转并且通知展示的
    final void onAdShown() {
        // Only a call made while the overlay is hidden reveals it and may start the goto text;
        // later calls go straight to the notification.
        if (indicationLayout != null && indicationLayout.getVisibility() != View.VISIBLE) {
            indicationLayout.setVisibility(View.VISIBLE);

            // Page 0 always tries the text here; other pages try it only if setUserVisibleHint
            // found the overlay hidden and set textPending.
            if (textPending || position == 0) {
                // 显示跳转文字
                if (adModel != null && !TextUtils.isEmpty(adModel.buttonText)) {
                    showGotoText(adModel.buttonText);
                }
            }
        }
        // Each call on page 0 notifies onFirstPageShown, including repeated calls from a subclass.
        if (callback != null && position == 0) {
            callback.onFirstPageShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 处理指示位
        if (isVisibleToUser && isResumedCompat()) {
            if (upIndicationView != null) {
                upIndicationView.startAnimation();
            }
            // 处理跳转
            if (adModel != null && !TextUtils.isEmpty(adModel.buttonText)) {
                // The goto text is offered only when the ad is clickable. While the overlay is
                // still hidden, the request is parked in textPending for onAdShown.
                if (AdClickHandler.canClick(adModel)) {
                    if (indicationLayout != null && indicationLayout.getVisibility() == View.VISIBLE) {
                        showGotoText(adModel.buttonText);
                    } else {
                        // indication 尚未显示
                        textPending = true;
                    }
                }
            }
        } else {
            // Hiding the page, or getting the hint before resume, stops the hint animation.
            if (upIndicationView != null) {
                upIndicationView.stopAnimation();
            }
        }

        // Playback is handled only for pages whose getVideoView returns a view.
        if (isVisibleToUser && isResumedCompat() && bootUpModel != null) {
            // 播放视频
            AdVideoView adVideoView = getVideoView();
            if (adVideoView != null) {
                // After the first start, later returns to this page reset the player when muted
                // and resume it otherwise, matching the toggle in loadData.
                if (videoStarted) {
                    PlayerControl control = adVideoView.getAdVideoControl();
                    if (control != null) {
                        if (muted) {
                            control.reset();
                        } else {
                            control.resume();
                        }
                    }
                } else {
                    // The first start plays the preloaded local copy of the video URL, with volume
                    // 0 when muted and controls hidden, then marks the video as started.
                    String videoPath = PreloadAdManager.getInstance().getCachedPath(bootUpModel.videoUrl);
                    MediaItemInfo mediaInfo = new MediaItemInfo(videoPath);
                    mediaInfo.volume = muted ? 0f : 1f;
                    mediaInfo.started = true;
                    mediaInfo.autoPlay = true;
                    mediaInfo.released = true;
                    mediaInfo.showControls = false;
                    mediaInfo.loaded = true;
                    mediaInfo.enabled = false;
                    adVideoView.setAdDataFromModel(adModel, mediaInfo);
                    adVideoView.setVisibility(View.VISIBLE);
                    videoStarted = true;
                }
            }
            View muteView = getMuteView();
            // Re-syncs the toggle, because another page may have changed the shared static flag in
            // the meantime.
            if (muteView != null) {
                muteView.setSelected(muted);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the static flag, so pages created later start unmuted; other live pages that read
        // the flag see the reset too.
        muted = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the hint animation, which otherwise stops only when the page is reported
        // invisible.
        if (upIndicationView != null) {
            upIndicationView.stopAnimation();
        }
        super.onDestroy();
    }

    private AdModel getAdModel() {
        return adModel;
    }

    /**
     * Reflection needs an accessible no-argument constructor. Any failure is logged and yields
     * null, which createFragment passes on to its caller.
     */
    private static <T extends BaseFragment> T newFragmentInstance(Class<T> clz) {
        try {
            return clz.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so the mute state is shared by all page instances of both subclasses.
     */
    protected static boolean muted = false;
    /**
     * Set by createFragment; every use of the callback in this class is null-checked.
     */
    SplashLongAdCallback callback;
}
