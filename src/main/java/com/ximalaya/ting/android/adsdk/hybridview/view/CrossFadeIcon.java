/*
 * Stacks two ImageViews in a frame and cross-fades them by a percentage, so that the top, high
 * layer's alpha rises as the bottom, low layer's falls. Icons and a low-layer background can come
 * from XML attributes, which are resolved by name through StyleableResolver, or from resource ids
 * set later. Each drawable is mutated before its alpha is changed.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CrossFadeIcon
        extends FrameLayout {
    /**
     * Stores the value as given and redraws nothing. The new value takes effect only when an icon
     * is next set through setLowLayerIconResId or setHighLayerIconResId, since those read
     * fadePercent.
     */
    public void setmFadePercent(int fadePercent) {
        this.fadePercent = fadePercent;
    }

    protected Drawable lowLayerIcon, highLayerIcon;
    protected Drawable lowLayerBackground;
    protected ImageView lowLayerView, highLayerView;

    /**
     * At 0 only the low layer shows; at 100 only the high layer shows.
     */
    protected int fadePercent = 0;

    public CrossFadeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CrossFadeIcon(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The low layer is added first, so the high layer, added second, is drawn on top of it.
        lowLayerView = new ImageView(context);

        lowLayerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        lowLayerView.setLayoutParams(params);
        addView(lowLayerView);

        highLayerView = new ImageView(context);
        highLayerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams params_c = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params_c.gravity = Gravity.CENTER;
        highLayerView.setLayoutParams(params_c);
        addView(highLayerView);
        // The high layer stays hidden until an alpha is first given to it, which setHighLayerAlpha
        // does by making it visible.
        highLayerView.setVisibility(GONE);
        // Attributes are read only at run time, not in the layout editor.
        if (attrs != null && !isInEditMode()) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableResolver.getStyleableArray(getContext(), "CrossFadeIcon"));
            final int lowIcon = a.getResourceId(StyleableResolver.getStyleableId(getContext(), "CrossFadeIcon_lowLayerIcon"), -1);
            final int highIcon = a.getResourceId(StyleableResolver.getStyleableId(getContext(), "CrossFadeIcon_highLayerIcon"), -1);
            final int lowIconBackground = a.getResourceId(StyleableResolver.getStyleableId(getContext(), "CrossFadeIcon_lowLayerBackground"), -1);
            // -1 is the default passed to getResourceId, so it marks an attribute that was not
            // set.
            if (lowIcon != -1) {
                // mutate lets this icon's alpha change without affecting other drawables loaded
                // from the same resource.
                lowLayerIcon = context.getResources().getDrawable(lowIcon).mutate();
                lowLayerIcon.setAlpha(255);
                lowLayerView.setImageDrawable(lowLayerIcon);
            }
            if (highIcon != -1) {
                highLayerIcon = context.getResources().getDrawable(highIcon).mutate();
                // The high icon starts fully transparent, but the call also makes its view
                // visible.
                setHighLayerAlpha(0);
                highLayerView.setImageDrawable(highLayerIcon);
            }
            if (lowIconBackground != -1) {
                lowLayerBackground = context.getResources().getDrawable(lowIconBackground).mutate();
                lowLayerBackground.setAlpha(255);
                lowLayerView.setBackgroundDrawable(lowLayerBackground);
            }
            a.recycle();
        }
    }


    public void setCrossFadePercentage(int percentage) {
        // Clamped to the range 0 to 100: 150 becomes 100 and -5 becomes 0.
        fadePercent = Math.max(0, Math.min(percentage, 100));
        final int alpha = getLowLayerAlpha();
        if (lowLayerIcon != null) {
            lowLayerIcon.setAlpha(alpha);
            lowLayerView.setImageDrawable(lowLayerIcon);
            lowLayerView.invalidate();
        }
        if (lowLayerBackground != null) {
            lowLayerBackground.setAlpha(alpha);
            lowLayerView.setBackgroundDrawable(lowLayerBackground);
        }
        if (highLayerIcon != null) {
            // The high alpha is 255 minus the low alpha, so the two always add up to 255.
            setHighLayerAlpha(255 - alpha);
        }
    }

    private void setHighLayerAlpha(int alpha) {
        highLayerView.setVisibility(VISIBLE);
        highLayerIcon.setAlpha(alpha);
        highLayerView.setImageDrawable(highLayerIcon);
        highLayerView.invalidate();
        lowLayerView.invalidate();
    }

    private void refreshHighLayerAlpha() {
        setHighLayerAlpha(getHighLayerAlpha());
    }

    public void setLowLayerIconResId(int res) {
        lowLayerIcon = getContext().getResources().getDrawable(res).mutate();
        lowLayerIcon.setAlpha(getLowLayerAlpha());
        lowLayerView.setImageDrawable(lowLayerIcon);
        lowLayerView.invalidate();
    }

    public void setLowLayerIconBackground(int resId) {
        lowLayerBackground = getContext().getResources().getDrawable(resId).mutate();
        lowLayerBackground.setAlpha(255);
        lowLayerView.setBackgroundDrawable(lowLayerBackground);
    }

    private void clearLowLayerBackground() {
        lowLayerBackground = null;
        lowLayerView.setBackgroundColor(Color.parseColor("#00ffffff"));
        lowLayerView.invalidate();
    }

    public void setHighLayerIconResId(int res) {
        highLayerIcon = getContext().getResources().getDrawable(res).mutate();
        refreshHighLayerAlpha();
    }

    private int getHighLayerAlpha() {
        // For example, 50 gives (int)(0.5 × 255) = 127 for the high layer, and getLowLayerAlpha
        // then gives 255 − 127 = 128.
        final int alpha = (int) (fadePercent / 100F * 255);
        return Math.max(0, Math.min(alpha, 255));
    }

    protected int getLowLayerAlpha() {
        return 255 - getHighLayerAlpha();
    }
}
