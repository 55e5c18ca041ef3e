/*
 * A RelativeLayout that inflates an auto-scrolling pager with a dot indicator and turns a list of
 * image URLs into looping pages, each an ImageView filled from the callback's drawables or through
 * the SDK image source. The indicator stays invisible until the first image arrives, and after
 * that it is shown only when there is more than one image. A page click is passed out with its
 * touch position model through ItemClickListener, and setFiexSpeedTime forwards to the pager.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.splash.longaditem.SplashLongAdCallback;
import com.ximalaya.ting.android.adsdk.view.circlepage.CirclePageIndicator;
import com.ximalaya.ting.android.adsdk.view.pager.AutoScrollViewPager;
import com.ximalaya.ting.android.adsdk.view.pager.BaseLoopPagerAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 长屏广告轮播Icon View
 */
public class SplashLongAdScrollPageView extends RelativeLayout {
    /**
     * URLs from the latest bind; updateIndicatorVisibility reads their count, so they are set
     * before any image can load.
     */
    public List<String> imageUrls;
    ItemClickListener itemClickListener;
    public AutoScrollViewPager viewPager;
    public CirclePageIndicator indicator;
    /**
     * Stays true until the first image is displayed, so the indicator decision is made just once.
     */
    boolean firstLoad = true;

    public SplashLongAdScrollPageView(Context context) {
        super(context);
        initView();
    }

    public SplashLongAdScrollPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplashLongAdScrollPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the returned view is this layout and the pager and
        // indicator become its children.
        View parentView = InflaterUtil.wrap(LayoutInflater.from(getContext()))
                .inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_scroll_view"), this, true);


        viewPager = parentView.findViewById(ResourceUtil.getId(getContext(), "host_auto_scroll_pager"));
        indicator = parentView.findViewById(ResourceUtil.getId(getContext(), "host_indicator_dot"));
        // The indicator is bound to the pager before the pager's scroll settings are applied.
        indicator.setViewPager(viewPager);
        viewPager.setSwapDuration(2000);
        viewPager.setEnableAutoScroll(true);
        indicator.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "host_long_ad_focus_indicator"));
        // Hidden until an image has arrived, so dots never show over empty pages.
        indicator.setVisibility(INVISIBLE);

    }

    private void bindData(List<String> adImages, final SplashLongAdCallback callback) {
        // A null or empty list hides the whole view and leaves the pager as it was.
        if (CollectionUtils.isEmpty(adImages)) {
            setVisibility(View.GONE);
            return;
        }
        this.imageUrls = adImages;
        // The indicator is given the real number of images.
        indicator.setPagerRealCount(this.imageUrls.size());
        ArrayList<PageItem<String>> items = new ArrayList<>();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            // Each URL becomes a PageItem whose type the constructor sets to 0.
            items.add(new PageItem(this.imageUrls.get(i)));
        }
        BaseLoopPagerAdapter2<PageItem<String>> adapter = new
                BaseLoopPagerAdapter2<PageItem<String>>(getContext(), items) {

                    @Override
                    public View createView() {
                        // Each page is a full-size ImageView, and FIT_XY stretches the image to
                        // fill it without keeping its aspect ratio.
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }

                    @Override
                    public void onViewCreated(View view, int position) {
                        if (view instanceof ImageView) {
                            // The loop adapter maps the pager position back to an item; a null
                            // item leaves the page empty.
                            PageItem pageItem = getItemAt(position);
                            if (null != pageItem) {
                                String imageUrl = (String) pageItem.data;
                                // A drawable the callback already holds is used directly;
                                // otherwise it is loaded asynchronously, and both paths then
                                // update the indicator.
                                if (callback != null && callback.getDrawable(imageUrl) != null) {
                                    ((ImageView) view).setImageDrawable(callback.getDrawable(imageUrl));
                                    updateIndicatorVisibility();
                                } else {
                                    XmAdSdk.InstanceHolder.get().getImageSource2().displayImage(imageUrl,
                                            (ImageView) view, null,
                                            new IImageSource.ISourceDisplayCallBack() {
                                                @Override
                                                public void onResponse(String url, Drawable drawable) {
                                                    updateIndicatorVisibility();
                                                }
                                            });
                                }
                            }
                        }
                    }
                };

        viewPager.addOnPageChangeListenerDelegate(new IViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null != pageSelectListener) {
                    PageSelectListener listener = pageSelectListener;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPagerItemCLickListener(new AutoScrollViewPager.OnItemClickWithModelListener() {
            @Override
            public void onItemClick() {

            }

            @Override
            public void onItemClickWithModel(AutoScrollViewPager.LoopItem item, AdDownUpPositionModel downUpPositionModel) {
                // A click is forwarded only when a listener is set and the item's data is a
                // String, as it is for items built from URLs; only the position model goes out,
                // not the item.
                if (itemClickListener != null && item != null && item.getData() instanceof String) {
                    itemClickListener.onItemClick(downUpPositionModel);
                }
            }
        });
        // The adapter is attached last, after the page change and click listeners are registered.
        viewPager.setILoopPagerAdapter(adapter);


    }

    void updateIndicatorVisibility() {
        // On the first image load, one URL hides the indicator with GONE so it takes no space,
        // while two or more (say three) make it visible; later loads change nothing.
        if (firstLoad) {
            if (imageUrls.size() == 1) {
                indicator.setVisibility(GONE);
            } else {
                indicator.setVisibility(VISIBLE);
            }
            firstLoad = false;
        }
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    ;

    /**
     * Receives the touch position model of a clicked page.
     */
    public interface ItemClickListener {
        void onItemClick(AdDownUpPositionModel downUpPositionModel);
    }

    PageSelectListener pageSelectListener;

    public interface PageSelectListener {
        void onPageSelected();
    }

    public void setFiexSpeedTime(int time) {
        // Does nothing when the pager is missing.
        if (viewPager != null) {
            viewPager.setFiexSpeedTime(time);
        }
    }

    /**
     * Wraps one data value as a loop pager item; getType returns the position field, which the
     * constructor sets to 0.
     */
    public static final class PageItem<D> implements AutoScrollViewPager.LoopItem<D> {
        D data;
        int position;

        public PageItem(D data) {
            this.data = data;
            this.position = 0;
        }

        @Override
        public D getData() {
            return this.data;
        }

        @Override
        public int getType() {
            return position;
        }
    }

}
