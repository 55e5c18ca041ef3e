/*
 * Supplies one page fragment per entry of the ad model's item list to a fragment-state pager,
 * choosing the fragment class from each item's type and passing the whole model, the item, its
 * index, the item count and the shared callback to the base fragment's factory. Page count and
 * pages come from the same list, so a missing model or list gives zero pages.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem;

import com.ximalaya.ting.android.adsdk.bridge.pageradapter.MyFragmentStatePagerAdapter;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdItem;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;

public final class AdPagerAdapter extends MyFragmentStatePagerAdapter {

    /**
     * Model whose adItems list drives both getCount and getItem; it is assigned only during
     * construction.
     */
    private AdModel adInfo;
    /**
     * Handed unchanged to every fragment this adapter creates.
     */
    private SplashLongAdCallback callback;

    public AdPagerAdapter(IFragmentManager fragmentManager, AdModel adInfo, SplashLongAdCallback callback) {
        super(fragmentManager);
        setAdInfo(adInfo);
        this.callback = callback;
    }

    @Override
    public BaseFragment getItem(int position) {
        if (adInfo == null || adInfo.adItems == null) {
            return null;
        }
        int size = adInfo.adItems.size();
        // The position is expected to lie in 0..size-1 as reported by getCount; List.get throws
        // for anything outside that range.
        AdItem info = adInfo.adItems.get(position);
        if (null != info) {
            // Item type picks the page: 0 is the half-screen video, 1 and 2 the full video, 3 the
            // image, and any other value (say 7) falls back to the full video fragment.
            switch (info.type) {
                //半屏视频
                case 0:
                    return SplashLongAdBaseFragment.createFragment(HalfScreenVideoFragment.class, adInfo, info, position, size, callback);
                //全屏视频
                case 1:
                case 2:
                    return SplashLongAdBaseFragment.createFragment(SplashLongAdVideoFragment.class, adInfo, info, position, size, callback);
               //全屏图片
                case 3:
                    return SplashLongAdBaseFragment.createFragment(SplashLongAdImageFragment.class, adInfo, info, position, size, callback);
                default:
                    return SplashLongAdBaseFragment.createFragment(SplashLongAdVideoFragment.class, adInfo, info, position, size, callback);
            }
        } else {
            // A null entry in the list yields a null fragment for that page.
            return null;
        }
    }

    @Override
    public int getCount() {
        // Same null checks as getItem, so the pager never asks for a page when there is no list.
        if (adInfo == null || adInfo.adItems == null) {
            return 0;
        }
        return adInfo.adItems.size();
    }

    private void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

}
