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
        // Returns null for null input. Only the five identifying fields are carried.
        if (model == null) {
            return null;
        }
        BaseAdSDKAdapterModel adapterModel = new BaseAdSDKAdapterModel(
                model.positionName, model.getAdid(), model.getResponseId(),
                model.adtype, model.dspPositionId
        );
        return adapterModel;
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
        // compiles. The response id is passed as its string form, unlike in toBaseModel.
        if (model == null) {
            return null;
        }

        // 转换附加信息（JSON格式处理）
        JSONObject extra = null;
        try {
            // A failure in toJSON is printed and extra stays null; conversion continues.
            extra = model.extraInfo != null ? model.extraInfo.toJSON() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 转换WebView视频信息
        AdSDKAdapterWebVideoModel adapterWebVideoModel = null;
        WebVideoInfo httpWebVideoInfoModel = model.webVideoInfo;
        // Only the play position, mute flag and URL are carried over.
        if (httpWebVideoInfoModel != null) {
            adapterWebVideoModel = new AdSDKAdapterWebVideoModel();
            adapterWebVideoModel.setLastVideoPlayPosition(httpWebVideoInfoModel.lastVideoPlayPosition);
            adapterWebVideoModel.setPlayMute(httpWebVideoInfoModel.playMute);
            adapterWebVideoModel.setWebVideoUrl(httpWebVideoInfoModel.webVideoUrl);
        }

        // 转换广告权限列表
        List<AdPermission> adPermissionList = model.appPermissions;
        List<AdSDKAdapterModel.AdSDKAppPermission> permissionList = null;
        // A null or empty list yields null rather than an empty list. Order is kept.
        if (!CollectionUtils.isEmpty(adPermissionList)) {
            permissionList = new ArrayList<>(adPermissionList.size());
            for (AdPermission httpAdResponseAdAppPermission : adPermissionList) {
                AdSDKAdapterModel.AdSDKAppPermission appPermission = new AdSDKAdapterModel.AdSDKAppPermission();
                appPermission.setPermissionDesc(httpAdResponseAdAppPermission.permissionDesc);
                appPermission.setPermissionName(httpAdResponseAdAppPermission.permissionName);
                permissionList.add(appPermission);
            }
        }

        // 构建AdSDKAdapterModel
        AdSDKAdapterModel adapterModel = new AdSDKAdapterModel(
                model.positionName,
                model.getAdid(),
                model.getResponseId() + "",
                model.adtype,
                model.dspPositionId,
                model.name,
                model.description,
                model.cover,
                model.linkUrl,
                model.realLink,
                model.dpRealLink,
                model.showstyle,
                model.buttonText,
                model.getClickType(),
                model.clickTokens,
                model.showTokens,
                model.recSrc,
                model.recTrack,
                model.logo,
                model.adMark,
                model.isLandScape,
                model.isInternal,
                model.chargeType,
                model.planId,
                model.materialProvideSource,
                model.commonReportMap,
                model.bucketIds,
                model.adBucketIds,
                model.videoCover,
                model.dynamicCover,
                model.appPackageName,
                extra,  // 已处理的JSON数据
                model.downloadAppLogo,
                model.downloadAppName,
                model.downloadAppDesc,
                model.appVersion,
                model.appDeveloper,
                model.appPrivacyPolicy,
                model.appPermissionUrl,
                model.appIntroduceUrl,
                model.isTrueExposure,
                model.videoUrl,
                adapterWebVideoModel,
                model.appSize,
                model.appScore,
                model.appCategory,
                model.appUpdateTime,
                permissionList,
                model.clickableAreaType,
                model.enableShowProcessButton,
                model.isAutoPlayVideo,
                model.videoDuration,
                model.videoVolume,
                model.adShowTime,
                model.adDuration,
                model.subTitle,
                model.providerName,
                model.providerAvatar,
                model.wxMiniProgramId,
                model.adUserType,
                model.dpMarketUrl,
                model.deliveryType,
                model.inScreenSource,
                model.businessExtraInfo,
                model.sourceType,
                model.soundUrl,
                model.slotId,
                model.getClickTitle(),
                model.jumpModeType,
                model.landingPageResId,
                model.enableContinuePlay,
                0,
                model.priceLevel,
                model.bidPrice,
                model.isMobileRtb
        );
        return adapterModel;
    }

}
