/*
 * Handles clicks on the title-bar share item: it reads the host's share data and opens the share
 * chooser, but only when the link starts with http.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import com.ximalaya.ting.android.adsdk.hybridview.view.MenuItemHolder;

// 分享菜单点击接口
final class ShareMenuItemListener implements MenuItemHolder.OnMenuItemClickedListener {
    final HybridFragment host;

    ShareMenuItemListener(HybridFragment host) {
        this.host = host;
    }

    @Override
    public void onClicked() {

        // Share data is expected to be present, since addShareMenu adds this item only when it
        // exists.
        final String linkUrl = host.jumpModel.getAdShareData().getLinkUrl();


        if (linkUrl == null
                || !HybridFragment.isHttpUrl(linkUrl)) {
            return;
        }

        ShareHelper.shareLink(host.getActivityCompat(), host.jumpModel.getAdShareData());
    }
}
