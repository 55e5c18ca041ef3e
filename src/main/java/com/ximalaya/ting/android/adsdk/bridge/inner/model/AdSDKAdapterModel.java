/*
 * Holds one ad's click, deep-link, download-popup, reporting and app-info settings on top of the
 * five base fields, and carries them across a Parcel. Values are set once, by the long constructor
 * or by field mapping through the no-arg constructor, and are then mostly read through getters.
 * Only realLink, promoteTrackId, clickJumpType, dpRetrySecond, showStyle and webVideoModel can
 * change afterward. writeToParcel and readFromParcel must handle the same fields in the same
 * order, base fields first. A fixed int written last is checked on read, and reading throws
 * IllegalStateException if it does not match.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.xmutil.KeyUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending the base model makes responseId, adid, adPositionId, adtype and commonReportMap the
 * leading values of every parcel this class writes.
 */
public class AdSDKAdapterModel extends BaseAdSDKAdapterModel implements Parcelable {

    /**
     * Gson reads this flag from either the JSON key isShareFlag or shareFlag; without the
     * alternate, JSON using the other spelling would leave it false.
     */
    @SerializedName(value = "isShareFlag", alternate = "shareFlag")
    private boolean shareFlag;

    private List<String> clickUrls;

    private List<String> thirdShowStatUrls;

    private List<String> thirdClickStatUrls;

    /**
     * Also the only input to getOnlyKey.
     */
    private String realLink;

    private String linkUrl;

    // 下载监测时机
    private int downloadMonitorMoment;

    // Deeplink 链接地址
    private String dpRealLink;

    private int linkType;
    private int clickType;

    /**
     * 相关应用的icon
     */
    private String downloadAppLogo;
    /**
     * 相关应用的name
     */
    private String downloadAppName;
    /**
     * 相关信息的文字描述
     */
    private String downloadAppDesc;

    // 下载进度条点击类型
    private int downloadProgressBarClickType;

    // 客户端ip
    private String clientIp;

    private List<String> showTokens;

    private List<String> clickTokens;

    private boolean showTokenEnable;

    private boolean clickTokenEnable;

    // 关闭按钮样式
    private int closeStyle;

    // 首页列排序
    private int columnSequence;

    // 首页排名
    private String homeRank;

    /**
     * Defaults to 1 on objects built by the no-arg constructor, so JSON mapping without this key
     * keeps 1 rather than 0; the long constructor and readFromParcel overwrite it.
     */
    private int displayAnimation = 1;

    private int openlinkType;

    // 是否站内
    private int isInternal;

    /**
     * Kept as a JSONObject in memory, but crosses a Parcel as its toString text and is parsed back
     * on read.
     */
    private JSONObject shareData;

    private String appPackageName;

    private String positionName;

    private String name;

    // 第三方 deep link 上报地址
    private List<String> thirdDpArouseUrls;

    // 第三方 deep link 失败上报地址
    private List<String> thirdDpArouseFailUrls;

    // 是否启用下载弹窗
    private boolean enableDownloadPopUp = true;

    // 下载弹窗样式
    private int downloadPopupStyle;

    // 下载弹窗可点击区域
    private int downloadPopUpClickArea;
    // 广告来源
    private String providerName;

    private int animationType;

    private boolean landScape;

    /**
     * Nested Parcelable that may be null, either from the constructor or after resetWebVideoModel;
     * writeParcelable and readParcelable carry that null through.
     */
    private AdSDKAdapterWebVideoModel webVideoModel;

    // 应用包对应版本
    private String appVersion;
    // 应用包大小
    private String appSize;
    // 应用开发者
    private String appDeveloper;
    // 应用隐私配置路径
    private String appPrivacyPolicy;
    // 应用权限列表
    private List<AdSDKAppPermission> appPermissions;
    // 位置id
    private String slotId;
    // 微信小程序id
    private String wxMiniProgramId;
    // 落地页id
    private long landingPageResId;
    // 广告开始展示时间
    private long startAt;
    // 广告结束展示时间
    private long endAt;
    // 是否预览广告
    private boolean previewAd;

    private boolean trueExposure;

    private String adBucketIds;

    private String dspPositionId;

    // 广告位强度枚举
    private int strongType;

    // 广告logo
    private String logo;

    // 落地页按钮文案
    private String clickTitle;

    // 卡片按钮文案
    private String buttonText;

    // 是否展示进度按钮
    private boolean enableShowProcessButton;

    private boolean clickReportFlag;

    // 广告创意的trackid
    private long promoteTrackId;

    // 点击跳转类型
    private int clickJumpType;

    // deeplink 重试秒数
    private int dpRetrySecond;

    // 信息流样式
    private int showStyle;

    /**
     * Leaves every field at its declared default: displayAnimation 1, enableDownloadPopUp true,
     * and everything else zero, false or null. CREATOR relies on this constructor and then fills
     * the fields with readFromParcel.
     */
    public AdSDKAdapterModel() {
    }

    public boolean isClickReportFlag() {
        return clickReportFlag;
    }

    public boolean isEnableShowProcessButton() {
        return enableShowProcessButton;
    }

    /**
     * Changing realLink also changes what getOnlyKey returns, because the key is computed from
     * this field on each call.
     */
    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    public String getLogo() {
        return logo;
    }

    public String getClickTitle() {
        return clickTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSlotShowReportExt() {
        return slotShowReportExt;
    }

    public String getUserShowReportExt() {
        return userShowReportExt;
    }

    public String getAdpr() {
        return adpr;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public String getBucketIds() {
        return bucketIds;
    }

    public String getAdBucketIds() {
        return adBucketIds;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public int getStrongType() {
        return strongType;
    }

    // 第三方上报链接
    private String thirdStatUrl;
    /**
     * These fields are declared mid-class, but their position in writeToParcel and readFromParcel,
     * not here, decides the parcel layout.
     */
    private String slotShowReportExt;
    private String userShowReportExt;
    private String adpr;
    private String recSrc;
    private String recTrack;
    private String bucketIds;

    public String getThirdStatUrl() {
        return thirdStatUrl;
    }

    public boolean isTrueExposure() {
        return trueExposure;
    }

    public boolean isPreviewAd() {
        return previewAd;
    }

    private List<String> showUrls;

    public List<String> getShowUrls() {
        return showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getThirdShowStatUrls() {
        return thirdShowStatUrls;
    }

    public List<String> getThirdClickStatUrls() {
        return thirdClickStatUrls;
    }

    public String getRealLink() {
        return realLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getDownloadMonitorMoment() {
        return downloadMonitorMoment;
    }

    public String getDpRealLink() {
        return dpRealLink;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getClickType() {
        return clickType;
    }

    public String getDownloadAppLogo() {
        return downloadAppLogo;
    }

    public String getDownloadAppName() {
        return downloadAppName;
    }

    public String getDownloadAppDesc() {
        return downloadAppDesc;
    }

    public int getDownloadProgressBarClickType() {
        return downloadProgressBarClickType;
    }

    public String getClientIp() {
        return clientIp;
    }

    public List<String> getShowTokens() {
        return showTokens;
    }

    public List<String> getClickTokens() {
        return clickTokens;
    }

    public boolean isShowTokenEnable() {
        return showTokenEnable;
    }

    public boolean isClickTokenEnable() {
        return clickTokenEnable;
    }

    public int getCloseStyle() {
        return closeStyle;
    }

    public int getColumnSequence() {
        return columnSequence;
    }

    public String getHomeRank() {
        return homeRank;
    }

    public int getDisplayAnimation() {
        return displayAnimation;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getOpenlinkType() {
        return openlinkType;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }

    public JSONObject getShareData() {
        return shareData;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getPositionName() {
        return positionName;
    }

    public List<String> getThirdDpArouseUrl() {
        return thirdDpArouseUrls;
    }

    public List<String> getThirdDpArouseFailUrl() {
        return thirdDpArouseFailUrls;
    }

    public String getName() {
        return name;
    }

    public boolean isEnableDownloadPopUp() {
        return enableDownloadPopUp;
    }

    public int getDownloadPopupStyle() {
        return downloadPopupStyle;
    }

    public int getDownloadPopUpClickArea() {
        return downloadPopUpClickArea;
    }

    public String getProviderName() {
        return providerName;
    }

    public boolean isLandScape() {
        return landScape;
    }

    public AdSDKAdapterWebVideoModel getWebVideoModel() {
        return webVideoModel;
    }

    /**
     * Drops the nested video state. A later writeToParcel then writes a null Parcelable, and the
     * receiving side reads webVideoModel back as null.
     */
    public void resetWebVideoModel() {
        this.webVideoModel = null;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppPrivacyPolicy() {
        return appPrivacyPolicy;
    }

    public List<AdSDKAppPermission> getAppPermissions() {
        return appPermissions;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getWxMiniProgramId() {
        return wxMiniProgramId;
    }

    public long getLandingPageResId() {
        return landingPageResId;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public long getPromoteTrackId() {
        return promoteTrackId;
    }

    /**
     * promoteTrackId, clickJumpType, dpRetrySecond and showStyle can be overwritten after
     * construction, and they are parceled with their current values.
     */
    public void setPromoteTrackId(long promoteTrackId) {
        this.promoteTrackId = promoteTrackId;
    }

    public int getClickJumpType() {
        return clickJumpType;
    }

    public void setClickJumpType(int clickJumpType) {
        this.clickJumpType = clickJumpType;
    }

    public int getDpRetrySecond() {
        return dpRetrySecond;
    }

    public void setDpRetrySecond(int dpRetrySecond) {
        this.dpRetrySecond = dpRetrySecond;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * Assigns each parameter straight to its field with no null checks or copies, so list and
     * JSONObject arguments stay shared with the caller. The five base values go to the superclass
     * first. Many neighbouring parameters share a type (String, int, boolean), so swapping two of
     * them at a call site still compiles.
     */
    public AdSDKAdapterModel(long responseId, int adid, String adPositionId, int adtype, String commonReportMap,
                             List<String> clickUrls, List<String> thirdShowStatUrls, List<String> thirdClickStatUrls,
                             String realLink, String linkUrl, int downloadMonitorMoment, String dpRealLink,
                             int linkType, int clickType, String downloadAppLogo, String downloadAppName,
                             String downloadAppDesc, int downloadProgressBarClickType, String clientIp,
                             List<String> showTokens, List<String> clickTokens, boolean showTokenEnable,
                             boolean clickTokenEnable, int closeStyle, int columnSequence, String homeRank,
                             int displayAnimation, int animationType, int openlinkType, int isInternal,
                             boolean shareFlag, JSONObject shareData, String appPackageName, String positionName, String name,
                             List<String> thirdDpArouseUrls, List<String> thirdDpArouseFailUrls, boolean enableDownloadPopUp, int downloadPopupStyle, int downloadPopUpClickArea,
                             String providerName, boolean landScape, AdSDKAdapterWebVideoModel webVideoModel, String appVersion, String appSize,
                             String appDeveloper, String appPrivacyPolicy, List<AdSDKAppPermission> appPermissions,
                             String slotId, String wxMiniProgramId, long landingPageResId, long startAt, long endAt,
                             boolean previewAd, boolean trueExposure, List<String> showUrls, String thirdStatUrl,
                             String slotShowReportExt, String userShowReportExt, String adpr, String recSrc,
                             String recTrack, String bucketIds, String adBucketIds, String dspPositionId, int strongType,
                             String logo, String clickTitle, String buttonText, boolean enableShowProcessButton,
                             boolean clickReportFlag, long promoteTrackId, int clickJumpType, int dpRetrySecond,
                             int showStyle
    ) {
        super(responseId, adid, adPositionId, adtype, commonReportMap);
        this.clickUrls = clickUrls;
        this.thirdShowStatUrls = thirdShowStatUrls;
        this.thirdClickStatUrls = thirdClickStatUrls;
        this.realLink = realLink;
        this.linkUrl = linkUrl;
        this.downloadMonitorMoment = downloadMonitorMoment;
        this.dpRealLink = dpRealLink;
        this.linkType = linkType;
        this.clickType = clickType;
        this.downloadAppLogo = downloadAppLogo;
        this.downloadAppName = downloadAppName;
        this.downloadAppDesc = downloadAppDesc;
        this.downloadProgressBarClickType = downloadProgressBarClickType;
        this.clientIp = clientIp;
        this.showTokens = showTokens;
        this.clickTokens = clickTokens;
        this.showTokenEnable = showTokenEnable;
        this.clickTokenEnable = clickTokenEnable;
        this.closeStyle = closeStyle;
        this.columnSequence = columnSequence;
        this.homeRank = homeRank;
        this.displayAnimation = displayAnimation;
        this.animationType = animationType;
        this.openlinkType = openlinkType;
        this.isInternal = isInternal;
        this.shareFlag = shareFlag;
        this.shareData = shareData;
        this.appPackageName = appPackageName;
        this.positionName = positionName;
        this.name = name;
        this.thirdDpArouseUrls = thirdDpArouseUrls;
        this.thirdDpArouseFailUrls = thirdDpArouseFailUrls;
        this.enableDownloadPopUp = enableDownloadPopUp;
        this.downloadPopupStyle = downloadPopupStyle;
        this.downloadPopUpClickArea = downloadPopUpClickArea;
        this.providerName = providerName;
        this.landScape = landScape;
        this.webVideoModel = webVideoModel;
        this.appVersion = appVersion;
        this.appSize = appSize;
        this.appDeveloper = appDeveloper;
        this.appPrivacyPolicy = appPrivacyPolicy;
        this.appPermissions = appPermissions;
        this.slotId = slotId;
        this.wxMiniProgramId = wxMiniProgramId;
        this.landingPageResId = landingPageResId;
        this.startAt = startAt;
        this.endAt = endAt;
        this.previewAd = previewAd;
        this.trueExposure = trueExposure;
        this.showUrls = showUrls;
        this.thirdStatUrl = thirdStatUrl;
        this.slotShowReportExt = slotShowReportExt;
        this.userShowReportExt = userShowReportExt;
        this.adpr = adpr;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.bucketIds = bucketIds;
        this.adBucketIds = adBucketIds;
        this.dspPositionId = dspPositionId;
        this.strongType = strongType;
        this.logo = logo;
        this.clickTitle = clickTitle;
        this.buttonText = buttonText;
        this.enableShowProcessButton = enableShowProcessButton;
        this.clickReportFlag = clickReportFlag;
        this.promoteTrackId = promoteTrackId;
        this.clickJumpType = clickJumpType;
        this.dpRetrySecond = dpRetrySecond;
        this.showStyle = showStyle;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content
     * Parcelable can flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first through super, then this class's fields in a fixed order that
     * readFromParcel mirrors exactly. Adding, removing or reordering a field on one side only
     * shifts every later value. Booleans go out as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.clickUrls);
        dest.writeStringList(this.thirdShowStatUrls);
        dest.writeStringList(this.thirdClickStatUrls);
        dest.writeString(this.realLink);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.downloadMonitorMoment);
        dest.writeString(this.dpRealLink);
        dest.writeInt(this.linkType);
        dest.writeInt(this.clickType);
        dest.writeString(this.downloadAppLogo);
        dest.writeString(this.downloadAppName);
        dest.writeString(this.downloadAppDesc);
        dest.writeInt(this.downloadProgressBarClickType);
        dest.writeString(this.clientIp);
        dest.writeStringList(this.showTokens);
        dest.writeStringList(this.clickTokens);
        dest.writeByte(this.showTokenEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clickTokenEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.closeStyle);
        dest.writeInt(this.columnSequence);
        dest.writeString(this.homeRank);
        dest.writeInt(this.displayAnimation);
        dest.writeInt(this.animationType);
        dest.writeInt(this.openlinkType);
        dest.writeInt(this.isInternal);
        dest.writeByte(this.shareFlag ? (byte) 1 : (byte) 0);
        // JSONObject is not Parcelable, so it is written as its JSON text. A null shareData writes
        // a null string, which readFromParcel treats as absent.
        if (shareData != null) {
            dest.writeString(shareData.toString());
        } else {
            dest.writeString(null);
        }
        dest.writeString(this.appPackageName);
        dest.writeString(this.positionName);
        dest.writeString(this.name);
        dest.writeStringList(this.thirdDpArouseUrls);
        dest.writeStringList(this.thirdDpArouseFailUrls);
        dest.writeByte(this.enableDownloadPopUp ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadPopupStyle);
        dest.writeInt(this.downloadPopUpClickArea);
        dest.writeString(this.providerName);
        dest.writeByte(this.landScape ? (byte) 1 : (byte) 0);
        // flags is passed through to the nested model, and a null webVideoModel is written as a
        // null Parcelable instead of failing.
        dest.writeParcelable(this.webVideoModel, flags);
        dest.writeString(this.appVersion);
        dest.writeString(this.appSize);
        dest.writeString(this.appDeveloper);
        dest.writeString(this.appPrivacyPolicy);
        // Each permission is written through its own writeToParcel, and readFromParcel rebuilds
        // them with AdSDKAppPermission.CREATOR.
        dest.writeTypedList(this.appPermissions);
        dest.writeString(this.slotId);
        dest.writeString(this.wxMiniProgramId);
        dest.writeLong(this.landingPageResId);
        dest.writeLong(this.startAt);
        dest.writeLong(this.endAt);
        dest.writeByte(this.previewAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.trueExposure ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.showUrls);
        dest.writeString(this.thirdStatUrl);
        dest.writeString(this.slotShowReportExt);
        dest.writeString(this.userShowReportExt);
        dest.writeString(this.adpr);
        dest.writeString(this.recSrc);
        dest.writeString(this.recTrack);
        dest.writeString(this.bucketIds);
        dest.writeString(this.adBucketIds);
        dest.writeString(this.dspPositionId);
        dest.writeInt(this.strongType);
        dest.writeString(this.logo);
        dest.writeString(this.clickTitle);
        dest.writeString(this.buttonText);
        dest.writeByte(this.enableShowProcessButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clickReportFlag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.promoteTrackId);
        dest.writeInt(this.clickJumpType);
        dest.writeInt(this.dpRetrySecond);
        // After showStyle a fixed marker int is appended. readFromParcel reads exactly one int
        // after showStyle and compares it to the same literal, so the marker must stay the last
        // write and both literals must match.
        dest.writeInt(this.showStyle);
        // 序列化结束标记
        dest.writeInt(102442);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, base fields first via super, and is used by
     * CREATOR on a fresh instance. String lists come back as new ArrayLists, or as null where a
     * null list was written.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.clickUrls = source.createStringArrayList();
        this.thirdShowStatUrls = source.createStringArrayList();
        this.thirdClickStatUrls = source.createStringArrayList();
        this.realLink = source.readString();
        this.linkUrl = source.readString();
        this.downloadMonitorMoment = source.readInt();
        this.dpRealLink = source.readString();
        this.linkType = source.readInt();
        this.clickType = source.readInt();
        this.downloadAppLogo = source.readString();
        this.downloadAppName = source.readString();
        this.downloadAppDesc = source.readString();
        this.downloadProgressBarClickType = source.readInt();
        this.clientIp = source.readString();
        this.showTokens = source.createStringArrayList();
        this.clickTokens = source.createStringArrayList();
        // Any nonzero byte reads as true, matching the 1/0 encoding used on write.
        this.showTokenEnable = source.readByte() != 0;
        this.clickTokenEnable = source.readByte() != 0;
        this.closeStyle = source.readInt();
        this.columnSequence = source.readInt();
        this.homeRank = source.readString();
        this.displayAnimation = source.readInt();
        this.animationType = source.readInt();
        this.openlinkType = source.readInt();
        this.isInternal = source.readInt();
        this.shareFlag = source.readByte() != 0;
        // A null or empty string leaves shareData as it was, which is null on a fresh instance.
        // Text that fails to parse is printed via printStackTrace and also leaves the field
        // unchanged, and reading continues with the next field.
        String shareDataStr = source.readString();
        if (!TextUtils.isEmpty(shareDataStr)) {
            try {
                this.shareData = new JSONObject(shareDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.appPackageName = source.readString();
        this.positionName = source.readString();
        this.name = source.readString();
        this.thirdDpArouseUrls = source.createStringArrayList();
        this.thirdDpArouseFailUrls = source.createStringArrayList();
        this.enableDownloadPopUp = source.readByte() != 0;
        this.downloadPopupStyle = source.readInt();
        this.downloadPopUpClickArea = source.readInt();
        this.providerName = source.readString();
        this.landScape = source.readByte() != 0;
        // The class loader of AdSDKAdapterWebVideoModel lets readParcelable resolve the class name
        // that writeParcelable stored.
        this.webVideoModel = source.readParcelable(AdSDKAdapterWebVideoModel.class.getClassLoader());
        this.appVersion = source.readString();
        this.appSize = source.readString();
        this.appDeveloper = source.readString();
        this.appPrivacyPolicy = source.readString();
        // Builds each element with AdSDKAppPermission.CREATOR, in the order writeTypedList wrote
        // them.
        this.appPermissions = source.createTypedArrayList(AdSDKAppPermission.CREATOR);
        this.slotId = source.readString();
        this.wxMiniProgramId = source.readString();
        this.landingPageResId = source.readLong();
        this.startAt = source.readLong();
        this.endAt = source.readLong();
        this.previewAd = source.readByte() != 0;
        this.trueExposure = source.readByte() != 0;
        this.showUrls = source.createStringArrayList();
        this.thirdStatUrl = source.readString();
        this.slotShowReportExt = source.readString();
        this.userShowReportExt = source.readString();
        this.adpr = source.readString();
        this.recSrc = source.readString();
        this.recTrack = source.readString();
        this.bucketIds = source.readString();
        this.adBucketIds = source.readString();
        this.dspPositionId = source.readString();
        this.strongType = source.readInt();
        this.logo = source.readString();
        this.clickTitle = source.readString();
        this.buttonText = source.readString();
        this.enableShowProcessButton = source.readByte() != 0;
        this.clickReportFlag = source.readByte() != 0;
        this.promoteTrackId = source.readLong();
        this.clickJumpType = source.readInt();
        this.dpRetrySecond = source.readInt();
        this.showStyle = source.readInt();
        // If this int differs from the marker that writeToParcel wrote last, the read throws
        // IllegalStateException, and every field above has already been assigned by then.
        int assembleCheck = source.readInt();
        // 校验序列化结束标记
        if (assembleCheck != 102442) {
            throw new IllegalStateException("序列化出错了");
        }
    }

    /**
     * Creates an empty instance with the no-arg constructor and fills it with readFromParcel, so
     * declared defaults are replaced by parceled values. An IllegalStateException from the marker
     * check reaches the caller.
     */
    public static final Creator<AdSDKAdapterModel> CREATOR = new Creator<AdSDKAdapterModel>() {
        @Override
        public AdSDKAdapterModel createFromParcel(Parcel source) {
            AdSDKAdapterModel item = new AdSDKAdapterModel();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public AdSDKAdapterModel[] newArray(int size) {
            return new AdSDKAdapterModel[size];
        }
    };

    /**
     * Computed from realLink alone on each call, so no other field affects the result, and
     * setRealLink changes it. A null realLink is passed to KeyUtil as is.
     */
    public String getOnlyKey() {
        return KeyUtil.getKey(realLink);
    }

    /**
     * Pairs a permission name with its description, parceled as two strings in a fixed order.
     */
    public static class AdSDKAppPermission implements Parcelable{

        // 权限名称
        private String permissionName;

        // 权限描述
        private String permissionDesc;

        /**
         * Leaves both fields null until the setters fill them.
         */
        public AdSDKAppPermission(){

        }

        public String getPermissionName() {
            return permissionName;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }

        public String getPermissionDesc() {
            return permissionDesc;
        }

        public void setPermissionDesc(String permissionDesc) {
            this.permissionDesc = permissionDesc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Delegates to the Parcel constructor, which reads the two strings in write order.
         */
        public static final Creator<AdSDKAppPermission> CREATOR = new Creator<AdSDKAppPermission>() {
            @Override
            public AdSDKAppPermission createFromParcel(Parcel in) {
                return new AdSDKAppPermission(in);
            }

            @Override
            public AdSDKAppPermission[] newArray(int size) {
                return new AdSDKAppPermission[size];
            }
        };

        /**
         * Must read permissionName and then permissionDesc, the order writeToParcel writes them;
         * changing the order on one side swaps the two values.
         */
        protected AdSDKAppPermission(Parcel in) {
            permissionName = in.readString();
            permissionDesc = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(permissionName);
            dest.writeString(permissionDesc);
        }

    }
}
