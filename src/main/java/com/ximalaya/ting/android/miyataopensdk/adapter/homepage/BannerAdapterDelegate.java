/*
 * Builds the home page banner row for a list driven by item providers. createView inflates the row
 * and adds a HomePageFocusBannerView to it, and createViewHolder wraps that view and keeps a weak
 * reference to it. bindBanner takes the model's banner list, adds a configured ad banner into it,
 * sets the click routing and passes the list to the view. onPause and onResume stop and restart
 * auto-swapping, and they act only on the banner of the most recently created holder.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageBannerItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.view.HomePageFocusBannerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdapterDelegate implements ItemProvider {

    /**
     * Taken from the fragment once, at construction. It is used for the ad lookup, for playback
     * and for opening URIs inside the click handler.
     */
    private final Context context;
    private final BaseFragment2 fragment;
    /**
     * Replaced on every createViewHolder call, so pausing and resuming reach only the newest
     * banner. The reference is weak so this delegate does not keep a detached view alive.
     */
    private WeakReference<HomePageFocusBannerView> bannerRef;

    public BannerAdapterDelegate(BaseFragment2 fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    public static class BannerViewHolder extends ViewHolder2 {
        View rootView;
        HomePageFocusBannerView bannerView;

        private BannerViewHolder(View root, Context context) {
            rootView = root;
            ViewGroup layout = (ViewGroup) root;
            // Expects the banner that createView added to sit at index 0 of the root layout.
            bannerView = (HomePageFocusBannerView) layout.getChildAt(0);
        }
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem model, View view, int position) {
        bindBanner((BannerViewHolder) holder, model, view, position);
    }

    public void bindBanner(BannerViewHolder holder, ListItem<HomePageModel> model, View view, int position) {
        if (holder == null || model == null || model.getData() == null) {
            return;
        }

        // An item already marked rendered is skipped as a whole: no listener, no ad insertion and
        // no setData.
        if (model.rendered) {
            return;
        }

        HomePageSubItemConfig config = model.getData().getConfig();
        // This is the model's own list, so the ad insertion below changes the model data itself.
        List<HomePageBannerItem> items = (List<HomePageBannerItem>) model.getData().getItem();

        if (config == null || CommonUtils.isEmpty(items)) {
            return;
        }

        // Routing order: contentType 2 opens an album, 3 plays a track, and any other type,
        // including ad items (11), falls through to redirectUrl.
        holder.bannerView.setOnItemClick(item -> {
            // 路由跳转
            if (item.contentType == 2) {
                AlbumPurchaseHelper.openAlbumPage(item.contentId);
            } else if (item.contentType == 3) {
                PlayerControl2.playSoundById(context, item.contentId, true);
            } else if (!TextUtils.isEmpty(item.redirectUrl)) {
                if (item.redirectUrl.contains("open_ui_sdk_scheme")){
                    // Everything after the marker is opened as a URI. For example,
                    // "a?open_ui_sdk_scheme=b" opens "b". Nothing happens if the marker ends the
                    // string.
                    String[] urls = item.redirectUrl.split("open_ui_sdk_scheme=");
                    if (urls.length > 1) {
                        AppJumpUtil.openUri(context, urls[1]);
                    }
                } else {
                    // 普通URL跳转
                    if (item.redirectUrl.startsWith("//")) {
                        fragment.startFragment(NativeHybridFragment.newInstance("http:" + item.redirectUrl));
                    } else {
                        fragment.startFragment(NativeHybridFragment.newInstance(item.redirectUrl));
                    }
                }
            }
        });

        DirectCustomerAd ad = AdManager.getInstance(context)
                .getDirectCustomerAd2();
        if (ad != null && ad.getMainBanner() != null) {
            DirectCustomerAd.MainBanner mainBanner = ad.getMainBanner();
            // frame is a 1-based slot. A frame of 0 or an empty picture means no ad banner.
            if (mainBanner.getFrame() != 0 && !TextUtils.isEmpty(mainBanner.getPicture())) {
                HomePageBannerItem bannerItem = new HomePageBannerItem();
                bannerItem.bannerUrl = mainBanner.getPicture();
                bannerItem.redirectUrl = mainBanner.getUrl();
                bannerItem.contentType = 11; // 广告 bannerType
                bannerItem.isAd = true;
                // With 3 items, frame 2 inserts at index 1, so the ad becomes the second banner.
                // frame 5 exceeds the size, so the ad is appended at index 3.
                if (mainBanner.getFrame() > items.size()) {
                    items.add(items.size(), bannerItem);
                } else {
                    items.add(mainBanner.getFrame() - 1, bannerItem);
                }
            }
        }

        // displayStyle 1 selects the 3D banner mode, and any other value selects the flat mode.
        holder.bannerView.setIs3D(config.displayStyle == 1);
        holder.bannerView.setData(items);

    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        // 这里需要提前 new 一个容器
        View contentView = inflater.inflate(R.layout.main_layout_home_page_banner, parent, false);
        HomePageFocusBannerView bannerView = new HomePageFocusBannerView(context);
        // contentView 用的 RelativeLayout, 所以子视图用的也得是
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        bannerView.setLayoutParams(layoutParams);
        ((RelativeLayout) contentView).addView(bannerView);
        return contentView;
    }

    @Override
    public ViewHolder2 createHolder(View view) {
        return createViewHolder(view);
    }

    public BannerViewHolder createViewHolder(View view) {
        BannerViewHolder holder = new BannerViewHolder(view, context);
        bannerRef = new WeakReference<>(holder.bannerView);
        return holder;
    }

    private void resumeAutoSwap() {
        // Auto-swap restarts only while the banner is visible and its view is still referenced.
        if (bannerRef != null && bannerRef.get() != null && bannerRef.get().getVisibility() == View.VISIBLE) {
            bannerRef.get().startAutoSwapFocusImage();
        }
    }

    private void pauseAutoSwap() {
        if (bannerRef != null && bannerRef.get() != null) {
            bannerRef.get().stopAutoSwapFocusImage();
        }
    }

    public void onPause() {
        pauseAutoSwap();
    }

    public void onResume() {
        resumeAutoSwap();
    }
}
