/*
 * Image page of the long splash ad. It shows the ad's background image, taken from the callback's
 * cache when present and otherwise loaded through the SDK image source. Only once the image is
 * ready does it reveal the banner and call onAdShown. When the ad lists banner image URLs, it also
 * builds a looping pager over them whose item clicks report onAdClick with this page's index.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.splash.longaditem.view.SplashLongAdScrollPageView;
import com.ximalaya.ting.android.adsdk.splash.longaditem.view.LongAdImagePagerAdapter;
import com.ximalaya.ting.android.adsdk.splash.longaditem.view.LongAdPageChangeListener;
import com.ximalaya.ting.android.adsdk.splash.longaditem.view.LongAdPageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片长广告页
 */
public class SplashLongAdImageFragment extends SplashLongAdBaseFragment {

    private ImageView backgroundView;
    private SplashLongAdScrollPageView bannerView;
    @Override
    public void initUi(Bundle savedInstanceState) {
        // super.initUi runs first, so the arguments and the indication overlay exist before this
        // layout's views are looked up.
        super.initUi(savedInstanceState);
        backgroundView = (ImageView) findViewById(ResourceUtil.getId(getContext(), "host_long_ad_bg")) ;
        bannerView = (SplashLongAdScrollPageView) findViewById(ResourceUtil.getId(getContext(), "host_long_ad_banner")) ;
        // Without the ad content or either view, the page stays blank and onAdShown is never
        // called.
        if (bootUpModel == null || backgroundView == null || bannerView == null) {
            return;
        }
        backgroundView.setVisibility(View.VISIBLE);
        // The banner stays hidden until the background image is ready.
        bannerView.setVisibility(View.INVISIBLE);

        IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
        // A drawable already held by the callback is shown synchronously; otherwise the display
        // waits for the image source's response.
        Drawable drawableInCache = callback.getDrawable(bootUpModel.imageUrl);
        if (drawableInCache != null) {
            backgroundView.setImageDrawable(drawableInCache);
            showBannerAndMarkShown();
        } else {
            imageSource.displayImage(bootUpModel.imageUrl, backgroundView, null, new IImageSource.ISourceDisplayCallBack() {
                @Override
                public void onResponse(String imageUrl, Drawable drawable) {
                    showBannerAndMarkShown();
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The banner is forced to full width and the full screen height.
            layoutParams.height = AppUtil.getScreenHeight(getContext());
            bannerView.setLayoutParams(layoutParams);
        }
        bannerView.setFiexSpeedTime(400);
        // Banner setup happens only when URLs exist, and showBannerAndMarkShown leaves the banner
        // invisible otherwise.
        if (!CollectionUtils.isEmpty(bootUpModel.bannerImageUrls)) {
            // 填充轮播数据
            List<String> imageUrls = bootUpModel.bannerImageUrls;
            if (CollectionUtils.isEmpty(imageUrls)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.imageUrls = imageUrls;
                // The indicator gets the real URL count, kept separate from the looping adapter's
                // items.
                bannerView.indicator.setPagerRealCount(bannerView.imageUrls.size());
                // Each URL is wrapped in a PageItem, in the same order as the list.
                ArrayList items = new ArrayList<>();
                for (int index = 0; index < bannerView.imageUrls.size(); index++) {
                    items.add(new SplashLongAdScrollPageView.PageItem(bannerView.imageUrls.get(index)));
                }
                LongAdImagePagerAdapter adapter = new LongAdImagePagerAdapter(bannerView,
                        bannerView.getContext(), items, callback);
                bannerView.viewPager.addOnPageChangeListenerDelegate(new LongAdPageChangeListener(bannerView));
                bannerView.viewPager.setPagerItemCLickListener(new LongAdPageClickListener(bannerView));
                bannerView.viewPager.setILoopPagerAdapter(adapter);
            }
            // Banner item clicks carry the banner's own tap position, but the page index reported
            // is this fragment's position.
            bannerView.setItemClick(new SplashLongAdScrollPageView.ItemClickListener() {
                @Override
                public void onItemClick(AdDownUpPositionModel model) {
                    if (callback != null) {
                        callback.onAdClick(position, model);
                    }
                }
            });
        }
    }

    /**
     * 显示轮播图并通知展示
     */
    private void showBannerAndMarkShown() {
        // It shows the banner only when there are banner URLs, then marks the page as shown.
        if (bootUpModel != null && !CollectionUtils.isEmpty(bootUpModel.bannerImageUrls)) {
            bannerView.setVisibility(View.VISIBLE);
        }
        // onAdShown reveals the overlay and schedules the goto text, so both follow the image load
        // rather than fragment creation.
        onAdShown();
    }




    @Override
    public int getContainerLayoutId() {
        // Supplies the layout that holds the background image and banner views looked up in
        // initUi.
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_banner_lay");
    }
}
