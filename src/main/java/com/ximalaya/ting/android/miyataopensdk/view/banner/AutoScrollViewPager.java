/*
 * Shows items from an ILoopPagerAdapter in a ViewPager that seems to loop without end and can
 * advance by itself. With two or more items, the inner LiveImageAdapter reports a fixed 300 pages
 * and maps each page index to a data index by modulo. It then asks the ILoopPagerAdapter for
 * views, binding, recycling and the current view. The ILoopPagerAdapter calls onChanged with new
 * data, which refreshes the pages, jumps to a middle page showing data index 0 and restarts
 * auto-scroll. Auto-scroll is a Runnable posted on a main-looper Handler; touches, attach and
 * detach stop or restart it, and the idle-state listener moves the pager back to the middle when
 * it settles on page 0 or the last page.
 */
package com.ximalaya.ting.android.miyataopensdk.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.FixedSpeedScroller;

import java.util.List;

/**
 * 一个无限循环、可自动滚动的ViewPager
 */
public class AutoScrollViewPager extends ViewPagerInScroll implements ILoopPagerAdapter.DataChangeListener<AutoScrollViewPager.IViewPagerItem> {
    private final String TAG = "AutoScrollViewPager";
    private ILoopPagerAdapter mILoopPagerAdapter;

    LoopViewPagerItemCLickListener mPagerItemCLickListener;
    /**
     * Page count reported when there are two or more items; the modulo mapping turns it into
     * repeated passes over the real data.
     */
    private static final int FAKE_ITEM_SIZE = 300;
    /**
     * 自动滚动时间间隔3s
     */
    private static final int SWAP_FOCUS_INTERNAL = 3000;

    /**
     * 切换焦点image的时间
     */
    private int mSwapDuration = SWAP_FOCUS_INTERNAL;
    /**
     * 是否需要自动向后滚动
     */
    private boolean mEnableAutoScroll = false;
    /**
     * 用于收发信息，切换焦点图片
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 自动滚动的任务
     */
    private final Runnable mSwapFocusImagesTask = new Runnable() {

        // Posted by startSwapViewPager; each run reposts itself at the end, so one pending copy
        // keeps the cycle going.
        @Override
        public void run() {
            //保证只发一条消息
            stopSwapViewPager();

            if (!ViewCompat.isAttachedToWindow(AutoScrollViewPager.this)) {
                return;
            }

            // Returning here does not repost, so the cycle stays stopped until a touch release,
            // attach or onChanged calls startSwapViewPager again.
            if (mViewPagerAdapter == null || getDataSize() <= 1 || mIsFocusTouch) {
                return;
            }
            mFocusIndex++;
            if (mFocusIndex >= mViewPagerAdapter.getCount()) {
                // Past the last fake page the pager goes to page 0; once the scroll settles,
                // onPageScrollStateChanged moves it from page 0 to the middle.
                setCurrentItem(0);
            } else {
                setCurrentItem(mFocusIndex);
            }

            //重新添加消息
            startSwapViewPager();
        }

    };
    private LiveImageAdapter mViewPagerAdapter;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setEnableAutoScroll(boolean enableAutoScroll){
        mEnableAutoScroll = enableAutoScroll;
    }

    public void setSwapDuration(int time){
        mSwapDuration = time;
    }

    /**
     * 3D 样式：左右页露出在内边距里，且缩小显示
     */
    public void setIs3DPage(boolean is3DPage) {
        setClipToPadding(!is3DPage);
        // Scale is 1 for the centred page and shrinks linearly to 0.9 at one page away, e.g. 0.95
        // at position 0.5; clipping is off so neighbours draw in the padding.
        setPageTransformer(false, !is3DPage ? null : (page, position) ->
                page.setScaleY(1f - 0.1f * Math.min(1f, Math.abs(position))));
    }

    /**
     * 获取ViewPager中的页面数量，多于一条数据时为循环用的固定数量
     */
    private int getRealSize(){
        // E.g. 0 items gives 0 pages, 1 item gives 1 page with no looping, and 5 items give 300
        // pages.
        int result = 0;
        if (mILoopPagerAdapter != null){
            if (getDataSize() == 0) {
                result = 0;
            }else if (getDataSize() == 1){
                result = 1;
            }else {
                result = FAKE_ITEM_SIZE;
            }
        }
        return result;
    }

    /**
     * 开启自动向后滚动
     */
    public void startSwapViewPager() {
        // Start and stop are no-ops while auto-scroll is disabled, so setEnableAutoScroll(true)
        // must come first.
        if (!mEnableAutoScroll) return;

        // Removing any pending task first keeps at most one task queued, however often this is
        // called.
        mHandler.removeCallbacks(mSwapFocusImagesTask);
        if (getDataSize() <= 1) {
            return;
        }
        mHandler.postDelayed(mSwapFocusImagesTask, mSwapDuration);
    }

    @Override
    public void onChanged(List<IViewPagerItem> newData) {
       if (mViewPagerAdapter != null){
           mViewPagerAdapter.notifyDataSetChanged();
       }
       if (CommonUtils.isEmpty(newData)){
           return;
       }

        if (getDataSize() > 1) {
            // Rounds the middle down to a multiple of the data size so the first visible item is
            // data index 0, e.g. 4 items: 150 - 150 % 4 = 148.
            int middle = getRealSize() / 2;
            middle -= middle % getDataSize();
            setCurrentItem(middle, false);
        } else if (getDataSize() == 1) {
            setCurrentItem(0, false);
        }
        startSwapViewPager();
    }

    /**
     * 当图片被触摸的时候，停止自动滚动
     */
    private boolean mIsFocusTouch;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A finger on the pager pauses auto-scroll and blocks the timer task until
                // release.
                mIsFocusTouch = true;
                stopSwapViewPager();
                int[] location = new int[2];
                getLocationOnScreen(location);
                // Accepted raw x spans from one view width left of the view's left edge to its
                // right edge, e.g. a 300px view at x=100 accepts -200 to 400.
                int left = location[0] - getMeasuredWidth();
                int right = left + getMeasuredWidth() * 2;

                float x = event.getRawX();
                if (x < left || x > right) {//在手指离开屏幕之前，却划出了ViewPager的区域,
                    // Returning false without calling super keeps the event from reaching the
                    // pager.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Release, cancel or outside clears the touch flag and restarts the timer.
                mIsFocusTouch = false;
                startSwapViewPager();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public int getDataSize() {
        return mILoopPagerAdapter != null ? mILoopPagerAdapter.getCount() : 0;
    }

    /**
     * Last selected page index, set in onPageSelected and advanced by the auto-scroll task.
     */
    private int mFocusIndex;

    /**
     * 初始化
     */
    private void init() {
        // Keeps two pages on each side alive, so the neighbours shown by the 3D style are already
        // built.
        setOffscreenPageLimit(2);
        mViewPagerAdapter = new LiveImageAdapter();
        setAdapter(mViewPagerAdapter);
        addOnPageChangeListener(new OnPageChangeListener() {//监听显示的ViewPager

            @Override
            public void onPageSelected(int index) {//把页面位置换算成数据位置后回调
                mFocusIndex = index;
                // Out-of-range pages map to 0, then modulo gives the data index, e.g. page 149
                // with 4 items gives 1.
                int position = (index < 0 || index >= getRealSize()) ? 0 : index;
                position = position % getDataSize();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Settling on an end page jumps without animation to a page with the same data
                    // index near the middle, so swiping can continue either way.
                    if (AutoScrollViewPager.this.mFocusIndex == 0) {
                        int middle = getRealSize() / 2;
                        middle -= middle % getDataSize();
                        setCurrentItem(middle, false);
                    } else if (AutoScrollViewPager.this.mFocusIndex >= getRealSize() - 1) {
                        int size = getDataSize();
                        if (size != 0) {
                            // Keeps the data index of page 299, e.g. 7 items: val = 300/7/2 = 21,
                            // index = 147 + 6 - 1 = 152, and 152 % 7 = 5 = 299 % 7.
                            int val = getRealSize() / size / 2;
                            int index = val * size + getRealSize() % size - 1;
                            setCurrentItem(index, false);
                        }
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        //统一放行
        setDisallowInterceptTouchEventView((ViewGroup) getParent());
        // Replaces the pager's scroller through ViewUtils so page changes use FixedSpeedScroller
        // with deceleration.
        FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
        ViewUtils.setViewPagerScroller(this, fixedSpeedScroller);
    }

    public void stopSwapViewPager() {
        if (!mEnableAutoScroll) return;
        mHandler.removeCallbacks(mSwapFocusImagesTask);
    }

    @Override
    public void setCurrentItem(int index) {
        // Ignored while there are no pages, and exceptions from ViewPager are printed, not thrown,
        // so callers never see a failure.
        if (mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
            try {
                super.setCurrentItem(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
            try {
                super.setCurrentItem(item, smoothScroll);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwapViewPager();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and releases the ILoopPagerAdapter; reattaching restarts the timer but
        // does not re-create the adapter's state.
        stopSwapViewPager();
        super.onDetachedFromWindow();
        stopSwapViewPager();
        //解绑的时候 释放adapter
        if (mILoopPagerAdapter != null){
            mILoopPagerAdapter.release();
        }
    }

    public void setPagerItemClickListener(LoopViewPagerItemCLickListener pagerItemCLickListener) {
        mPagerItemCLickListener = pagerItemCLickListener;
    }

    /**
     * Receives the data index, not the fake page index, together with the item bound to that page.
     */
    public interface LoopViewPagerItemCLickListener<T extends IViewPagerItem> {
        void onItemClick(int position, T item, View view);
    }

    /**
     * Pairs a data object with a view type int for the ILoopPagerAdapter to build views from.
     */
    public interface IViewPagerItem<D> {

        D getData();
        int getViewType();
    }

    public static class ViewPagerItem<D> implements IViewPagerItem<D> {
        D mD;
        int mType;

        public ViewPagerItem(D data, int type) {
            mD = data;
            mType = type;
        }

        @Override
        public D getData() {
            return mD;
        }

        @Override
        public int getViewType() {
            return mType;
        }
    }

    /**
     * Bridges ViewPager's page indices to the ILoopPagerAdapter's data indices.
     */
    private class LiveImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getRealSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * viewPager销毁页面的时候，交给adapter回收
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hands the page object to recycle under its data index; with no data there is nothing
            // to recycle.
            if (getDataSize() == 0) {
                return;
            }
            final int currentPosition = position % getDataSize();
            if (mILoopPagerAdapter != null) {
                mILoopPagerAdapter.recycle(currentPosition, object);
            }
        }

        @Override//viewPager显示的时候
        public Object instantiateItem(ViewGroup container, int position) {
            // Clamps the page index, maps it to a data index, and adds the returned view to the
            // container; with no data or no ILoopPagerAdapter it adds nothing and returns null.
            if (position < 0 || position >= getRealSize()) {
                position = 0;
            }
            View view;
            if ((getDataSize() > 0)) {
                if (mILoopPagerAdapter != null) {
                    position = position % getDataSize();
                    view = mILoopPagerAdapter.getView(position, container);

                    final int finalPosition = position;
                    if (view != null) {
                        final IViewPagerItem item = (IViewPagerItem) mILoopPagerAdapter.getItem(position);
                        // Clicks pass ClickFilter's repeat check first, then report the data index
                        // and item captured when the page was built.
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickFilter.getInstance().checkRepeatClick(v)){
                                    return;
                                }
                                if(mPagerItemCLickListener != null) {
                                    mPagerItemCLickListener.onItemClick(finalPosition, item, v);
                                }
                            }
                        });
                    } else {
                        // A null view from the ILoopPagerAdapter is replaced by an empty View so
                        // bindData and addView still get a non-null view.
                        view = new View(getContext());
                    }
                    mILoopPagerAdapter.bindData(view, position);
                } else {
                    return null;
                }

                container.addView(view);
            } else {
                return null;
            }

            return view;
        }

        //数据变化时 默认重新绑定数据
        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and re-creates all
            // pages and new data is rebound.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Reports the page shown as current to the ILoopPagerAdapter under its data index.
            position = position % getDataSize();
            if (mILoopPagerAdapter != null) {
                mILoopPagerAdapter.setCurrentView((View) object, position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Receives data indices in onPageSelected, but raw fake page indices in onPageScrolled.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public void setILoopPagerAdapter(ILoopPagerAdapter<? extends IViewPagerItem> iLoopPagerAdapter) {
        // Unregisters from the old adapter so its later data changes no longer reach onChanged,
        // then registers with the new one and rebuilds the pages.
        if (mILoopPagerAdapter != null){
            mILoopPagerAdapter.setDataChangeListener(null);
        }
        mILoopPagerAdapter = iLoopPagerAdapter;
        if (mILoopPagerAdapter != null){
            mILoopPagerAdapter.setDataChangeListener(this);
        }

        if (mViewPagerAdapter != null){
            mViewPagerAdapter.notifyDataSetChanged();
        }
    }

    public ILoopPagerAdapter getILoopPagerAdapter() {
        return mILoopPagerAdapter;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
