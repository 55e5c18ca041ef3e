/*
 * Static helpers that lay out and wire the splash ad's overlay views: skip-button margins,
 * padding, text and slide-in animation, and touch interceptors that claim taps over the skip area
 * or over a target view. A flip area feeds its touches to a gesture detector that turns long
 * swipes into a callback. Other helpers read showStyle, displayType, link and open types to decide
 * whether an ad may be clicked, is special, is skippable or can jump out of the app. Distances
 * come from the ad model in dp or from ConfigManager keys with defaults. The margin helpers change
 * nothing when the view's LayoutParams are of another type.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.DeviceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewRecycler;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.helper.AdTypeChecker;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.entity.Padding;
import com.ximalaya.ting.android.adsdk.view.CanInterceptView;

/**
 * 闪屏广告通用视图工具方法。
 */
public final class SplashViewUtils {

    /**
     * Fallback for animateTextColor when no button color is given; at nine characters it keeps its
     * own alpha instead of being forced to 75% opacity.
     */
    static final String DEFAULT_TEXT_COLOR = "#BFFF7C05";
    /**
     * Start color of the button color animation, and the first background set before the animation
     * runs.
     */
    private static final String DEFAULT_BG_COLOR = "#7f000000";

    /**
     * 按广告类型与当前显示状态判断是否允许点击。
     * displayType：0 图片，1 GIF，2 视频。
     *
     * @param ca           当前广告
     * @param displayState 当前显示状态
     */
    private static boolean isClickAllowed(AdModel ca, SplashAdState displayState) {
        // A null ad is clickable, while an ad that AdValidator.isValidAd accepts is not, before
        // any style check. Each listed style then blocks clicks in one displayType only: styles 5
        // and 6 while the GIF (1) shows, style 29 on the image (0), and styles 9, 10, 35 and 38
        // during video (2). A null state allows clicks.
        if (ca == null) {
            return true;
        }
        if (AdValidator.isValidAd(ca)) {
            return false;
        }
        if (displayState != null) {
            if ((ca.showStyle == 9) && displayState.displayType == 2) {
                return false;
            }
            if ((ca.showStyle == 5 || ca.showStyle == 6) && displayState.displayType == 1) {
                return false;
            }
            if (ca.showStyle == 29 && displayState.displayType == 0) {
                return false;
            }
            if (ca.showStyle == 38 && displayState.displayType == 2) {
                return false;
            }
            if (ca.showStyle == 35 && displayState.displayType == 2) {
                return false;
            }
            if (ca.showStyle == 10 && displayState.displayType == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为特殊闪屏广告类型。
     *
     * @param ca 广告模型
     */
    public static boolean isSpecialSplashAd(AdModel ca) {
        if (ca == null) {
            return false;
        }
        // Because && binds tighter than ||, the specialFlag and isValidAd checks apply only to
        // showStyle 4; styles 34, 35, 29, 38, 9 and 5 are special by style alone.
        return ca.showStyle == 34
            || ca.showStyle == 35
            || ca.showStyle == 29
            || ca.showStyle == 38
            || ca.showStyle == 9
            || ca.showStyle == 5
            || ca.showStyle == 4
                && ca.specialFlag == 1
                && !AdValidator.isValidAd(ca);
    }

    /**
     * 判断广告 showStyle 是否为 5、6、9、10 或 38。
     */
    private static boolean needsInterceptView(AdModel ca) {
        if (ca == null) {
            return false;
        }
        return ca.showStyle == 5
            || ca.showStyle == 6
            || ca.showStyle == 9
            || ca.showStyle == 10
            || ca.showStyle == 38;
    }

    /**
     * 设置跳过按钮的拦截视图；条件不满足时仅调整 skipContainer 的外边距。
     *
     * @param ca            当前广告
     * @param skipViewGroup 跳过区域容器（用于命中检测）
     * @param interceptView 可拦截触摸视图
     * @param skipContainer 不启用拦截视图时调整外边距的视图
     */
    private static void setupInterceptView(AdModel ca, final ViewGroup skipViewGroup, CanInterceptView interceptView, View skipContainer) {
        // Without an ad, with skipInterceptFlag other than 1, or without an intercept view, only
        // skipContainer gets the skip margins and no listener is set.
        if (null == ca || ca.skipInterceptFlag != 1 || null == interceptView) {
            applySkipViewMargins(skipContainer, ca);
            return;
        }
        // With clickableAreaType 1, the intercept view itself takes the skip margins and no
        // interceptor is installed here; setupLocationIntercept installs one for that type.
        if (ca.clickableAreaType == 1) {
            applySkipViewMargins(interceptView, ca);
        } else {
            interceptView.setIntercept(new CanInterceptView.TouchInterceptor() {
                // Allocated once per interceptor and refilled on every touch.
                final Rect rect = new Rect();

                @Override
                public boolean intercept(MotionEvent event) {
                    // Touches are claimed only for hotZoneType 4 or 6 on a non-special ad, and
                    // only when the point lies inside skipViewGroup's hit rect, which getHitRect
                    // reports in skipViewGroup's parent coordinates.
                    boolean isHotClick = ca.hotZoneType == 4
                        || ca.hotZoneType == 6;
                    if (isHotClick && !isSpecialSplashAd(ca)) {
                        skipViewGroup.getHitRect(rect);
                        return rect.contains((int) event.getX(), (int) event.getY());
                    } else {
                        return false;
                    }
                }
            });
        }
        // The empty listener makes the view clickable, so it consumes the taps it intercepts
        // instead of letting them fall through.
        interceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅占用点击事件
            }
        });
        interceptView.setVisibility(View.VISIBLE);
    }

    /**
     * clickableArea 为 1 时，在 host 上拦截落在 target 范围内的触摸事件。
     *
     * @param ca     当前广告
     * @param target 触发点击的目标视图
     * @param host   host 拦截视图
     */
    public static void setupLocationIntercept(AdModel ca, final View target, CanInterceptView host) {
        // Nothing changes unless skipInterceptFlag is 1, and for clickableAreaType values other
        // than 1 no interceptor is set.
        if (ca == null || ca.skipInterceptFlag != 1 || host == null) {
            return;
        }
        if (ca.clickableAreaType == 1) {
            host.setIntercept(new CanInterceptView.TouchInterceptor() {
                final int[] location = new int[2];

                @Override
                public boolean intercept(MotionEvent event) {
                    // The location is re-read on every event, so the check follows the target if
                    // it moves. Bounds are exclusive: a target at screen position (100, 200)
                    // measuring 50 by 30 claims raw points with 100 < x < 150 and 200 < y < 230.
                    target.getLocationOnScreen(location);
                    int left = location[0], top = location[1];
                    int right = left + target.getMeasuredWidth();
                    int bottom = top + target.getMeasuredHeight();
                    return event.getRawX() > left && event.getRawX() < right
                        && event.getRawY() > top && event.getRawY() < bottom;
                }
            });
        }
    }

    /**
     * 跳过按钮区域外边距设置。
     *
     * @param target 跳过视图
     * @param ca     当前广告
     */
    public static void applySkipViewMargins(View target, AdModel ca) {
        // A null ad or a missing skipMargin leaves the layout untouched.
        if (ca != null && ca.skipMargin != null) {
            int topDp = ca.skipMargin.vertical;
            int leftDp = ca.skipMargin.horizontal;
            // Negative values are clamped to 0, so the margins set below are never positive.
            if (topDp < 0) {
                topDp = 0;
            }
            if (leftDp < 0) {
                leftDp = 0;
            }
            AdLogger.log("SplashAdFragment : skipView 设置的padding值 top=" + topDp + "   left=" + leftDp);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // The vertical value goes to the top and bottom margins and the horizontal value
                // to the left and right margins, each negated, which pulls the view outward on
                // every side. For example, vertical 10 gives top and bottom margins of minus 10 dp
                // in pixels.
                mlp.topMargin = -CollectionUtils.dp2px(target.getContext(), topDp);
                mlp.bottomMargin = -CollectionUtils.dp2px(target.getContext(), topDp);
                mlp.leftMargin = -CollectionUtils.dp2px(target.getContext(), leftDp);
                mlp.rightMargin = -CollectionUtils.dp2px(target.getContext(), leftDp);
                target.setLayoutParams(mlp);
            }
        }
    }

    /**
     * 跳过按钮内边距设置。
     */
    private static void applySkipViewPadding(AdModel ca, View target) {
        // Adds to the current padding rather than replacing it, so a second call doubles the extra
        // space.
        if (ca != null && ca.skipPadding != null) {
            Padding padding = ca.skipPadding;
            target.setPadding(
                target.getPaddingLeft() + CollectionUtils.dp2px(target.getContext(), padding.horizontal),
                target.getPaddingTop() + CollectionUtils.dp2px(target.getContext(), padding.vertical),
                target.getPaddingRight() + CollectionUtils.dp2px(target.getContext(), padding.horizontal),
                target.getPaddingBottom() + CollectionUtils.dp2px(target.getContext(), padding.vertical)
            );
        }
    }

    // ========================= 滑动手势（翻转区域） =========================

    /**
     * 按 splashFlipArea 配置调整滑动区域的顶部外边距。
     */
    public static void applyFlipAreaTopMargin(View view, int bottomHeight) {
        // Only a visible view with margin params is changed. The top margin is the share of the
        // screen above bottomHeight that lies outside the flip area: a 2000 px screen,
        // bottomHeight 400 and splashFlipArea 0.75 give spanHeight 1600 and a 400 px margin. The
        // default of 1.0 gives 0.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                float areaPercent = ConfigManager.Holder.getInstance().getFloat("splashFlipArea", 1.0f);
                AdLogger.log("areaPercent = " + areaPercent);
                int spanHeight = AppUtil.getScreenHeight(view.getContext()) - bottomHeight;
                mlp.setMargins(0, (int) (spanHeight * (1 - areaPercent)), 0, 0);
                view.setLayoutParams(mlp);
            }
        }
    }

    /**
     * 创建滑动热区翻转区域视图。
     *
     * @param ca       当前广告
     * @param callback 滑动回调
     */
    private static View createFlipAreaView(final AdModel ca, final SwipeCallback callback) {
        // Returns null when clickType is 2, when AdValidator.isValidAd accepts the ad, or when
        // interactiveType is neither 4 nor 14.
        if (ca == null || ca.getClickType() == 2) {
            return null;
        }
        if (AdValidator.isValidAd(ca) || (ca.interactiveType != 4 && ca.interactiveType != 14)) {
            return null;
        }
        View flipView = new View(XmAdSdk.InstanceHolder.get().context);
        int flipDistanceDp = ConfigManager.Holder.getInstance().getInt("splashFlipDistance", 60);
        AdLogger.log("FlipAreaView flipArea = " + flipDistanceDp);
        // The configured distance is in dp (default 60) and is converted to pixels so it can be
        // compared with MotionEvent coordinates.
        final int flipDistance = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, flipDistanceDp);
        // Upward-only flipping applies to interactiveType 4 when splashFlipOnlyUp is unset or
        // true. Type 14 accepts either vertical direction and also sideways swipes.
        final boolean onlyUpFling = ca.interactiveType == 4
            && ConfigManager.Holder.getInstance().getBoolean("splashFlipOnlyUp", true);
        AdLogger.log("FlipAreaView : onlyUpFling =" + onlyUpFling);

        final GestureDetector gestureDetector = new GestureDetector(XmAdSdk.InstanceHolder.get().context, new GestureDetector.SimpleOnGestureListener() {
            // The largest swipe in dp over the view's life; it is never reset, so the progress
            // reported to the callback does not shrink on a shorter later swipe.
            private int maxDistance = 0;
            private long lastFlingTime;

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Clamped at 0 for moves that end above the view.
                float endY = e2.getY() < 0 ? 0 : e2.getY();
                boolean specialSplashAd = ca.interactiveType == 14;
                // Progress is measured in dp, while the trigger below compares pixel distances
                // with flipDistance.
                maxDistance = Math.max(maxDistance, CollectionUtils.px2dp(
                    XmAdSdk.InstanceHolder.get().context, Math.abs(e1.getY() - endY)));
                if (specialSplashAd) {
                    maxDistance = Math.max(maxDistance, CollectionUtils.px2dp(
                        XmAdSdk.InstanceHolder.get().context, Math.abs(e1.getX() - e2.getX())));
                }
                if (callback != null) {
                    callback.onSwipeProgress(maxDistance);
                }
                // With onlyUpFling the signed distance must exceed the threshold, so only upward
                // swipes count. At a 180 px threshold, a fling from y 900 to y 700 gives 200 and
                // triggers; the reverse gives -200 and does not.
                boolean triggered = (onlyUpFling ? (e1.getY() - endY) : Math.abs(e1.getY() - endY)) > flipDistance
                    || (specialSplashAd && Math.abs(e1.getX() - e2.getX()) > flipDistance);
                if (triggered) {
                    // 防抖控制
                    long now = System.currentTimeMillis();
                    // A trigger less than 500 ms after the last accepted one is dropped without
                    // updating lastFlingTime.
                    if (now - lastFlingTime < 500) {
                        return false;
                    }
                    lastFlingTime = now;
                    if (callback != null) {
                        callback.onSwipeTriggered();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.onTouchTap(e);
                }
                // Returning false leaves the tap unconsumed by the detector after the callback has
                // been told.
                return false;
            }
        });

        // Every touch goes to the detector; because onDown returns true, the detector keeps
        // receiving the rest of each gesture.
        flipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        return flipView;
    }

    /**
     * 设置 RelativeLayout 子视图的 topMargin，并改为与父布局顶部对齐。
     *
     * @param target    目标 RelativeLayout 中的子视图
     * @param topMargin 顶部间距距离（px）
     */
    private static void setTopMarginRule(View target, int topMargin) {
        if (target == null) {
            return;
        }
        // Only RelativeLayout children are changed. The alignment rules are removed first so no
        // other edge keeps holding the view once it is pinned to the parent top.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.removeRule(RelativeLayout.ALIGN_TOP);
            rlp.removeRule(RelativeLayout.ALIGN_BOTTOM);
            rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlp.topMargin = topMargin;
            target.setLayoutParams(rlp);
        }
    }

    /**
     * 加载角标标签图片，tagStyle=2 时需要图片加载能力。
     *
     * @param ca            当前广告
     * @param image         目标 ImageView
     * @param defaultTipImg 已有的角标图，可能为 null
     */
    private static void loadTagImage(AdModel ca, ImageView image, Drawable defaultTipImg) {
        if (image == null || ca == null) {
            return;
        }
        // Only non-marketing ads with tagStyle 2 get a tag image, and an existing drawable wins.
        // Otherwise tagImageUrl is loaded through the SDK image source at 24 by 14 dp, with the
        // bundled tag drawable as the default. Without an image source, nothing is shown.
        if (!AdTypeChecker.isMarketingType(ca) && ca.tagStyle == 2) {
            if (defaultTipImg != null) {
                image.setImageDrawable(defaultTipImg);
            } else {
                IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                if (null != imageSource) {
                    IImageSource.Options options = new IImageSource.Options.Builder()
                        .defaultImageSource(ResourceUtil.getDrawable(XmAdSdk.InstanceHolder.get().context, "xm_ad_tag_style_2"))
                        .targetHeight(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 14))
                        .targetWidth(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 24))
                        .build();
                    imageSource.displayImage(
                        ca.tagImageUrl,
                        image,
                        options,
                        null);
                }
            }
        }
    }

    /**
     * 返回状态栏在 marginTop 布局中所需的偏移量（px），用于设置 skipBox 等视图的顶部间距。
     * <p>
     * 全面屏：返回 AppUtil.getStatusBarHeight()，ANA-AN00 机型额外减 9dp。
     * 非全面屏：返回 6dp。
     */
    private static int getStatusBarOffset(Activity activity) {
        if (DeviceUtil.isFullScreenMode(activity)) {
            int statusBarH = AppUtil.getStatusBarHeight(activity);
            if ("ANA-AN00".equalsIgnoreCase(Build.MODEL)) {
                statusBarH -= CollectionUtils.dp2px(activity, 9);
            }
            return statusBarH;
        } else {
            return CollectionUtils.dp2px(activity, 6);
        }
    }

    /**
     * 设置目标视图的顶部外边距为状态栏偏移量。
     *
     * @param activity 当前 Activity
     * @param target   需要调整的视图（使用 ViewRecycler 设置 topMargin）
     */
    public static void applyStatusBarPadding(Activity activity, final View target) {
        ViewRecycler.setTopMargin(target, getStatusBarOffset(activity));
    }

    /**
     * 获取窗口 DecorView 的背景 Drawable。
     *
     * @param activity 当前屏幕 Activity
     */
    private static Drawable getWindowBackground(Activity activity) {
        // Each step of the chain is checked, so a missing window, decor view or background yields
        // null.
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null
            || activity.getWindow().getDecorView().getBackground() == null) {
            return null;
        }
        return activity.getWindow().getDecorView().getBackground();
    }

    /**
     * 判断广告是否具备外部跳转条件。
     *
     * @param ca 当前广告
     */
    public static boolean canJumpExternal(AdModel ca) {
        if (ca == null) {
            return false;
        }
        // Ads accepted by AdValidator.isValidAd never jump out.
        if (AdValidator.isValidAd(ca)) {
            return false;
        }
        String url = ca.dpRealLink;
        // A deep link that resolves to an installed activity returns false. A failure while
        // building or resolving the intent is printed, and the link and open type checks below
        // decide instead.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(
                    XmAdSdk.InstanceHolder.get().context.getPackageManager()) != null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ca.linkType == 16 || ca.getClickType() == 17) {
            return false;
        }
        // The remaining ads jump out only with openType 0 or 1 and a linkType other than 1.
        return (ca.openType == 1 || ca.openType == 0)
            && ca.linkType != 1;
    }

    /**
     * 按广告类型与跳过按钮状态判断是否属于可跳过类型。
     *
     * @param showStyle 广告类型
     * @param jumpSt 跳过按钮显示状态
     */
    private static boolean isSkippableType(int showStyle, int jumpSt) {
        // Styles 5, 6, 29 and 35 are skippable whatever jumpSt is. Any other style needs jumpSt 9
        // or 2 and must not be 38: style 38 with jumpSt 2 gives false, and style 10 with jumpSt 9
        // gives true.
        return showStyle == 5
            || showStyle == 6
            || showStyle == 29
            || showStyle == 35
            || ((jumpSt == 9 || jumpSt == 2)
                && showStyle != 38);
    }

    /**
     * 背景色动画：从半透明黑渐变到目标色。
     *
     * @param target      目标 TextView（跳过按钮）
     * @param tagColorStr 目标颜色字符串（可不含 #）；为空时使用 DEFAULT_TEXT_COLOR
     * @param withDelay   是否延迟 260ms 后开始动画
     */
    public static void animateTextColor(final TextView target, String tagColorStr, boolean withDelay) {
        if (target == null) {
            return;
        }
        String color;
        if (!TextUtils.isEmpty(tagColorStr)) {
            color = tagColorStr;
        } else {
            color = DEFAULT_TEXT_COLOR;
        }
        // Color.parseColor needs the leading hash, so colors written without it are prefixed.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        int bgColor = Color.parseColor(DEFAULT_BG_COLOR);
        setRoundBackground(target, bgColor, false);
        final int end = Color.parseColor(color);
        boolean noAlpha = false;
        // A seven-character #RRGGBB value carries no alpha, so every animated frame is drawn at
        // alpha 191. An #AARRGGBB value keeps its own alpha.
        if (color.length() == 7) {
            noAlpha = true;
        }
        final boolean finalNoAlpha = noAlpha;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), bgColor, end);
        animator.setDuration(700L);
        if (withDelay) {
            animator.setStartDelay(260L);
        }
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                int curColor = (int) va.getAnimatedValue();
                setRoundBackground(target, curColor, finalNoAlpha);
            }
        });
    }

    static void setRoundBackground(TextView view, int color, boolean hasAlpha) {
        if (view == null) {
            return;
        }
        // Null radii give square corners, so the shape draws as a plain filled rectangle.
        RoundRectShape round = new RoundRectShape(null, null, null);
        ShapeDrawable background = new ShapeDrawable(round);
        background.getPaint().setColor(color);
        if (hasAlpha) {
            // 255 * 0.75 truncates to 191, which overrides whatever alpha the color had.
            background.getPaint().setAlpha((int) (255 * 0.75F));
        }
        view.setBackgroundDrawable(background);
    }

    /**
     * 设置跳过按钮的文本与点击事件，并在 300ms 后播放出现动画。
     *
     * @param adView      clickableArea 为 2 时设置点击监听的根视图
     * @param skipBox     跳过按钮 TextView
     * @param clickEvent  根视图点击监听
     * @param jumpText    跳过文本（为空时用 ca.buttonText）
     */
    public static void bindTextAndClick(final ViewGroup adView, final TextView skipBox, final AdModel ca, final View.OnClickListener clickEvent, final String jumpText) {
        if (ca == null) {
            return;
        }
        // 整个根视图可点击
        if (ca.clickableAreaType == 2) {
            adView.setOnClickListener(clickEvent);
        }
        // The text is set now and again when the delayed task runs.
        if (skipBox != null) {
            if (TextUtils.isEmpty(jumpText)) {
                skipBox.setText(ca.buttonText);
            } else {
                skipBox.setText(jumpText);
            }
        }
        // After 300 ms on the UI thread, the skip box starts 60 dp below its place and slides up
        // to 0 over 240 ms. For interactiveType 3 the button color also animates, and its own 260
        // ms delay starts it about 560 ms after this call.
        TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (ca.interactiveType == 3) {
                    animateTextColor(skipBox, ca.buttonColor, true);
                }
                if (skipBox != null) {
                    if (TextUtils.isEmpty(jumpText)) {
                        skipBox.setText(ca.buttonText);
                    } else {
                        skipBox.setText(jumpText);
                    }
                    int offsetBottom = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 60);
                    skipBox.setTranslationY(offsetBottom);
                    skipBox.setVisibility(View.VISIBLE);
                    final ObjectAnimator skipAppear = ObjectAnimator.ofFloat(skipBox, "translationY", offsetBottom, 0);
                    skipAppear.setDuration(240);
                    skipAppear.start();
                    skipBox.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
    }

    /**
     * What the splash view hears from its flip area: a tap, a change of the flip state (1: a flip
     * was made, the countdown waits) and the finished flip (the ad's click).
     */
    public interface FlipCallback {
        void onTouchClick(MotionEvent motionEvent);

        void onFlipStateChanged(int state);

        void onFlipped();
    }

    /**
     * Gesture listener of the flip area: a swipe longer than distancePx (upwards only when
     * onlyUpFling; interactive type 14 also sideways) is a flip, a tap goes on as a touch click.
     */
    public static class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final AdModel ad;
        private final FlipCallback callback;
        private final boolean onlyUpFling;
        private final int flipDistance;
        private final View flipView;
        /**
         * Time of the last accepted flip; it starts at 0, so the first flip always passes the 500
         * ms check.
         */
        private long lastFlingTime;

        public FlipGestureListener(AdModel ad, FlipCallback callback, boolean onlyUpFling, int flipDistance, View flipView) {
            this.ad = ad;
            this.callback = callback;
            this.onlyUpFling = onlyUpFling;
            this.flipDistance = flipDistance;
            this.flipView = flipView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Taking the down is what lets the detector see the rest of the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling without both events is ignored.
            if (e1 == null || e2 == null) {
                return false;
            }
            float endY = e2.getY() < 0 ? 0 : e2.getY();
            // dy is positive for upward swipes because screen y grows downward; endY is clamped at
            // 0 when a move ends above the view.
            float dy = e1.getY() - endY;
            float dx = Math.abs(e1.getX() - e2.getX());
            boolean sideways = ad != null && ad.interactiveType == 14;
            boolean triggered = (onlyUpFling ? dy : Math.abs(dy)) > flipDistance || (sideways && dx > flipDistance);
            AdLogger.log("FlipAreaView : fling dy=" + CollectionUtils.px2dp(flipView.getContext(), dy) + "dp triggered=" + triggered);
            if (!triggered) {
                return false;
            }
            // A second flip within 500 ms is dropped.
            long now = System.currentTimeMillis();
            if (now - lastFlingTime < 500) {
                return false;
            }
            lastFlingTime = now;
            if (callback != null) {
                // The state change is reported before onFlipped, so the callback sees state 1
                // before it handles the flip.
                callback.onFlipStateChanged(1);
                callback.onFlipped();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (callback != null) {
                callback.onTouchClick(e);
            }
            return false;
        }
    }

    /**
     * Receiver for the flip area that createFlipAreaView builds. onSwipeProgress gets the largest
     * swipe so far in dp on each fling, onSwipeTriggered gets a swipe that passed both the
     * distance and 500 ms checks, and onTouchTap gets each single tap.
     */
    public interface SwipeCallback {
        void onSwipeTriggered();
        void onSwipeProgress(int distance);
        void onTouchTap(MotionEvent e);
    }
}
