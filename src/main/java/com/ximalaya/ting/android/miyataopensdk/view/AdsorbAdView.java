/*
 * Shows a floating ad: a large highlight image slides in, shrinks away and leaves a small floating
 * picture with a close button that reacts to list scrolling. setMainHighLight loads both images,
 * wires clicks to jumpUrl plus a click trace, and starts the chain showHighLight, scaleHighLight,
 * showAnimator(false), each started from the previous one's end. Afterwards onScrollStateChanged
 * drives scrollBeginAnimation and scrollEndAnimation through mRunnable, sharing lastScrollState,
 * lastIsScrolling and the two stored animators.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;

/**吸附广告view
 */
public class AdsorbAdView extends FrameLayout {
    Context context;

    public AdsorbAdView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdsorbAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdsorbAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    FrameLayout flFloat;
    ImageView ivHighLight, ivFloatPic, adClose;

    private void init() {
        // Inflating with a null parent drops the XML root's layout attributes, so addView gives
        // the root FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_adsorb_ad, null);
        flFloat = view.findViewById(R.id.fl_float);
        ivHighLight = view.findViewById(R.id.iv_highLight);
        ivFloatPic = view.findViewById(R.id.iv_floatPic);
        adClose = view.findViewById(R.id.ad_close);
        // Closing hides only flFloat; since onScrollStateChanged returns early while flFloat is
        // GONE, no scroll animation runs after that.
        adClose.setOnClickListener(v -> flFloat.setVisibility(GONE));
        addView(view);
    }


    public void setMainHighLight(BaseFragment2 fragment, DirectCustomerAd.MainHighLight mainHighLight) {
        // Both image URLs must be non-empty; otherwise nothing loads, no click is wired and the
        // show sequence never starts.
        if (!TextUtils.isEmpty(mainHighLight.getFloatPicUrl()) && !TextUtils.isEmpty(mainHighLight.getHighLightUrl())) {
            ImageLoader.getInstance(context).loadImage(ivFloatPic, mainHighLight.getFloatPicUrl(), -1);
            ImageLoader.getInstance(context).loadImage(ivHighLight, mainHighLight.getHighLightUrl(), -1);
            // Both images open the same target; only the trace click id differs, 37516 for the
            // highlight and 37514 for the floating picture.
            ivHighLight.setOnClickListener(v -> {
                jumpUrl(fragment, mainHighLight);
                new TraceBuilder()
                        .click(37516)
                        .addParam("currPage", "homePage")
                        .addParam("type", "直客")
                        .addParam("isAd", "true")
                        .send();
            });
            ivFloatPic.setOnClickListener(v -> {
                jumpUrl(fragment, mainHighLight);
                new TraceBuilder()
                        .click(37514)
                        .addParam("currPage", "homePage")
                        .addParam("type", "直客")
                        .addParam("isAd", "true")
                        .send();
            });
            showHighLight();
        }
    }

    private void jumpUrl(BaseFragment2 fragment, DirectCustomerAd.MainHighLight mainHighLight) {
        if (!TextUtils.isEmpty(mainHighLight.getDirectUrl())) {
            // Example: a value of the form a?open_ui_sdk_scheme=b splits into a? and b, and b is
            // opened; with the marker but no equals sign the split gives one piece and nothing
            // opens.
            if (mainHighLight.getDirectUrl().contains("open_ui_sdk_scheme")) {
                String[] schemeStr = mainHighLight.getDirectUrl().split("open_ui_sdk_scheme=");
                if (schemeStr.length > 1) {
                    AppJumpUtil.openUri(context, schemeStr[1]);
                }
            } else {
                // A value starting with // gets http: in front before the hybrid page opens; any
                // other value is passed as is.
                if (mainHighLight.getDirectUrl().startsWith("//")) {
                    fragment.startFragment(NativeHybridFragment.newInstance("http:" + mainHighLight.getDirectUrl()));
                } else {
                    fragment.startFragment(NativeHybridFragment.newInstance(mainHighLight.getDirectUrl()));
                }
            }
        }
    }

    private boolean isShowHighLight;

    /**
     * 展示
     */
    public void showHighLight() {
        // The flag limits the animation chain and its two exposure traces to one run per view,
        // even if setMainHighLight is called again.
        if (isShowHighLight) return;
        isShowHighLight = true;
        // The highlight rises from 140dp below its place while fading in over 1800ms; its end
        // hands over to scaleHighLight.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivHighLight, "translationY", new float[]{DisplayUtil.dp2px(context, 140), 0});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivHighLight, "alpha", new float[]{0, 1.0f});
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2);
        animatorSet1.setDuration(1800);
        animatorSet1.start();
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scaleHighLight();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        new TraceBuilder()
                .setMetaId(37517)
                .setEventName("slipPage")
                .addParam("currPage", "homePage")
                .addParam("exploreType", "1")
                .addParam("type", "直客")
                .addParam("isAd", "true")
                .send();
        new TraceBuilder()
                .setMetaId(37515)
                .setEventName("slipPage")
                .addParam("currPage", "homePage")
                .addParam("exploreType", "1")
                .addParam("type", "直客")
                .addParam("isAd", "true")
                .send();

    }

    /**
     * 缩小高亮图
     */
    public void scaleHighLight() {
        // After an 1800ms hold the highlight moves 150dp right and shrinks to zero scale over
        // 1000ms; on end it is hidden and flFloat is shown for its entrance.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivHighLight, "translationX", new float[]{0, DisplayUtil.dp2px(context, 150)});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivHighLight, "scaleX", new float[]{1.0f, 0});
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ivHighLight, "scaleY", new float[]{1.0f, 0});

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(1000);
        animatorSet1.setStartDelay(1800);
        animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet1.start();
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ivHighLight.setVisibility(GONE);
                flFloat.setVisibility(VISIBLE);
                showAnimator(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 展示（吸引眼球）
     */
    public void showAnimator(boolean isDoScrollAttractAttentionAnim) {
        // Entrance: flFloat rises 70dp while fading in, and the close button appears once it ends.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(flFloat, "translationY", new float[]{DisplayUtil.dp2px(getContext(), 70), 0});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(flFloat, "alpha", new float[]{0, 1.0f});

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adClose.setVisibility(VISIBLE);
            }
        });

        AnimatorSet animatorSet2 = new AnimatorSet();

        // The keyframes wobble the picture 10 degrees each way twice in 800ms; rotationY then
        // flips it to -90 and 90 and back over 500ms after a 300ms delay.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivFloatPic, "rotation", 0, -10, 0, 10, 0, -10, 0, 10, 0);
        rotation.setDuration(800);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(ivFloatPic, "rotationY", 0, -90, 0, 90, 0);
        rotationY.setStartDelay(300);
        rotationY.setDuration(500);
        float scale = 16000;
        // A camera distance of density times 16000 keeps the rotationY flip from looking strongly
        // stretched by perspective.
        ivFloatPic.setCameraDistance(getResources().getDisplayMetrics().density * scale);
        // With false the entrance, wobble and flip play in order; with true only wobble and flip
        // play and the close button is hidden, which this method does not undo.
        if (!isDoScrollAttractAttentionAnim) {
            animatorSet2.playSequentially(animatorSet1, rotation, rotationY);
        } else {
            animatorSet2.playSequentially(rotation, rotationY);
        }
        if (isDoScrollAttractAttentionAnim) {
            adClose.setVisibility(GONE);
        }
        animatorSet2.start();
    }

    /**
     * Reads lastScrollState when it runs, not when posted, so a delayed run after the state went
     * back to touch scrolling calls scrollBeginAnimation, whose guard then makes it a no-op.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastScrollState == SCROLL_STATE_IDLE) {
                scrollEndAnimation();
            } else if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollBeginAnimation();
            }
        }
    };
    /**
     * Starts at 0, equal to SCROLL_STATE_IDLE, so an idle report before any touch scroll is
     * ignored as unchanged.
     */
    private int lastScrollState;
    /**
     * Callers pass these values to onScrollStateChanged; any other value is stored but starts
     * nothing.
     */
    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;
    private boolean lastIsScrolling;//当前是否正在滚动

    /**
     * 滚动开始动画
     */
    private AnimatorSet scrollBeginAnimator;

    private void scrollBeginAnimation() {
        // This guard pairs with the one in scrollEndAnimation so begin and end alternate and
        // repeated begins do nothing.
        if (lastIsScrolling) return;
        lastIsScrolling = true;
        // Both sets are cancelled first so they do not fight over translationX and rotation;
        // cancelling the end set runs its end listener, briefly showing adClose before this set's
        // start listener hides it.
        cancelAnimator(scrollEndAnimator);
        cancelAnimator(scrollBeginAnimator);

        // Offsets left by an unfinished entrance or flip are reset to 0 so the tilt starts from a
        // known pose.
        this.flFloat.setTranslationY(0);
        this.ivFloatPic.setRotationY(0);
        this.setTranslationX(0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.ivFloatPic, "rotation", 0f, -30f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.ivFloatPic, "alpha", 1f, 0.6f);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(rotation, alpha);
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (adClose != null) {
                    adClose.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The whole view slides 56dp right only after the tilt and fade finish.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", 0, DisplayUtil.dp2px(getContext(), 56));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorSet2, translationX);
        animatorSet.start();
        scrollBeginAnimator = animatorSet;
    }

    /**
     * 滚动结束动画
     */
    private AnimatorSet scrollEndAnimator;

    private void scrollEndAnimation() {
        if (!lastIsScrolling) return;
        lastIsScrolling = false;
        cancelAnimator(scrollBeginAnimator);
        cancelAnimator(scrollEndAnimator);
        flFloat.setTranslationY(0);
        ivFloatPic.setRotationY(0);
        this.setTranslationX(DisplayUtil.dp2px(getContext(), 46));

        // Fade back to full alpha and slide from 56dp to 0 run together, then the picture turns
        // from -30 back to 0, reversing scrollBeginAnimation.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.ivFloatPic, "alpha", 0.6f, 1f);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", DisplayUtil.dp2px(getContext(), 56), 0);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(alpha, translationX);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.ivFloatPic, "rotation", -30, 0);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(animatorSet1, rotation);
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The close button returns only at the end, matching its hiding when a scroll
                // begins.
                adClose.setVisibility(VISIBLE);
            }
        });

        animatorSet2.start();
        scrollEndAnimator = animatorSet2;
    }

    /**
     * 滚动状态改变
     */
    public void onScrollStateChanged(int newState) {
        if (lastScrollState == newState || flFloat.getVisibility() == GONE) return;
        lastScrollState = newState;
        if (newState == SCROLL_STATE_IDLE) {
            // Any pending run is removed before posting, so the view comes back only after 1000ms
            // of unbroken idle; touch scrolling reacts at once.
            UiThreadUtils.cancelTask(mRunnable);
            UiThreadUtils.postDelayed2(mRunnable, 1000);
        } else if (newState == SCROLL_STATE_TOUCH_SCROLL) {
            mRunnable.run();
        }
    }

    private void cancelAnimator(Animator animator) {
        // Null is accepted for before any scroll animation has run, and only a running set is
        // cancelled.
        if (animator == null) return;

        if (animator.isRunning()) {
            animator.cancel();
        }
    }

}
