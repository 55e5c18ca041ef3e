/*
 * Builds and binds the long vertical splash ad. It inflates a layout, wraps it in a
 * LongAdViewHolder, and bindLongAd fills it with one of two things. When assets are cached and a
 * FragmentManager is available, it shows a vertical pager of ad items sorted by order. Otherwise,
 * if a cover image exists, it shows that image with an optional hint bar. In the pager path, the
 * adapter callback and the page listener route clicks, drawable lookups and volume taps to the
 * host, and drive its swipe, hint and skip countdown state. The fields isLastPage, isDragging and
 * autoJumpEnabled are shared across listener callbacks. buildAdPackage is a separate static helper
 * that collects media URLs.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IVerticalViewPager;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.preload.model.AdTrackingEvent;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdItem;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 开屏长条广告组件。
 *
 * <p>封装竖版长条广告的视图创建、数据绑定和翻页监听逻辑。</p>
 */
public final class LongSplashAdComponent extends BaseSplashAdComponent {

    /**
     * Written by onPageSelected and read by onPageScrolled to tell when a drag happens on the
     * final page.
     */
    boolean isLastPage = false;
    /**
     * True only while the last reported scroll state is 1; every other state clears it, so the
     * last-page jump needs an active drag.
     */
    boolean isDragging = false;
    /**
     * One-shot latch for the last-page jump; nothing in this class sets it back to true, so the
     * jump fires at most once per component instance.
     */
    boolean autoJumpEnabled = true;
    /**
     * The one state object that every bind call mutates in place, passes to notifyAdEvent and
     * returns.
     */
    SplashAdState adState = new SplashAdState();

    public LongSplashAdComponent(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    final View createView(ViewGroup parent) {
        // attachToRoot is false, so the caller attaches the view; the layout id is resolved by
        // name through ResourceUtil from the SDK context.
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_splash_long_ad_layout"),
                        parent, false);
    }

    @Override
    final SplashViewHolder createHolder(View view) {
        return new LongAdViewHolder(view);
    }

    @Override
    final SplashAdState bind(SplashViewHolder holder, AdModel adModel, AdBinder adBinder) {
        // The cast depends on createHolder having produced a LongAdViewHolder for this component.
        return bindLongAd((LongAdViewHolder) holder, adModel, adBinder);
    }

    // ------------------------------------------------------------------
    // 长条广告
    // ------------------------------------------------------------------
    private SplashAdState bindLongAd(LongAdViewHolder holder, AdModel adModel, AdBinder adBinder) {
        // The pager path needs both cached assets and a host FragmentManager for the adapter; if
        // either is missing, the cover-image branch is tried instead.
        if (adBinder.cached && host.getFragmentManager() != null) {
            // Sorting first makes each pager position equal the index into the sorted adItems,
            // which getShowType, onPageSelected and getAdTypeFlag all rely on.
            sortItems(adModel);
            // Starts by keeping only one neighbouring page; onPageScrolled raises this to the full
            // item count after the first real scroll.
            holder.viewPager.setOffscreenPageLimit(1);
            com.ximalaya.ting.android.adsdk.splash.longaditem.AdPagerAdapter adapter =
                    new com.ximalaya.ting.android.adsdk.splash.longaditem.AdPagerAdapter(
                            host.getFragmentManager(),
                            adModel,
                            new com.ximalaya.ting.android.adsdk.splash.longaditem.SplashLongAdCallback() {
                                // Makes only the first onFirstPageShown report display through
                                // notifyAdEvent.
                                boolean completed = false;

                                @Override
                                public void onAdClick(int index, AdDownUpPositionModel pos) {
                                    // An item click reports with the clicked page index as boot-up
                                    // order and as the source of showType, and passes false where
                                    // the goto and overscroll paths pass true.
                                    host.onAdClick(pos, false, new AdReportCallback() {
                                        @Override
                                        public void configureReport(SDKAdReportModel.Builder builder) {
                                            builder.showType(getShowType(adModel, index));
                                            builder.bootUpOrder(index);
                                        }
                                    });
                                }

                                @Override
                                public void onFirstPageShown() {
                                    if (!completed) {
                                        completed = true;
                                        notifyAdEvent(adModel, adState);
                                    }
                                }

                                @Override
                                public void onGotoClick() {
                                    // The index comes from the pager's current item at the moment
                                    // configureReport runs.
                                    host.onAdClick(null, true, new AdReportCallback() {
                                        @Override
                                        public void configureReport(SDKAdReportModel.Builder builder) {
                                            builder.showType(getShowType(adModel, holder.viewPager.getCurrentItem()));
                                            builder.bootUpOrder(holder.viewPager.getCurrentItem());
                                        }
                                    });
                                }

                                @Override
                                public Drawable getDrawable(String url) {
                                    // Drawables come from the preloaded map keyed by URL; the
                                    // result is null when there is no map or the URL is absent.
                                    if (adBinder.drawableMap != null) {
                                        return adBinder.drawableMap.get(url);
                                    }
                                    return null;
                                }

                                @Override
                                public void onVolumeClick() {
                                    host.resetSkipCountdown();
                                }
                            });

            holder.viewPager.setAdapter(adapter);

            // 翻页监听
            holder.viewPager.addOnPageChangeListenerDelegate(new IViewPager.OnPageChangeListener() {
                // Makes the first-scroll work below run once for the life of this listener.
                boolean scrollHandled = false;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Offsets up to 0.1 of a page are ignored. The first larger scroll resets the
                    // skip countdown and raises the offscreen limit to the item count; for
                    // example, with 4 items the limit becomes 4, so every page stays loaded.
                    if (!scrollHandled && positionOffset > 0.1F) {
                        scrollHandled = true;
                        host.resetSkipCountdown();
                        holder.viewPager.setOffscreenPageLimit(adModel.adItems.size());
                    }
                    // During any scroll past 0.1, swipe and hint are disabled;
                    // onPageScrollStateChanged restores them when the state returns to 0.
                    if (positionOffset > 0.1F) {
                        host.setSwipeEnabled(false);
                        host.setHintVisible(false);
                    }
                    // 在最后一页继续拖动时触发一次跳转
                    if (isLastPage && isDragging && positionOffsetPixels == 0 && autoJumpEnabled) {
                        autoJumpEnabled = false;
                        if (AdClickHandler.canClick(adModel)) {
                            host.onAdClick(null, true, new AdReportCallback() {
                                @Override
                                public void configureReport(SDKAdReportModel.Builder builder) {
                                    builder.showType(getShowType(adModel, position));
                                    builder.bootUpOrder(position);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // For 3 items only position 2 gives true; with an empty list the target is -1
                    // and nothing matches.
                    isLastPage = position == adModel.adItems.size() - 1;
                    // Bounds guard so page-show events go out only for positions that exist in
                    // adItems.
                    if (adModel.adItems.size() > position) {
                        com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher.getInstance()
                                .onPageShow(adModel, position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    isDragging = state == 1;
                    // State 0 re-enables swipe, but the hint comes back only when the pager rests
                    // on the first page.
                    if (state == 0) {
                        host.setSwipeEnabled(true);
                        if (holder.viewPager.getCurrentItem() == 0) {
                            host.setHintVisible(true);
                        }
                    }
                }
            });

            holder.viewPager.setVisibility(View.VISIBLE);
            // The first sorted item decides the type: types 0 and 1 give 2, anything else gives 0.
            // Display is reported later, by onFirstPageShown, not here.
            adState.displayType = getAdTypeFlag(adModel.adItems.get(0));
            adState.pageIndex = 0;
            // Marks that the pager reached the display stage; the image fallback branch never sets
            // this.
            adState.loaded = true;

        } else if (adBinder.coverImage != null) {
            // Fallback to image ad display
            setBitmapToImage(GifChecker.drawableToBitmap(adBinder.coverImage), adModel, holder.adImage);
            // 3 is the code for a long ad shown as an image.
            adState.displayType = 3;

            // The hint bar is built only when hintMode is 0 or below.
            if (adModel.hintMode <= 0) {
                // The stub is inflated once. The bottom margin from the layout is captured at that
                // moment, so later offsets are always subtracted from the original margin rather
                // than piling up.
                if (holder.hintContainer == null) {
                    holder.hintContainer = (ViewGroup) holder.hintStub.inflate();
                    ViewGroup.LayoutParams baseLp = holder.hintContainer.getLayoutParams();
                    if (baseLp instanceof RelativeLayout.LayoutParams) {
                        holder.hintBaseBottomMargin = ((RelativeLayout.LayoutParams) baseLp).bottomMargin;
                    }
                }
                holder.hintText = holder.hintContainer.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_img_hint"));
                if (adModel.hintStyle != null) {
                    int offset = adModel.hintStyle.bottomOffset;
                    // A positive offset adds equal top and bottom padding of that many dp
                    // converted to pixels.
                    if (offset > 0) {
                        holder.hintContainer.setPadding(0,
                                CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, offset), 0,
                                CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, offset));
                    }
                    // The margin becomes the base minus the offset in pixels. For example, a base
                    // of 40px and 10dp at density 2 gives 20px; an offset of 0 leaves the base
                    // unchanged.
                    android.view.ViewGroup.LayoutParams lp = holder.hintContainer.getLayoutParams();
                    if (lp instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                        rlp.bottomMargin = holder.hintBaseBottomMargin
                                - CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, offset);
                        holder.hintContainer.setLayoutParams(rlp);
                    }
                }
                SplashViewUtils.bindTextAndClick(holder.hintContainer, holder.hintText,
                        adModel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A hint tap reports a click with no position and no report
                                // callback.
                                host.onAdClick(null, false, null);
                            }
                        }, adModel.hintContent);
            }
            // The image fallback reports display right away. When neither branch runs, adState is
            // returned untouched and nothing is reported.
            notifyAdEvent(adModel, adState);
        }
        return adState;
    }

    // ------------------------------------------------------------------
    // 辅助方法
    // ------------------------------------------------------------------

    private static int getShowType(AdModel adModel, int pageIndex) {
        // Maps the page's item type to a report showType: types 0 and 1 give 2, others give 0. An
        // out-of-range index or a null item also gives 0; for example, a type 1 item at index 2
        // gives 2.
        if (adModel.adItems.size() > pageIndex) {
            AdItem item = adModel.adItems.get(pageIndex);
            if (item != null) {
                switch (item.type) {
                    case 0:
                    case 1:
                        return 2;
                    case 2:
                    case 3:
                        return 0;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Applies the same type mapping as getShowType to a single item, returning 0 for null.
     */
    private static int getAdTypeFlag(AdItem firstItem) {
        if (firstItem != null && (firstItem.type == 0 || firstItem.type == 1)) {
            return 2;
        }
        return 0;
    }

    /**
     * Sorts the model's own list in place, so the adapter and later lookups all see the sorted
     * order.
     */
    private void sortItems(AdModel adModel) {
        if (adModel != null && !CollectionUtils.isEmpty(adModel.adItems)) {
            Collections.sort(adModel.adItems, new AdItemComparator());
        }
    }

    /**
     * 开屏长广告资源汇总：收集 AdModel 中各页的图片和视频地址。
     */
    public static AdTrackingEvent buildAdPackage(AdModel adModel) {
        // Only adtype 29 yields a package; any other type, or a null model, returns null.
        if (adModel != null && adModel.adtype == 29) {
            AdTrackingEvent pkg = new AdTrackingEvent();
            pkg.adId = adModel.getAdid();
            pkg.startAt = adModel.startAt;
            pkg.endAt = adModel.endAt;
            List<AdItem> items = adModel.adItems;
            if (!CollectionUtils.isEmpty(items)) {
                List<String> imgUrls = new ArrayList<>();
                List<String> videoUrls = new ArrayList<>();
                // For each non-null item, its imageUrl is collected first, then its imageUrls,
                // then its videoUrl, in list order without removing duplicates. If the list is
                // empty, both URL lists stay unset on pkg.
                for (AdItem item : items) {
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.imageUrl)) {
                            imgUrls.add(item.imageUrl);
                        }
                        if (!CollectionUtils.isEmpty(item.imageUrls)) {
                            imgUrls.addAll(item.imageUrls);
                        }
                        if (!TextUtils.isEmpty(item.videoUrl)) {
                            videoUrls.add(item.videoUrl);
                        }
                    }
                }
                pkg.imgUrls = imgUrls;
                pkg.videoUrls = videoUrls;
            }
            return pkg;
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    static final class LongAdViewHolder extends SplashViewHolder {
        /**
         * Stays null until the hint stub is first inflated in bindLongAd.
         */
        ViewGroup hintContainer;
        /**
         * Bottom margin from the layout, recorded once so offsets are applied to the original
         * value.
         */
        int hintBaseBottomMargin;
        ImageView adImage;
        TextView hintText;
        IVerticalViewPager viewPager;
        ViewStub hintStub;

        LongAdViewHolder(View itemView) {
            super(itemView);
            this.adImage = itemView.findViewById(
                    ResourceUtil.getId(itemView.getContext(), "host_ad_img"));
            this.viewPager = itemView.findViewById(
                    ResourceUtil.getId(itemView.getContext(), "xm_ad_host_vertical_viewpager"));
            this.hintStub = itemView.findViewById(
                    ResourceUtil.getId(itemView.getContext(), "host_ad_img_hint_stub"));
        }
    }

    /**
     * Orders items by ascending order value; if either operand is null they compare as equal.
     */
    static final class AdItemComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem o1, AdItem o2) {
            if (o1 != null && o2 != null) {
                return o1.order - o2.order;
            }
            return 0;
        }
    }
}
