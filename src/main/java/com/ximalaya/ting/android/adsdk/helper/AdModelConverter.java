/*
 * Copies fields from a response AdModel into adapter models for the bridge layer. toBaseModel
 * keeps only the identity and reporting fields. toAdapterModel also copies the web video state
 * into a new AdSDKAdapterWebVideoModel and maps each permission entry to an AdSDKAppPermission. It
 * then passes everything positionally to one large constructor. Both methods return null for a
 * null model.
 */
package com.ximalaya.ting.android.adsdk.helper;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterWebVideoModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdPermission;
import com.ximalaya.ting.android.adsdk.data.entity.WebVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * AdModel到SDK适配模型的转换器
 */
public final class AdModelConverter {

    /**
     * 将AdModel转换为BaseAdSDKAdapterModel
     *
     * @param model 原始AdModel
     * @return BaseAdSDKAdapterModel 转换后的基础模型
     */
    public static BaseAdSDKAdapterModel toBaseModel(AdModel model) {
        if (model == null) {
            return null;
        }
        // The position id is turned into text with String.valueOf, so a position id of 1234
        // arrives as "1234". The base model gets the response id, ad id, position, adtype and the
        // common report map.
        return new BaseAdSDKAdapterModel(
                model.getResponseId(), model.getAdid(), String.valueOf(model.adPositionId),
                model.adtype, model.commonReportMap
        );
    }

    /**
     * 将AdModel转换为AdSDKAdapterModel
     *
     * @param model 原始AdModel
     * @return AdSDKAdapterModel 完整适配模型
     */
    public static AdSDKAdapterModel toAdapterModel(AdModel model) {
        // Constructor arguments below are positional and must follow the AdSDKAdapterModel
        // parameter order exactly. Many neighbouring parameters share a type, so a swap still
        // compiles.
        if (model == null) {
            return null;
        }

        // 转换附加信息（JSON格式处理）
        JSONObject extra = null;
        try {
            extra = model.extraInfo != null ? model.extraInfo.toJSON() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 转换WebView视频信息
        AdSDKAdapterWebVideoModel adapterWebVideoModel = null;
        WebVideoInfo webVideoInfo = model.webVideoInfo;
        // When the ad has no web video info, adapterWebVideoModel stays null and the constructor
        // receives that null.
        if (webVideoInfo != null) {
            adapterWebVideoModel = new AdSDKAdapterWebVideoModel();
            adapterWebVideoModel.setLastVideoPlayPosition(webVideoInfo.lastVideoPlayPosition);
            adapterWebVideoModel.setPlayMute(webVideoInfo.playMute);
            adapterWebVideoModel.setWebVideoUrl(webVideoInfo.webVideoUrl);
        }

        // 转换广告权限列表
        List<AdPermission> adPermissionList = model.appPermissions;
        List<AdSDKAdapterModel.AdSDKAppPermission> permissionList = null;
        // When CollectionUtils.isEmpty reports the source list empty, permissionList stays null
        // rather than becoming an empty list, and null is what reaches the adapter model.
        if (!CollectionUtils.isEmpty(adPermissionList)) {
            // The list is sized to the source count because each permission yields exactly one
            // entry, in the same order.
            permissionList = new ArrayList<>(adPermissionList.size());
            for (AdPermission permission : adPermissionList) {
                AdSDKAdapterModel.AdSDKAppPermission appPermission = new AdSDKAdapterModel.AdSDKAppPermission();
                appPermission.setPermissionDesc(permission.permissionDesc);
                appPermission.setPermissionName(permission.permissionName);
                permissionList.add(appPermission);
            }
        }

        // 构建AdSDKAdapterModel
        return new AdSDKAdapterModel(
                model.getResponseId(), model.getAdid(), String.valueOf(model.adPositionId), model.adtype, model.commonReportMap,
                model.clickUrls, model.thirdShowStatUrls, model.thirdClickStatUrls,
                model.realLink, model.linkUrl, model.downloadMonitorMoment, model.dpRealLink,
                model.linkType, model.getClickType(), model.downloadAppLogo, model.downloadAppName,
                model.downloadAppDesc, model.downloadProgressBarClickType, model.clientIp,
                model.showTokens, model.clickTokens, model.showTokenEnable,
                model.clickTokenEnable, model.closeStyle, model.columnSequence, model.homeRank,
                model.displayAnimation, model.animationType, model.openlinkType, model.isInternal,
                model.shareFlag, model.shareData, model.appPackageName, model.positionName, model.name,
                model.thirdDpArouseUrls, model.thirdDpArouseFailUrls, model.enableDownloadPopUp, model.downloadPopupStyle, model.downloadPopUpClickArea,
                model.providerName, model.isLandScape, adapterWebVideoModel, model.appVersion, model.appSize,
                model.appDeveloper, model.appPrivacyPolicy, permissionList,
                model.slotId, model.wxMiniProgramId, model.landingPageResId, model.startAt, model.endAt,
                model.previewAd, model.isTrueExposure, model.showUrls, model.thirdStatUrl,
                model.slotShowReportExt, model.userShowReportExt, model.adpr, model.recSrc,
                model.recTrack, model.bucketIds, model.adBucketIds, model.dspPositionId, model.strongType,
                model.logo, model.getClickTitle(), model.buttonText, model.enableShowProcessButton,
                model.clickReportFlag, model.promoteTrackId, model.clickJumpType, model.dpRetrySecond,
                model.showStyle
        );
    }

}
