/*
 * Maps title-bar icon keywords to drawable resource names and opens the system share chooser with
 * a plain-text link. JUMP_MODEL_KEY is the argument key under which HybridFragment reads its
 * AdJumpModel.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.SimpleShareData;
import com.ximalaya.ting.android.adsdk.hybridview.AdSdkContext;

public final class ShareHelper {
    public static final String JUMP_MODEL_KEY = "jumpModel";

    /**
     * Known keywords map to fixed names. Any other non-empty name is returned as is if it resolves
     * to a drawable id above 0; otherwise the more icon is used. Null or empty input gives null.
     */
    public static String getShareIconName(String icon) {
        if (TextUtils.isEmpty(icon)) return null;
        else if ("search".equals(icon)) return "xm_ad_host_ic_search_normal";
        else if ("scan".equals(icon))
            return "xm_ad_component_icon_nav_saoyisao_normal";
        else if ("share".equals(icon)) return "xm_ad_host_image_share";
        else if ("more".equals(icon)) return "xm_ad_host_titlebar_more";
        else if ("camera".equals(icon)) return "xm_ad_component_icon_camera";
        else if ("buy".equals(icon))
            return "xm_ad_component_icon_shoppingcart_pink_normal";
        else if (AdSdkContext.getResourceId(icon, "drawable") > 0) return icon;
        else return "xm_ad_host_titlebar_more";
    }

    /**
     * 分享链接
     *
     * @param activity Activity
     * @param shareData SimpleShareData
     */
    public static void shareLink(Activity activity, SimpleShareData shareData) {
        // Sends only the link URL as plain text. The chooser title is the link title, or the
        // default text when the title is empty, and the chooser starts through
        // CollectionUtils.startActivitySafely.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareData.getLinkUrl());
        CollectionUtils.startActivitySafely(activity, Intent.createChooser(shareIntent,
                TextUtils.isEmpty(shareData.getLinkTitle()) ? "分享" : shareData.getLinkTitle()));
    }
}
