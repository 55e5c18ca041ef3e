/*
 * Extends RecyclerView and measures every child by giving it an effectively unlimited maximum
 * height, so the list takes its full content height instead of scrolling within a bounded one. The
 * setter just keeps a reference to a ViewGroup supplied by the caller.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewCanDisallowIntercept extends RecyclerView {

    private ViewGroup mDisallowInterceptTouchEventView;

    public RecyclerViewCanDisallowIntercept(Context context) {
        super(context);
    }

    public RecyclerViewCanDisallowIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewCanDisallowIntercept(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisallowInterceptTouchEventView(ViewGroup disallowIntercepyView) {
        this.mDisallowInterceptTouchEventView = disallowIntercepyView;
    }

    // measure with an effectively unbounded height so all items are laid out
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // so the size must fit in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}
