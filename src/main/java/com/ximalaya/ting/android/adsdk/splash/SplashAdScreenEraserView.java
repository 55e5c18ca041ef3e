/*
 * Hosts the eraser mask and its hint views, inflated from a layout resource, and loops a hint
 * animation that slides the hint image diagonally and then fades it out. The first run starts 1.5
 * s after construction. Each run posts a message 750 ms later that restarts it, so runs follow
 * back to back while the attached flag holds. bindMaskListeners forwards the click listener, mode
 * and callback to the mask together with the hint views, which the mask hides on touch down.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

/**
 * 开屏橡皮擦
 */

public class SplashAdScreenEraserView extends RelativeLayout {

    public ImageView tipImage;
    public SplashAdScreenEraserMaskView maskView;
    public TextView tipText;
    private AnimatorSet animatorSet;
    /**
     * Message 1 is the restart signal posted by startTipAnimation; once detached, no new run
     * starts, so no further message is posted and the loop stops.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && attached) {
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                startTipAnimation();
            }
        }
    };
    /**
     * True from construction until the view is first detached from its window.
     */
    private boolean attached;

    public SplashAdScreenEraserView(Context context) {
        super(context);
        init();
    }

    public SplashAdScreenEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashAdScreenEraserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Writes into the mask's public fields; does nothing if the layout has no mask view.
     */
    public final void bindMaskListeners(View.OnClickListener clickListener, int interceptMode, SplashJumpCallback eraserCallback) {
        if (maskView != null) {
            maskView.clickListener = clickListener;
            maskView.tipImage = tipImage;
            maskView.tipText = tipText;
            maskView.interceptMode = interceptMode;
            maskView.eraserCallback = eraserCallback;
        }
    }

    private void init() {
        attached = true;
        View view = InflaterUtil.getInflater(LayoutInflater.from(getContext())).inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_splash_ad_screen_eraser"), this);

        tipImage = view.findViewById(ResourceUtil.getId(getContext(), "splash_screen_eraser_tip"));
        // The hint views are made non-clickable so they do not consume touches meant for the mask.
        tipImage.setClickable(false);

        tipText = view.findViewById(ResourceUtil.getId(getContext(), "splash_screen_eraser_tip_text"));
        tipText.setClickable(false);

        maskView = view.findViewById(ResourceUtil.getId(getContext(), "splash_screen_eraser_mask"));
        // Only the first run waits 1.5 s; later runs come from the handler loop.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startTipAnimation();
            }
        }, 1500);

    }

    private void startTipAnimation() {
        if (tipImage == null) {
            return;
        }
        // Built once and reused, so every run replays the same animators.
        if (animatorSet == null) {
            // translationX goes from -150 to 150 while translationY goes from 60 to -60, so the
            // image moves from lower left to upper right.
            ObjectAnimator alongX = ObjectAnimator.ofFloat(tipImage, "translationX", -150, 150); //水平移动
            //竖直方向移动
            ObjectAnimator alongY = ObjectAnimator.ofFloat(tipImage, "translationY", 60, -60);

            //同时执行上述两个方向的移动动画，执行时间为650毫秒
            AnimatorSet animatorSetTogether = new AnimatorSet();  //动画集合
            animatorSetTogether.playTogether(alongX, alongY); //同时执行
            animatorSetTogether.setDuration(650);

            ObjectAnimator ivPaperAction = ObjectAnimator.ofFloat(tipImage, "alpha", 1f, 0f);
            ivPaperAction.setDuration(100);

            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorSetTogether, ivPaperAction);
        }
        // The previous run left alpha at 0, so it is reset before replaying.
        tipImage.setAlpha(1f);
        animatorSet.start();
        Message message = new Message();
        message.what = 1;
        // 750 ms equals 650 ms of movement plus 100 ms of fade, so the next run starts as this one
        // ends.
        handler.sendMessageDelayed(message, 750);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the restart loop when its next message arrives.
        attached = false;
    }
}
