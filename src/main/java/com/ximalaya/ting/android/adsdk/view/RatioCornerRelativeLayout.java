/*
 * Forces a RelativeLayout to a width-to-height ratio, taken from an XML attribute or from
 * setRatio, by deriving one side from the other in onMeasure before RelativeLayout measures the
 * children. A ratio of 0 or missing layout params leaves measuring unchanged.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

/**
 * 根据宽高比例{@link #ratio}动态调整宽高。
 * 当布局宽或者高设置为 wrap_content时，没设置属性或者设置成0，表示不能根据一边的大小推断另外一边
 */

public class RatioCornerRelativeLayout extends RelativeLayout {
    private float ratio = 0;

    public RatioCornerRelativeLayout(Context context) {
        super(context);
    }

    public RatioCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "RatioCornerRelativeLayout"), defStyleAttr, 0);
        ratio = ta.getFloat(ResourceUtil.getStyleableIndex(context, "RatioCornerRelativeLayout_layout_ratio"), 0);
        ta.recycle();
    }

    public RatioCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Skips the layout pass when the value is unchanged; otherwise requestLayout makes onMeasure
     * run again with the new ratio.
     */
    public void setRatio(float ratio) {
        if (this.ratio == ratio) return;
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                int resultWidthMeasureSpec = widthMeasureSpec;
                int resultHeightMeasureSpec = heightMeasureSpec;
                // height >= MATCH_PARENT (-1) covers match_parent and any fixed size, excluding
                // only wrap_content (-2); in every other case the height is derived from the
                // width.
                boolean onlyHeight = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        && layoutParams.height >= ViewGroup.LayoutParams.MATCH_PARENT;
                if (onlyHeight) {
                    // Example: a height of 300 with ratio 16/9 gives an exact width of (int) 533.3
                    // = 533; in the else branch a width of 1080 gives a height of 607.
                    int resultWidth = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio);
                    resultWidthMeasureSpec = MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY);
                } else {
                    int resultHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
                    resultHeightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY);
                }
                super.onMeasure(resultWidthMeasureSpec, resultHeightMeasureSpec);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
