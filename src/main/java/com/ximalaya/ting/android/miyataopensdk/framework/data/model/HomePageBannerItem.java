package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import android.text.TextUtils;

/**
 * One picture of the home banner module (moduleType 22). contentType 2 opens album contentId,
 * 3 plays sound contentId, anything else follows redirectUrl; isAd marks an inserted ad banner.
 * Two items are equal when all their fields are, so a banner fed the same list again (after a
 * refresh) does not add it twice.
 */
public class HomePageBannerItem {
    public String bannerUrl;
    public long contentId;
    public String contentTitle;
    public int contentType;
    public boolean isAd;
    public String redirectUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomePageBannerItem)) {
            return false;
        }
        HomePageBannerItem that = (HomePageBannerItem) o;
        return contentId == that.contentId && contentType == that.contentType && isAd == that.isAd
                && TextUtils.equals(bannerUrl, that.bannerUrl)
                && TextUtils.equals(contentTitle, that.contentTitle)
                && TextUtils.equals(redirectUrl, that.redirectUrl);
    }

    @Override
    public int hashCode() {
        int result = (int) (contentId ^ (contentId >>> 32));
        result = 31 * result + contentType;
        result = 31 * result + (bannerUrl == null ? 0 : bannerUrl.hashCode());
        return result;
    }
}
