/*
 * Holds one feed list entry: its AdModel list plus either a single NativeAdAdapter or a
 * GroupNativeAd that addAdList builds from those models, along with display flags. getAdModel
 * picks one model to represent the entry, trying the adapter, then the group's first ad, then the
 * first list entry. applyIndexes writes the position index and a group-position label into every
 * model. The two copy methods take another entry's ad data and then rewrite this entry's indexes
 * into it. adClose sends a close event, and adRealCloseByUser sets the flag that
 * ExpressFeedAdWrapper checks before rendering.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.feedad.GroupNativeAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IAdModel;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 普通列表广告的包装实现类
 */
public final class FeedAdImpl implements IFeedAd {
    NativeAdBase adapter; //独立的nativeAdAdapter (adList如果只有一个AdModel, 就创建这个adapter对象)
    GroupNativeAd groupNativeAd; //组广告包装实现类
    List<AdModel> adList = new ArrayList<>(); //AdModel集合
    /**
     * Set by markResolved, or taken from another entry by copyFromResolved.
     */
    boolean resolved;
    boolean shown; //是否展示
    boolean fromCache; //广告源是否来源于缓存
    boolean closed; //广告是否关闭
    /**
     * Zero-based; models receive showIndex + 1.
     */
    int showIndex;
    boolean reported; //广告是否上报过
    /**
     * Forms the first part of each model's indexLabel.
     */
    int groupIndex;
    private boolean exposed; //是否曝光
    private boolean realCloseByUser; //是否用户关闭广告

    private void markClosed() {
        if (!this.closed) {
            this.closed = true;
        }
    }

    private boolean isClosed() {
        return this.closed;
    }

    private void markResolved() {
        this.resolved = true;
    }

    @Override
    public final IAdModel getAdModel() {
        // The checks form an else-if chain: an adapter that is a BaseAd with a null model returns
        // null without trying the group or the list, and a group whose first ad is not a BaseAd
        // also returns null.
        if (adapter instanceof BaseAd) {
            AdModel adModelBase = ((BaseAd) adapter).adModel;
            if (adModelBase != null) {
                return adModelBase;
            }
        } else if (groupNativeAd != null) {
            List nativeAds = groupNativeAd.getNativeAds();
            if (!CollectionUtils.isEmpty(nativeAds)) {
                INativeAd firstAd = (INativeAd) nativeAds.get(0);
                if (firstAd instanceof BaseAd) {
                    AdModel firstAdModel = ((BaseAd) firstAd).adModel;
                    if (firstAdModel != null) {
                        return firstAdModel;
                    }
                }
            }
        } else if (this.adList != null) {
            return this.adList.get(0);
        }
        return null;
    }

    @Override
    public final INativeAd getNativeAd() {
        return adapter;
    }

    @Override
    public final GroupNativeAd getGroupNativeAd() {
        return groupNativeAd;
    }

    private void setAdapter(NativeAdBase nativeAdAdapter) {
        this.adapter = nativeAdAdapter;
    }

    private NativeAdBase getAdapter() {
        return adapter;
    }

    private boolean isResolved() {
        return resolved;
    }

    protected final boolean hasImageAd() {
        // False for an empty list; otherwise only the first model is checked with
        // AdValidator.isValidAd.
        if (CollectionUtils.isEmpty(adList)) {
            return false;
        }
        return AdValidator.isValidAd(adList.get(0));
    }

    private boolean isShown() {
        return this.shown;
    }

    private void setShown(boolean shown) {
        this.shown = shown;
    }

    private boolean isFromCache() {
        return this.fromCache;
    }

    private void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    private int getShowIndex() {
        return this.showIndex;
    }

    private void updateShowIndex(int showIndex) {
        // Keeps the current groupIndex and changes only the show position.
        updateIndexes(this.groupIndex, showIndex);
    }

    protected final void updateIndexes(int groupIndex, int showIndex) {
        applyIndexes(groupIndex, showIndex);
    }

    /**
     * For example, groupIndex 2 and showIndex 0 give each model index 1 and indexLabel "2-1".
     */
    final void applyIndexes(int groupIndex, int showIndex) {
        this.showIndex = showIndex;
        this.groupIndex = groupIndex;
        if (!CollectionUtils.isEmpty(this.adList)) {
            for (AdModel adModelBase : this.adList) {
                adModelBase.index = showIndex + 1;
                adModelBase.indexLabel = groupIndex + "-" + adModelBase.index;
            }
        }
    }

    private boolean isReported() {
        return reported;
    }

    private void markReported() {
        reported = true;
    }

    private boolean isExposed() {
        return this.exposed;
    }

    private void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    /**
     * Models are appended, so repeated calls grow adList, while groupNativeAd is replaced each
     * time. Several models, or one when forceGroup is true, become a group. Only the first model keeps
     * groupHead.
     */
    public final void addAdList(List<AdModel> adModels, boolean forceGroup) {
        if (!CollectionUtils.isEmpty(adModels)) {
            this.adList.addAll(adModels);
            if (adModels.size() > 1 || forceGroup) {
                List groupAds = new ArrayList();
                boolean isFirst = true;
                // only the first ad of the group keeps groupHead
                for (AdModel adModelBase : adModels) {
                    if (!isFirst) {
                        adModelBase.groupHead = false;
                    }
                    // Each model gets its own NativeAdAdapter inside the group.
                    groupAds.add(new NativeAdAdapter(adModelBase));
                    isFirst = false;
                }
                groupNativeAd = new GroupNativeAd(groupAds);
                return;
            }
            AdModel singleAdModel = adModels.get(0);
            // With a single model and no forced group, no group is built; an adapter is attached
            // only when AdValidator.isInvalidAd returns true, and otherwise any earlier adapter
            // stays.
            if (AdValidator.isInvalidAd(singleAdModel)) {
                setAdapter(new NativeAdAdapter(singleAdModel));
            }
        }
    }

    private List<AdModel> getAdList() {
        return adList;
    }

    @Override
    public final int getShowstyle() {
        // Only the first model's style counts; an empty list gives 0.
        if (!CollectionUtils.isEmpty(adList)) {
            return adList.get(0).showStyle;
        }
        return 0;
    }

    @Override
    public final void adClose() {
        // Sends the close event only when a model can be resolved; it does not change closed or
        // realCloseByUser.
        IAdModel adModel = getAdModel();
        if (adModel instanceof AdModel) {
            AdEventDispatcher.SingletonHolder.getInstance().onAdClosed((AdModel) adModel);
        }
    }

    @Override
    public final void adRealCloseByUser() {
        // The flag is never reset; ExpressFeedAdWrapper refuses every bind once it is set.
        realCloseByUser = true;
    }

    @Override
    public final boolean isAdRealCloseByUser() {
        return realCloseByUser;
    }

    protected final boolean hasVideoAd() {
        if (CollectionUtils.isEmpty(adList)) {
            return false;
        }
        // Same shape as hasImageAd, but uses DpAdUtils.isValidAd on the first model.
        return DpAdUtils.isValidAd(adList.get(0));
    }

    private void copyFromCache(FeedAdImpl feedAdImpl) {
        // References are shared, not copied, so applyIndexes below also rewrites the index labels
        // of the source entry's models.
        adapter = feedAdImpl.adapter;
        groupNativeAd = feedAdImpl.groupNativeAd;
        adList = feedAdImpl.adList;
        fromCache = true;
        applyIndexes(groupIndex, showIndex);
    }

    private void copyFromResolved(FeedAdImpl feedAdImpl) {
        adapter = feedAdImpl.adapter;
        groupNativeAd = feedAdImpl.groupNativeAd;
        adList = feedAdImpl.adList;
        // Unlike copyFromCache, this takes the resolved flag and leaves fromCache as it was.
        resolved = feedAdImpl.resolved;
        applyIndexes(groupIndex, showIndex);
    }
}
