/*
 * Measures a RelativeLayout against ratios read from XML attributes. One path derives the missing
 * side from initRatio; the other keeps the width-to-height ratio between minRatio and maxRatio by
 * forcing an exact height and rewriting children's layout params. The two paths never both apply:
 * the first needs one side wrap_content and the other match_parent, the second needs width
 * match_parent and height not wrap_content. Whatever specs result go to RelativeLayout.onMeasure
 * for the actual child layout.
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
 * 宽高比根据可用空间灵活变化的容器
 * <para>
 * 指定初始比例{@link #initRatio}时，宽为wrap_content、高为match_parent则按比例计算宽；宽为match_parent、高为wrap_content则按比例计算高
 * <para>
 * 指定最小的宽高比{@link #minRatio}，比如1080*530=203.7% ，宽高比小于该值时按该比例缩小高度，并给子控件设置负的上下边距
 * <para>
 * 若指定最大的宽高比{@link #maxRatio}，比如1080*900=120% ，宽高比大于该值时按该比例增大高度
 * <para>
 */

public class FlexibleRatioRelativeLayout extends RelativeLayout {
    /**
     * A value of 0 disables each ratio; the one-argument constructor leaves all three at 0, so
     * measuring then passes the incoming specs straight through.
     */
    private float initRatio = 0;
    private float minRatio = 0;
    private float maxRatio = 0;

    public FlexibleRatioRelativeLayout(Context context) {
        super(context);
    }

    public FlexibleRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable array and indices are resolved by name through ResourceUtil at runtime;
        // each missing attribute falls back to 0.
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "FlexibleRatioRelativeLayout"), defStyleAttr, 0);
        initRatio = ta.getFloat(ResourceUtil.getStyleableIndex(context, "FlexibleRatioRelativeLayout_layout_init_ratio"), 0);
        minRatio = ta.getFloat(ResourceUtil.getStyleableIndex(context, "FlexibleRatioRelativeLayout_layout_min_ratio"), 0);
        maxRatio = ta.getFloat(ResourceUtil.getStyleableIndex(context, "FlexibleRatioRelativeLayout_layout_max_ratio"), 0);
        ta.recycle();
    }

    public FlexibleRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // 如果指定了初始宽高比例，那么就需要根据比例调整最终测量的宽高。
        int resultWidthMeasureSpec = widthMeasureSpec;
        int resultHeightMeasureSpec = heightMeasureSpec;

        if (initRatio != 0 && layoutParams != null) {
            // 是否只设置高度，通过比例计算宽度然后设置
            boolean onlyHeight = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT;
            if (onlyHeight) {
                // Example: a height spec of 400 with initRatio 1.5 gives an exact width of 600.
                int resultWidth = (int) (MeasureSpec.getSize(heightMeasureSpec) * initRatio);
                resultWidthMeasureSpec = MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY);
            }
            // 是否只设置宽度，通过比例计算高度然后设置
            boolean onlyWidth = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                    && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
            if (onlyWidth) {
                // Example: a width spec of 1080 with initRatio 2 gives an exact height of 540.
                int resultHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / initRatio);
                resultHeightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY);
            }
        }

        // 根据最小、最大宽高比调整高度
        if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Sizes come from the incoming specs, not from any spec rewritten above; the
            // heightSize > 0 checks guard the division, so a zero height size skips both clamps.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (minRatio > 0 && heightSize > 0) {
                float ratio = 1.0F * widthSize / heightSize;
                if (ratio < minRatio) {
                    // Example: 1080 x 600 gives ratio 1.8; with minRatio 2.037 the height becomes
                    // 1080 / 2.037 ≈ 530.2, the offset (600 - 530.2) / 2 ≈ 34.9, and each child
                    // gets top and bottom margins of (int) -34.9 = -34.
                    float scaleHeight = widthSize / minRatio;
                    float marginOffset = (heightSize - scaleHeight) / 2;
                    float topMargin = 0 - marginOffset;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // The cast requires every child to carry RelativeLayout.LayoutParams, as
                        // children added to this layout normally do.
                        RelativeLayout.LayoutParams childLayoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        childLayoutParams.topMargin = childLayoutParams.bottomMargin = (int) topMargin;
                        child.setLayoutParams(childLayoutParams);
                    }
                    resultHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) scaleHeight, MeasureSpec.EXACTLY);
                }
            }
            if (maxRatio > 0 && heightSize > 0) {
                float ratio = 1.0F * widthSize / heightSize;
                if (ratio > maxRatio) {
                    // Example: 1080 x 800 gives ratio 1.35; with maxRatio 1.2 the container height
                    // and each child's height become 1080 / 1.2 = 900.
                    float scaleHeight = widthSize / maxRatio;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        RelativeLayout.LayoutParams childLayoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        childLayoutParams.height = (int) scaleHeight;
                        child.setLayoutParams(childLayoutParams);
                    }
                    resultHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) scaleHeight, MeasureSpec.EXACTLY);
                }
            }
        }

        // 宽高最终取值
        super.onMeasure(resultWidthMeasureSpec, resultHeightMeasureSpec);
    }
}
