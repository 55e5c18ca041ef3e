package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * "Tap to go to another app / page" hint: a rounded bar near the bottom of the splash with the
 * ad's guidance text; a tap on it is the ad's click.
 */
public class SplashAdHintGotoOtherAppView extends FrameLayout {
    public HintBgListener hintBgListener;
    private final TextView hintView;

    public SplashAdHintGotoOtherAppView(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(16);
        hintView.setGravity(Gravity.CENTER);
        int padH = CollectionUtils.dp2px(context, 24);
        int padV = CollectionUtils.dp2px(context, 12);
        hintView.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setStroke(CollectionUtils.dp2px(context, 1), Color.parseColor("#99ffffff"));
        bg.setCornerRadius(CollectionUtils.dp2px(context, 30));
        hintView.setBackground(bg);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The hint shows when the ad has a guidance text to show. */
    public static boolean canShowHint(AdModel ad) {
        return ad != null && !TextUtils.isEmpty(hintTextOf(ad));
    }

    public static boolean canShow(AdModel ad) {
        return canShowHint(ad);
    }

    public static boolean isShowable(AdModel ad) {
        return canShowHint(ad);
    }

    private static String hintTextOf(AdModel ad) {
        if (!TextUtils.isEmpty(ad.hintContent)) {
            return ad.hintContent;
        }
        return ad.guidanceText;
    }

    public void bindData(int hintType, AdModel ad) {
        String text = ad != null ? hintTextOf(ad) : null;
        hintView.setText(TextUtils.isEmpty(text) ? "\u70b9\u51fb\u8df3\u8f6c\u81f3\u7b2c\u4e09\u65b9\u9875\u9762" : text);
        if (hintBgListener != null) {
            hintBgListener.onHintBgShown();
        }
    }

    /** Bottom centre, above the logo strip when the splash has one. */
    public RelativeLayout.LayoutParams createLayoutParams(AdModel ad, boolean hasLogo) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = CollectionUtils.dp2px(getContext(), hasLogo ? 117 : 32);
        return params;
    }

    public void setViewClickAction(View.OnClickListener listener) {
        hintView.setOnClickListener(listener);
    }

    /** Replaces the text (e.g. after an intercepted click); empty text keeps the current one. */
    public void updateHintText(String text, boolean animate) {
        if (!TextUtils.isEmpty(text)) {
            hintView.setText(text);
        }
    }

    /** Fades the hint's background to the given colour; a colour that does not parse keeps it. */
    public void changeColor(String color) {
        try {
            SplashViewUtils.animateTextColor(hintView, color, false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface HintBgListener {
        void onHintBgShown();
    }
}
