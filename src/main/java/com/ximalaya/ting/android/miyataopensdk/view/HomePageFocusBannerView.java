/*
 * Shows the home-page banner: an auto-scrolling looping pager of banner images with a dot
 * indicator, built over the shared list mListData. setIs3D must be called first, because it
 * creates the pager, indicator and adapter that setData and the other methods use. setData wraps
 * each HomePageBannerItem in a ViewPagerItem, and the adapter loads its image and ad tag. A click
 * is passed to the OnItemClick listener and then logged. On each page change the new page is
 * logged and an exposure is recorded for the previous page, using a drag duration measured by the
 * scroll-state callback.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageBannerItem;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.miyataopensdk.view.banner.AutoScrollViewPager;
import com.ximalaya.ting.android.miyataopensdk.view.banner.BaseLoopPagerAdapter;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * app内部首页焦点图
 */
public class HomePageFocusBannerView extends RelativeLayout {

    /**
     * setData clears and refills this same list in place and then notifies the adapter built over
     * it; onPageSelected also indexes it directly.
     */
    ArrayList<ViewPagerItem<HomePageBannerItem>> mListData = new ArrayList<>();
    private AutoScrollViewPager mViewPager;
    private BaseLoopPagerAdapter<ViewPagerItem<HomePageBannerItem>> mAdapter;
    private CirclePageIndicator mIndicator;
    private OnItemClick mOnItemClick;
    /**
     * Kept because initView runs later from setIs3D, not from the constructors.
     */
    Context context;

    public HomePageFocusBannerView(Context context) {
        this(context, null);
    }

    public HomePageFocusBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageFocusBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Either mode gives a 16dp horizontal inset: in 3D mode it goes on the pager itself, otherwise
     * on each inflated item view.
     */
    private void initView(Context context,boolean is3D) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_v_custom_banner_anchor, this, true);
        mViewPager = view.findViewById(R.id.main_view_page);
        mViewPager.setIs3DPage(is3D);
        if (is3D){
            mViewPager.setPadding(DisplayUtil.dp2px(getContext(),16),0,DisplayUtil.dp2px(getContext(),16),0);
        }
        mIndicator = view.findViewById(R.id.main_indicator_dot_new);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setSwapDuration(5000);
        mViewPager.setEnableAutoScroll(true);
        mAdapter = new BaseLoopPagerAdapter<ViewPagerItem<HomePageBannerItem>>(context, mListData) {
            @Override
            public View createView(int position, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
                if (!is3D){
                    view.setPadding(DisplayUtil.dp2px(getContext(),16),0,DisplayUtil.dp2px(getContext(),16),0);
                }
                return view;
            }

            @Override
            public void bindData(View view, int position) {
                // A null view or a missing item leaves the view as inflated, with no image and the
                // tag view untouched.
                if (view == null) {
                    return;
                }
                ViewPagerItem<HomePageBannerItem> item = getItem(position);
                if (item != null && item.getData() != null) {
                    ImageView logoView = view.findViewById(R.id.main_banner_ad_img);
                    if (null != logoView) {
                        ImageLoader.getInstance(mContext).loadImage(logoView, item.getData().bannerUrl, R.drawable.host_default_focus_img);
                    }
                    TextView tgTv = view.findViewById(R.id.tv_tg);
                    // The tag text is shown only for ad items and hidden otherwise.
                    tgTv.setVisibility(item.getData().isAd? View.VISIBLE: View.GONE);
                }
            }

            @Override
            public void setCurrentView(View view, int position) {
            }
        };
        // The listener is called before the trace event is sent. Position is reported 1-based, so
        // page 0 is sent as "1". Ad clicks send a fixed type, and other clicks send the content id
        // and title.
        mViewPager.setPagerItemClickListener((position, item, view1) -> {
            if (mOnItemClick != null && item != null && item.getData() != null) {
                if (item.getData() instanceof HomePageBannerItem) {
                    HomePageBannerItem focusImage = (HomePageBannerItem) item.getData();
                    mOnItemClick.onItemClick(focusImage);
                    if (focusImage.isAd){
                        new TraceBuilder()
                                .click(37505)
                                .addParam("position", (position + 1) + "")
                                .addParam("currPage", "homePage")
                                .addParam("type", "直客")
                                .addParam("isAd", "true")
                                .send();
                    }else {
                        new TraceBuilder()
                                .click(37375)
                                .addParam("photoId", (focusImage.contentId + ""))
                                .addParam("photoName", (focusImage.contentTitle + ""))
                                .addParam("position", (position + 1) + "")
                                .addParam("currPage", "homePage")
                                .send();
                    }
                }
            }
        });
        mViewPager.setILoopPagerAdapter(mAdapter);
        mViewPager.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes position is a real index from 0 to size-1, since mListData is read
                // directly with it.
                if (mListData.get(position).getData().isAd){
                    new TraceBuilder()
                            .setMetaId(37506)
                            .setEventName("slipPage")
                            .addParam("position", (position + 1) + "")
                            .addParam("currPage", "homePage")
                            .addParam("exploreType", "0")
                            .addParam("type", "直客")
                            .addParam("isAd", "true")
                            .send();
                }else {
                    new TraceBuilder()
                            .setMetaId(37376)
                            .setEventName("slipPage")
                            .addParam("photoId", (mListData.get(position).getData().contentId + ""))
                            .addParam("photoName", (mListData.get(position).getData().contentTitle + ""))
                            .addParam("position", (position + 1) + "")
                            .addParam("currPage", "homePage")
                            .addParam("exploreType", "0")
                            .send();
                }
                // Exposure is recorded for the page before the selected one, wrapping around: with
                // 4 items, selecting position 0 sets position to 4, so index 3 is recorded.
                if (position - 1 < 0) {
                    position = mListData.size();
                }
                // A contentId of 0 records nothing and leaves traceTime unchanged for the next
                // selection.
                if (mListData.get(position - 1).getData().contentId != 0) {
                    // Type 2 passes the id as the first argument and type 3 as the second. Any
                    // other type records nothing but still resets traceTime. The duration falls
                    // back to 5 when no drag time was measured, as after an auto-scroll or a drag
                    // under one second.
                    if (mListData.get(position - 1).getData().contentType == 2) {
                        BrowseRecordManager.getInstance().recordExposure(String.valueOf(mListData.get(position - 1).getData().contentId), "",
                                traceTime != 0 ? traceTime : 5, 1, null);
                    } else if (mListData.get(position - 1).getData().contentType == 3) {
                        BrowseRecordManager.getInstance().recordExposure("", String.valueOf(mListData.get(position - 1).getData().contentId),
                                traceTime != 0 ? traceTime : 5, 1, null);
                    }
                    // Reset so that a later auto-scroll does not reuse an old drag duration.
                    traceTime = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Times drag start to release (settling, or idle if none), truncated to whole seconds: 2500 ms gives 2.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isTouch = true;
                    touchTime = System.currentTimeMillis();
                } else if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) {
                    // Settling and idle can both follow one drag. The flag makes only the first of
                    // them compute traceTime.
                    if (isTouch) {
                        traceTime = (int) ((System.currentTimeMillis() - touchTime) / 1000);
                        touchTime = 0;
                        isTouch = false;
                    }
                }
            }
        });
    }

    public void startAutoSwapFocusImage() {
        // The null check makes this a no-op before setIs3D has built the pager.
        if (mViewPager != null) {
            mViewPager.startSwapViewPager();
        }
    }

    public void stopAutoSwapFocusImage() {
        if (mViewPager != null) {
            mViewPager.stopSwapViewPager();
        }
    }
    public void setIs3D(boolean is3D){
        initView(context,is3D);
    }

    /**
     * Maps the looping pager position to a real index: current item 7 with 3 items gives 1.
     * Returns 0 before setIs3D.
     */
    public int getCurrIndex() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem() % mViewPager.getDataSize();
        }
        return 0;
    }

    public AutoScrollViewPager getViewPager() {
        return mViewPager;
    }

    public CirclePageIndicator getIndicator() {
        return mIndicator;
    }

    public void setData(List<HomePageBannerItem> list) {
        // The indicator count and visibility are updated before the early return below, so they
        // change even when the items are kept. A single item hides the dots.
        mIndicator.setPagerRealCount(list.size());
        if (list.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        // compare against the wrapped banner items, not the wrappers
        List<HomePageBannerItem> currentData = new ArrayList<>();
        for (ViewPagerItem<HomePageBannerItem> item : mListData) {
            currentData.add(item.getData());
        }
        // Returns when every incoming item is already present, by HomePageBannerItem equality, so
        // an empty list always returns here. Otherwise the whole list replaces the current items.
        if (currentData.containsAll(list)) {
            return;
        }
        mListData.clear();
        for (int i = 0; i < list.size(); i++) {
            // Every wrapper gets view type 0.
            mListData.add(new ViewPagerItem<>(list.get(i), 0));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoSwapFocusImage();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoSwapFocusImage();
    }

    /**
     * Drag-timing state, written by onPageScrollStateChanged and read and reset by onPageSelected.
     */
    long touchTime;
    int traceTime;
    boolean isTouch;

    /**
     * Pairs a data object with a view type, for the pager's IViewPagerItem contract.
     */
    public static class ViewPagerItem<D> implements AutoScrollViewPager.IViewPagerItem<D> {

        D mD;
        int mType;

        public ViewPagerItem(D data, int type) {
            this.mD = data;
            this.mType = type;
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

    public void setOnItemClick(OnItemClick listener) {
        this.mOnItemClick = listener;
    }

    /**
     * Receives the unwrapped banner item, before the click trace event is sent.
     */
    public interface OnItemClick {
        void onItemClick(HomePageBannerItem data);
    }

}
