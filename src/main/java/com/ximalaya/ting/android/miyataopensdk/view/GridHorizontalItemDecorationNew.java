/*
 * Spaces items in a RecyclerView grid by setting left, right, top and bottom offsets chosen by
 * each item's column.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridHorizontalItemDecorationNew extends RecyclerView.ItemDecoration {
    private final int mPerItemSpaceTotalWidth;
    private final int mSpanCount;
    private final int mVerticalSpacing;
    private final int mHorizontalMargin;

    public GridHorizontalItemDecorationNew(int spanCount,int mPerItemSpaceTotalWidth, int mHorizontalMargin, int verticalSpacing) {
        this.mPerItemSpaceTotalWidth = mPerItemSpaceTotalWidth;
        mSpanCount = spanCount;
        mVerticalSpacing = verticalSpacing;
        this.mHorizontalMargin = mHorizontalMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //top,bottom的值决定了上下相邻item之间的间距
        // left & right决定左右相邻item之间的间距
        int position = parent.getChildAdapterPosition(view);
        // Column is the adapter position modulo the span count. Example: spanCount 3, total 20,
        // margin 12 gives column 0 left 12 right 8, column 2 left 8 right 12, and column 1 10 on
        // each side.
        int column = position % mSpanCount;
        int midWidth = mPerItemSpaceTotalWidth / 2;
        // With spanCount 1 every item takes this first branch.
        if (column == 0) {
            //第一个
            outRect.left = mHorizontalMargin;
            outRect.right = mPerItemSpaceTotalWidth - mHorizontalMargin;
        } else if (column == mSpanCount - 1) {
            //最后一个
            outRect.left = mPerItemSpaceTotalWidth - mHorizontalMargin;
            outRect.right = mHorizontalMargin;

        }else{
            outRect.left = midWidth;
            outRect.right = midWidth ;
        }
        // Half the vertical spacing goes on each side so adjacent rows add up to the full value;
        // an odd value loses a pixel, so 15 gives 7 and 7.
        outRect.top =   mVerticalSpacing/2;
        outRect.bottom =  mVerticalSpacing/2;
    }
}
