/*
 * A carousel pager that shows a small data set as a long ring of virtual pages and can flip to the
 * next page on a timer. An external ILoopPagerAdapter supplies the data count, views and items,
 * and the inner LoopPagerAdapterImpl maps each virtual position to a data index with position %
 * dataSize before forwarding view creation and recycling to it. New data arrives through
 * onDataChanged, which centers the pager and restarts the timer. The page-change listener
 * recenters the pager when a scroll settles at either end. Auto scroll runs on a main-looper
 * Handler and pauses while a finger is down or the view is detached.
 */
package com.ximalaya.ting.android.adsdk.view.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ClickFilter;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.pageradapter.MyPagerAdapter;
import com.ximalaya.ting.android.adsdk.bridge.view.ViewPagerInScroll;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件
 */
public class AutoScrollViewPager extends ViewPagerInScroll implements ILoopPagerAdapter.OnDataChangedListener<AutoScrollViewPager.LoopItem>{

    private static final int DEFAULT_SWAP_INTERVAL = 3000;
    /**
     * Page count used for two or more items, so a short list can be swiped a long way in either
     * direction before reaching an end.
     */
    private static final int MAX_VIRTUAL_SIZE = 300;

    private int swapDuration = DEFAULT_SWAP_INTERVAL;

    /**
     * Off by default, so startAutoScroll and stopAutoScroll do nothing until
     * setEnableAutoScroll(true); enabling alone does not post the first flip.
     */
    private boolean autoScrollEnabled = false;

    private ILoopPagerAdapter loopAdapter;
    private FixedSpeedScroller2 scroller;

    /**
     * Set by dispatchTouchEvent from down or move until up or cancel; while it is true the timer
     * runnable neither flips nor reposts.
     */
    private boolean isTouching;
    OnItemClickListener itemClickListener;

    LoopPagerAdapterImpl adapter;

    private int currentPosition;
    private float downX;
    private float downY;

    /**
     * 回调
     */
    private List<OnCycleListener> listeners = new ArrayList<>();

    /**
     * 处理轮播
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run cancels any pending copy of itself, advances one page and reposts itself, giving
     * one flip per swapDuration. If the view is hidden, has at most one item or is being touched,
     * it returns without reposting, and the loop stays stopped until startAutoScroll is called
     * again. Past the last virtual page it goes to page 0, which the idle handler then moves back
     * to the middle.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public final void run() {
            if(!CollectionUtils.isEmpty(listeners)){
                for (OnCycleListener listener : listeners) {
                }
            }
            stopAutoScroll();
            if (!CollectionUtils.isViewVisible(AutoScrollViewPager.this)) {
                return;
            }
            if (adapter != null && getDataSize() > 1 && !isTouching) {
                currentPosition++;
                if(currentPosition >= adapter.getCount()){
                    AutoScrollViewPager.this.setCurrentItem(0);
                }else{
                    AutoScrollViewPager.this.setCurrentItem(currentPosition);
                }
                startAutoScroll();
            }
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoScrollViewPager(Context ctx) {
        super(ctx);
        initView();
    }

    /**
     * 设置自动滚动的开关
     */
    public void setEnableAutoScroll(boolean b) {
        this.autoScrollEnabled = b;
    }

    /**
     * 设置自动滚动时交换视图的间隔时间
     *
     * @param millis
     */
    public void setSwapDuration(int millis) {
        this.swapDuration = millis;
    }

    /**
     * 获取ViewPager的页数：无数据为0，单条数据为1，多条数据为MAX_VIRTUAL_SIZE
     */
    private int getRealSize() {
        // Example: 3 items give 300 pages, and page 299 shows data index 299 % 3 = 2.
        int dataSize = 0;
        if (loopAdapter != null) {
            if (getDataSize() == 0) {
                dataSize = 0;
            } else if (getDataSize() == 1) {
                dataSize = 1;
            } else {
                dataSize = MAX_VIRTUAL_SIZE;
            }
        }
        return dataSize;
    }

    public final void startAutoScroll() {
        if (!autoScrollEnabled) {
            return;
        }
        // Removing first keeps at most one pending runnable, so repeated calls from touch, attach
        // and data changes do not stack into faster flips.
        handler.removeCallbacks(autoScrollRunnable);
        if (getDataSize() <= 1) {
            return;
        }
        handler.postDelayed(autoScrollRunnable, swapDuration);
    }

    public final void stopAutoScroll() {
        if (!autoScrollEnabled) {
            return;
        }
        handler.removeCallbacks(autoScrollRunnable);
    }


    @Override
    public void setCurrentItem(int item) {
        // Both overloads ignore requests while there are no virtual pages, and they print and
        // swallow any exception from the base pager.
        if(adapter == null || adapter.getCount() <= 0) {
            return;
        }
        try{
            super.setCurrentItem(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(adapter == null || adapter.getCount() <= 0) {
            return;
        }
        try{
            super.setCurrentItem(item, smoothScroll);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch state is tracked before children see the event: down and move pause the timer,
        // while up, cancel and outside resume it, and every event is still passed to the base
        // class.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                isTouching = false;
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 修改轮播切换时长
     *
     * @param i
     */
    public void setFiexSpeedTime(int i) {
        // Sets how long one page transition animates, not the interval between flips, because both
        // startScroll overloads of the scroller read this field.
        if (scroller != null) {
            scroller.duration = i;
        }
    }

    /**
     * 获取实际数据的长度
     *
     * @return
     */
    public int getDataSize() {
        int dataSize = 0;
        if (loopAdapter != null) {
            dataSize = loopAdapter.getCount();
        }
        return dataSize;
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
        stopAutoScroll();
        if (loopAdapter != null) {
            loopAdapter.clearViews();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer that detach stopped, then passes the parent ViewGroup with true to
        // setDisallowInterceptTouchEventView.
        startAutoScroll();
        setDisallowInterceptTouchEventView((ViewGroup) getParentCompat(),true);
    }

    private void initView() {
        setOffscreenPageLimit(2);
        adapter = new LoopPagerAdapterImpl();
        setAdapter(adapter);
        addOnPageChangeListenerDelegate(new IViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: 滚动停止（idle）
                if(state == 0) {
                    // Settling on the first virtual page jumps without animation to a middle page
                    // with data index 0: for 4 items, middle is 150 and 150 - 150 % 4 = 148, and
                    // 148 % 4 = 0.
                    if(currentPosition == 0){
                        int middle = getRealSize() / 2 ;
                        int item = middle - middle % getDataSize();
                        AutoScrollViewPager.this.setCurrentItem(item, false);
                    } else if (currentPosition >= getRealSize() - 1) {
                        int dataSize = getDataSize();
                        if (dataSize != 0) {
                            // Settling on the last page jumps to a middle page with the same data
                            // index: for 7 items, 300 / 7 / 2 * 7 + 300 % 7 - 1 = 147 + 6 - 1 =
                            // 152, and 152 % 7 = 5 = 299 % 7.
                            int item = getRealSize() / dataSize / 2 * dataSize + getRealSize() % dataSize -1;
                            AutoScrollViewPager.this.setCurrentItem(item, false);
                        }
                    }
                }
            }
        });

        // The decelerating fixed-duration scroller is installed through setViewPagerScroller, so
        // page changes animate for scroller.duration milliseconds.
        scroller = new FixedSpeedScroller2(getContextCompat(), new DecelerateInterpolator());
        this.setViewPagerScroller(this,scroller);
    }

    /**
     * 点击回调
     */
    public interface OnItemClickListener<T extends LoopItem> {
        /**
         * on click event
         */
        void onItemClick();
    }

    /**
     * When the registered listener is of this type, a click reports the tapped data item and the
     * last recorded touch position instead of calling onItemClick.
     */
    public interface OnItemClickWithModelListener<T extends LoopItem> extends OnItemClickListener<T>{

        void onItemClickWithModel(T loopItem, AdDownUpPositionModel model);

    }

    public void setPagerItemCLickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置item的数据
     *
     * @param data
     */
    @Override
    public final void onDataChanged(List<LoopItem> data) {
        // The pager adapter is refreshed first so getCount reflects the new data before the
        // position is set. With 3 items the pager lands on page 150, which is data index 0; with
        // one item it lands on page 0.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        if (getDataSize() > 1) {
            int middle = getRealSize() / 2;
            AutoScrollViewPager.this.setCurrentItem(middle - middle % getDataSize(), false);
        } else if (getDataSize() == 1) {
            AutoScrollViewPager.this.setCurrentItem(0, false);
        }
        startAutoScroll();
    }

    public void setILoopPagerAdapter(ILoopPagerAdapter<LoopItemImpl> loopAdapter) {
        // The old adapter is unhooked before the new one is hooked.
        // BaseLoopPagerAdapter2.setOnDataChangedListener calls onDataChanged right away, so a new
        // adapter that already has data is positioned at once.
        if (this.loopAdapter != null) {
            this.loopAdapter.setOnDataChangedListener(null);
        }
        this.loopAdapter = loopAdapter;
        if (this.loopAdapter != null) {
            this.loopAdapter.setOnDataChangedListener(AutoScrollViewPager.this);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    final class LoopPagerAdapterImpl extends MyPagerAdapter {

        /**
         * One field for all pages: it holds the position model from the last touch on any page,
         * and the next click passes it on.
         */
        private AdDownUpPositionModel downUpPosition;

        @Override
        public int getCount() {
            return getRealSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged, so shown views follow the current data.
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (getDataSize() == 0) {
                return;
            }
            // Reduced to a data index so the view returns to the pool of that item's type.
            position = position % getDataSize();
            if (loopAdapter != null) {
                loopAdapter.destroyView(position, object);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int _position) {
            int position = _position;
            if (position < 0 || position >= getRealSize()) {
                position = 0;
            }
            if (getDataSize() > 0 && loopAdapter != null) {
                position = position % getDataSize();
                View containerView = loopAdapter.getView(position);
                if (containerView != null) {
                    final int dataPosition = position;
                    // Each page writes its touch data into fields that the click handler reads
                    // later.
                    TouchPositionHelper.setupTouchListener(containerView, new TouchPositionHelper.TouchCallback() {
                        @Override
                        public void onTouchPercent(float percentX, float percentY) {
                            downX = percentX;
                            downY = percentY;
                        }

                        @Override
                        public void onTouchPosition(AdDownUpPositionModel model) {
                            downUpPosition = model;
                        }
                    });
                    containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model-aware listener is checked first because it also matches
                            // the plain listener type.
                            if (ClickFilter.getInstance().canClick(v)) {
                                if (itemClickListener instanceof OnItemClickWithModelListener) {
                                    ((OnItemClickWithModelListener) itemClickListener).onItemClickWithModel((LoopItem) loopAdapter.getItem(dataPosition), downUpPosition);
                                } else if (itemClickListener instanceof OnItemClickListener) {
                                    loopAdapter.getItem(dataPosition);
                                    itemClickListener.onItemClick();
                                }
                            }
                        }
                    });
                }
                // The view is bound to its data index after its listeners are set, then added to
                // the container and returned as the page key compared in isViewFromObject.
                loopAdapter.onViewCreated(containerView, position);
                container.addView(containerView);
                return containerView;
            }
            return null;
        }
    }


    /**
     * Pairs a data value with a view type number; the type chooses which view pool a page comes
     * from.
     */
    public static final class LoopItemImpl<D> implements LoopItem<D> {

        D data;
        int type;

        private LoopItemImpl(D data, int type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public final D getData() {
            return data;
        }

        @Override
        public final int getType() {
            return type;
        }
    }

    public interface LoopItem<D> {
        D getData();

        int getType();
    }

    /**
     * 循环类型回馈
     */
    public interface OnCycleListener {
        void onCycle();
    }

    private void addListener(OnCycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
