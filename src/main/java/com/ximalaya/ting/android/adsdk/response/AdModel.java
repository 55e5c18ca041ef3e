/*
 * Holds one ad as public mutable fields and converts it to and from JSON; the parcel form is that
 * JSON as a single string. fromJSON reads each field with an opt call, so a missing key gives 0,
 * false, null or the field's initial default rather than an exception. Nested objects and lists go
 * through optModel, optList and optStringList, which return null when the key is absent. toJSON
 * writes the same keys back, except that shareFlag goes under isShareFlag. Null fields are left
 * out, so a round trip restores them as null.
 */
package com.ximalaya.ting.android.adsdk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdItem;
import com.ximalaya.ting.android.adsdk.data.entity.AdPermission;
import com.ximalaya.ting.android.adsdk.data.entity.AlbumAdItem;
import com.ximalaya.ting.android.adsdk.data.entity.WebVideoInfo;
import com.ximalaya.ting.android.adsdk.external.feedad.IAdModel;
import com.ximalaya.ting.android.adsdk.external.feedad.IAlbumAdInfo;
import com.ximalaya.ting.android.adsdk.response.entity.Padding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad of an adx/ad answer (AdSlot2.ads). fromJSON reads every field from the JSON key of the
 * same name; toJSON writes them back under those keys (the ad cache and the parcel form use it).
 * AdResponse fills responseId, clientIp, userShowReportExt, positionId, slotId and
 * slotShowReportExt from the response and its slot.
 */
public class AdModel implements JsonModel, IAdModel, Parcelable {
    /**
     * Read with optInt, so a numeric string such as "12" becomes 12, and a missing or non-numeric
     * value becomes 0.
     */
    public int adid;
    public String clickTitle;
    /**
     * Null when the answer has no albumAdInfo object; getAlbumAdInfo returns it typed as
     * IAlbumAdInfo.
     */
    public AlbumAdItem albumAdInfo;
    public String adBucketIds;
    public String adContent;
    public int adDuration;
    public String adInfo1;
    /**
     * Null when the key is missing; array entries that are not objects are dropped, so
     * {"adItems":[{},5]} gives a one-element list.
     */
    public List<AdItem> adItems;
    public String adMark;
    public String adName;
    public int adPositionId;
    public int adShowTime;
    public int adStyle;
    public int adSubType;
    public String adUserType;
    public String adVenderType;
    public String additionalImageUrl;
    public int adtype;
    public int advertPosition;
    public String appCategory;
    public String appDeveloper;
    public String appIntroduceUrl;
    public String appPackageName;
    public String appPermissionUrl;
    /**
     * Parsed the same way as adItems: null when there is no array, and entries that are not
     * objects are skipped.
     */
    public List<AdPermission> appPermissions;
    public String appPrivacyPolicy;
    public String appScore;
    public String appShadow;
    public String appSize;
    public String appUpdateTime;
    public String appVersion;
    /**
     * Kept as text: a numeric price in the JSON is read through optString and written back as a
     * string, so 1.5 comes back as "1.5".
     */
    public String bidPrice;
    public boolean box;
    public String boxCover;
    public String bucketIds;
    public String bundleUrl;
    public String businessExtraInfo;
    public String buttonColor;
    public String buttonCover;
    public String buttonCoverUrl;
    public int buttonStyle;
    public String buttonText;
    public String cacheKey;
    public int chainTouchId;
    public String chargeType;
    /**
     * Null when no clickAreaConfig object is sent, never an empty config.
     */
    public ClickAreaConfig clickAreaConfig;
    public boolean clickFlag;
    public int clickJumpType;
    public boolean clickReportFlag;
    /**
     * Each array element goes through optString, so numbers arrive as text; a missing array stays
     * null, and an empty one becomes an empty list.
     */
    public List<String> clickTokens;
    public int clickType;
    public int clickableAreaType;
    public String clickedHintText;
    /**
     * Like slotId and the report extensions, it is written by toJSON too, so a cached or parcelled
     * ad keeps the value AdResponse copied onto it.
     */
    public String clientIp;
    public String clipImageUrl;
    public String clipVideoUrl;
    public String commonReportMap;
    public long countDownMillis;
    public String cover;
    public int curAdIndex;
    public String dazzleCover1;
    public String dazzleCover2;
    public String dazzleCover3;
    public String dazzleCoverUrl1;
    public String dazzleCoverUrl2;
    public String dazzleCoverUrl3;
    public String dazzleSwitch;
    public String dazzleType;
    public int deliveryType;
    public String description;
    public String dialogText;
    public String dialogTextTemplate;
    public boolean disableShowReport;
    public int displayMode;
    public String downloadAppDesc;
    public String downloadAppLogo;
    public String downloadAppName;
    public String dpMarketUrl;
    public String dpRealLink;
    public boolean dspAppId;
    public String dspExtraParam;
    public String dspPositionId;
    public String dynamicCover;
    public String dynamicUrl;
    public String dynamicUrlBackup;
    public boolean enableContinuePlay;
    public boolean enableShowProcessButton;
    public long endAt;
    public int errorCode;
    public String extraDownloadUrl;
    public String extraFileUrl;
    public String extraFlag;
    public String extraImageUrl;
    public String extraImagesMode;
    /**
     * Holds the server's extraInfo object itself; toJSON writes that same JSONObject back, so a
     * change to either one shows in the other.
     */
    public ExtraInfo extraInfo;
    public String extraUrl;
    public String extraUrl1;
    public String extraUrl2;
    public String extraUrl3;
    public String extraUrl4;
    public String fileUrl;
    public String finalUrl;
    public String firstExtraImageUrl;
    public String firstFrameUrl;
    public int flag;
    public boolean flagged;
    public String fourthExtraImageUrl;
    public boolean fromScan;
    public String giantCover;
    public boolean groupHead;
    public String guidanceText;
    public int hasGuidance;
    public String highlightColor;
    public String hintContent;
    public int hintMode;
    /**
     * Null when the hintStyle key holds no object.
     */
    public HintStyle hintStyle;
    public int hotZoneType;
    public String iconMask;
    public String imageUrl;
    public String imgUrlBackup;
    public int inScreenSource;
    public int index;
    public String indexLabel;
    public int interactiveSensorType;
    public int interactiveType;
    public int interceptMode;
    public boolean isAutoPlayVideo;
    public int isInternal;
    public boolean isLandScape;
    public boolean isMobileRtb;
    public boolean isTrueExposure;
    public int jumpHintFlag;
    public int jumpHintType;
    public int jumpModeType;
    public long landingPageResId;
    public String landingUrl;
    public int linkType;
    public String linkUrl;
    public String logo;
    public String mainImageUrl;
    public boolean managerStyle;
    public boolean managerStyleAllowed;
    public String materialProvideSource;
    public int maxShowSeconds;
    public String name;
    public boolean needReport;
    public boolean needToRecordShowOb;
    public int openType;
    public int planId;
    public int positionId;
    public String positionName;
    public String preloadUrl;
    public boolean preloadable;
    public String priceLevel;
    public String providerAvatar;
    public String providerName;
    public String rawAd;
    public String realLink;
    public String recSrc;
    public String recTrack;
    public boolean reported;
    public boolean requestBackRegistered;
    /**
     * Read and written like any other key, so a cached ad keeps the responseId that AdResponse set
     * on it.
     */
    public long responseId;
    public boolean saveVideoProgress;
    public String secondExtraImageUrl;
    public String secondImageUrl;
    public String secondaryLinkUrl;
    public int sensorDialogType;
    public String shakeHintText;
    public String shakeIconMask;
    public boolean showFlag;
    public int showMode;
    public boolean showReported;
    public int showStyle;
    public List<String> showTokens;
    public int skipAreaType;
    public int skipButtonPosition;
    public int skipInterceptFlag;
    /**
     * skipMargin and skipPadding each get their own Padding instance, and each is null when its
     * object is absent.
     */
    public Padding skipMargin;
    public Padding skipPadding;
    public int skipTipType;
    public String slotId;
    public String slotShowReportExt;
    public String soundUrl;
    public String sourceFrom;
    public int sourceFromType;
    public String sourceType;
    public int specialFlag;
    public int splashShowType;
    public long startAt;
    public String subTitle;
    public String tagImageUrl;
    public int tagStyle;
    public String target;
    public int template;
    public int templateType;
    public String thirdExtraImageUrl;
    public String thirdImageUrl;
    public String title;
    public int touchClickType;
    /**
     * Follows the same null-versus-empty rule as clickTokens, as do the other string lists below.
     */
    public List<String> trackingUrls;
    public String userShowReportExt;
    public String userType;
    public int verticalDisplayType;
    public String videoCover;
    public int videoDuration;
    public String videoFirstFrame;
    public String videoReferer;
    public String videoTitle;
    public String videoUrl;
    /**
     * fromJSON narrows the double to float and toJSON widens it back, so 0.3 is written as
     * 0.30000001192092896 after a round trip.
     */
    public float videoVolume;
    public int volume;
    public String webPageUrl;
    /**
     * Null when webVideoInfo is not an object in the answer.
     */
    public WebVideoInfo webVideoInfo;
    public String wxMiniProgramId;
    public String zipUrl;
    public List<String> clickUrls;
    public List<String> thirdShowStatUrls;
    public List<String> thirdClickStatUrls;
    public int downloadMonitorMoment;
    public int downloadProgressBarClickType;
    public boolean showTokenEnable;
    public boolean clickTokenEnable;
    public int closeStyle;
    public int columnSequence;
    public String homeRank;
    /**
     * Defaults to 1 both here and in fromJSON's fallback, so an ad without displayAnimation keeps
     * 1, not 0.
     */
    public int displayAnimation = 1;
    public int animationType;
    public int openlinkType;
    /**
     * Read from isShareFlag, falling back to shareFlag, and written back only as isShareFlag.
     */
    public boolean shareFlag;
    /**
     * Kept as the raw object; toJSON puts the same instance back.
     */
    public JSONObject shareData;
    public List<String> thirdDpArouseUrls;
    public List<String> thirdDpArouseFailUrls;
    /**
     * True unless the JSON says otherwise; the fallback in fromJSON keeps this default when the
     * key is missing.
     */
    public boolean enableDownloadPopUp = true;
    public int downloadPopupStyle;
    public int downloadPopUpClickArea;
    public boolean previewAd;
    public List<String> showUrls;
    public String thirdStatUrl;
    public String adpr;
    public int strongType;
    public long promoteTrackId;
    public int dpRetrySecond;
    // read by NativeAdAdapter (getIcon, getOtherInfo, isAppAd, the view-show report)
    public String icon;
    public boolean reportShowOnViewShow;
    public boolean needRender;
    public int renderWidth;
    public int renderHeight;
    public String adTags;
    public boolean needShowProgress;
    public String landingPageUrl;

    /**
     * The no-argument constructor is the one CREATOR uses before filling the model from JSON.
     */
    public AdModel() {
    }

    /**
     * 0 when the answer had no numeric adid.
     */
    public int getAdid() {
        return adid;
    }

    public IAlbumAdInfo getAlbumAdInfo() {
        return albumAdInfo;
    }

    public String getClickTitle() {
        return clickTitle;
    }

    public int getClickType() {
        return clickType;
    }

    public int getPositionId() {
        return positionId;
    }

    public long getResponseId() {
        return responseId;
    }

    /**
     * Returns the raw text, which is null when sourceType was missing or a JSON null.
     */
    public String getSourceType() {
        return sourceType;
    }

    /** The source type under the name the waterfall reads it ("0" = the ad server's own ad). */
    public String getAdSourceType() {
        return sourceType;
    }

    /**
     * Assigns fields in place on this instance, so calling it on a model already in use overwrites
     * what it had; keys missing from the new JSON reset their fields to null, 0 or the opt
     * fallback.
     */
    @Override
    public void fromJSON(JSONObject json) throws Exception {
        // A null object leaves every field as it was, including the defaults set by the
        // initializers.
        if (json == null) {
            return;
        }
        adid = json.optInt("adid");
        clickTitle = optString(json, "clickTitle");
        // Each nested model is created fresh and kept only when the key holds an object; otherwise
        // the field becomes null, even if it had a value before.
        albumAdInfo = optModel(json, "albumAdInfo", new AlbumAdItem());
        adBucketIds = optString(json, "adBucketIds");
        adContent = optString(json, "adContent");
        adDuration = json.optInt("adDuration");
        adInfo1 = optString(json, "adInfo1");
        // optList creates AdItem by reflection; if that or the item's fromJSON fails, the
        // exception ends fromJSON with the earlier fields already set.
        adItems = optList(json, "adItems", AdItem.class);
        adMark = optString(json, "adMark");
        adName = optString(json, "adName");
        adPositionId = json.optInt("adPositionId");
        adShowTime = json.optInt("adShowTime");
        adStyle = json.optInt("adStyle");
        adSubType = json.optInt("adSubType");
        adUserType = optString(json, "adUserType");
        adVenderType = optString(json, "adVenderType");
        additionalImageUrl = optString(json, "additionalImageUrl");
        adtype = json.optInt("adtype");
        advertPosition = json.optInt("advertPosition");
        appCategory = optString(json, "appCategory");
        appDeveloper = optString(json, "appDeveloper");
        appIntroduceUrl = optString(json, "appIntroduceUrl");
        appPackageName = optString(json, "appPackageName");
        appPermissionUrl = optString(json, "appPermissionUrl");
        appPermissions = optList(json, "appPermissions", AdPermission.class);
        appPrivacyPolicy = optString(json, "appPrivacyPolicy");
        appScore = optString(json, "appScore");
        appShadow = optString(json, "appShadow");
        appSize = optString(json, "appSize");
        appUpdateTime = optString(json, "appUpdateTime");
        appVersion = optString(json, "appVersion");
        bidPrice = optString(json, "bidPrice");
        box = json.optBoolean("box");
        boxCover = optString(json, "boxCover");
        bucketIds = optString(json, "bucketIds");
        bundleUrl = optString(json, "bundleUrl");
        businessExtraInfo = optString(json, "businessExtraInfo");
        buttonColor = optString(json, "buttonColor");
        buttonCover = optString(json, "buttonCover");
        buttonCoverUrl = optString(json, "buttonCoverUrl");
        buttonStyle = json.optInt("buttonStyle");
        buttonText = optString(json, "buttonText");
        cacheKey = optString(json, "cacheKey");
        chainTouchId = json.optInt("chainTouchId");
        chargeType = optString(json, "chargeType");
        clickAreaConfig = optModel(json, "clickAreaConfig", new ClickAreaConfig());
        clickFlag = json.optBoolean("clickFlag");
        clickJumpType = json.optInt("clickJumpType");
        clickReportFlag = json.optBoolean("clickReportFlag");
        clickTokens = optStringList(json, "clickTokens");
        clickType = json.optInt("clickType");
        clickableAreaType = json.optInt("clickableAreaType");
        clickedHintText = optString(json, "clickedHintText");
        clientIp = optString(json, "clientIp");
        clipImageUrl = optString(json, "clipImageUrl");
        clipVideoUrl = optString(json, "clipVideoUrl");
        commonReportMap = optString(json, "commonReportMap");
        countDownMillis = json.optLong("countDownMillis");
        cover = optString(json, "cover");
        curAdIndex = json.optInt("curAdIndex");
        dazzleCover1 = optString(json, "dazzleCover1");
        dazzleCover2 = optString(json, "dazzleCover2");
        dazzleCover3 = optString(json, "dazzleCover3");
        dazzleCoverUrl1 = optString(json, "dazzleCoverUrl1");
        dazzleCoverUrl2 = optString(json, "dazzleCoverUrl2");
        dazzleCoverUrl3 = optString(json, "dazzleCoverUrl3");
        dazzleSwitch = optString(json, "dazzleSwitch");
        dazzleType = optString(json, "dazzleType");
        deliveryType = json.optInt("deliveryType");
        description = optString(json, "description");
        dialogText = optString(json, "dialogText");
        dialogTextTemplate = optString(json, "dialogTextTemplate");
        disableShowReport = json.optBoolean("disableShowReport");
        displayMode = json.optInt("displayMode");
        downloadAppDesc = optString(json, "downloadAppDesc");
        downloadAppLogo = optString(json, "downloadAppLogo");
        downloadAppName = optString(json, "downloadAppName");
        dpMarketUrl = optString(json, "dpMarketUrl");
        dpRealLink = optString(json, "dpRealLink");
        dspAppId = json.optBoolean("dspAppId");
        dspExtraParam = optString(json, "dspExtraParam");
        dspPositionId = optString(json, "dspPositionId");
        dynamicCover = optString(json, "dynamicCover");
        dynamicUrl = optString(json, "dynamicUrl");
        dynamicUrlBackup = optString(json, "dynamicUrlBackup");
        enableContinuePlay = json.optBoolean("enableContinuePlay");
        enableShowProcessButton = json.optBoolean("enableShowProcessButton");
        endAt = json.optLong("endAt");
        errorCode = json.optInt("errorCode");
        extraDownloadUrl = optString(json, "extraDownloadUrl");
        extraFileUrl = optString(json, "extraFileUrl");
        extraFlag = optString(json, "extraFlag");
        extraImageUrl = optString(json, "extraImageUrl");
        extraImagesMode = optString(json, "extraImagesMode");
        extraInfo = optModel(json, "extraInfo", new ExtraInfo());
        extraUrl = optString(json, "extraUrl");
        extraUrl1 = optString(json, "extraUrl1");
        extraUrl2 = optString(json, "extraUrl2");
        extraUrl3 = optString(json, "extraUrl3");
        extraUrl4 = optString(json, "extraUrl4");
        fileUrl = optString(json, "fileUrl");
        finalUrl = optString(json, "finalUrl");
        firstExtraImageUrl = optString(json, "firstExtraImageUrl");
        firstFrameUrl = optString(json, "firstFrameUrl");
        flag = json.optInt("flag");
        flagged = json.optBoolean("flagged");
        fourthExtraImageUrl = optString(json, "fourthExtraImageUrl");
        fromScan = json.optBoolean("fromScan");
        giantCover = optString(json, "giantCover");
        groupHead = json.optBoolean("groupHead");
        guidanceText = optString(json, "guidanceText");
        hasGuidance = json.optInt("hasGuidance");
        highlightColor = optString(json, "highlightColor");
        hintContent = optString(json, "hintContent");
        hintMode = json.optInt("hintMode");
        hintStyle = optModel(json, "hintStyle", new HintStyle());
        hotZoneType = json.optInt("hotZoneType");
        iconMask = optString(json, "iconMask");
        imageUrl = optString(json, "imageUrl");
        imgUrlBackup = optString(json, "imgUrlBackup");
        inScreenSource = json.optInt("inScreenSource");
        index = json.optInt("index");
        indexLabel = optString(json, "indexLabel");
        interactiveSensorType = json.optInt("interactiveSensorType");
        interactiveType = json.optInt("interactiveType");
        interceptMode = json.optInt("interceptMode");
        isAutoPlayVideo = json.optBoolean("isAutoPlayVideo");
        isInternal = json.optInt("isInternal");
        isLandScape = json.optBoolean("isLandScape");
        isMobileRtb = json.optBoolean("isMobileRtb");
        isTrueExposure = json.optBoolean("isTrueExposure");
        jumpHintFlag = json.optInt("jumpHintFlag");
        jumpHintType = json.optInt("jumpHintType");
        jumpModeType = json.optInt("jumpModeType");
        landingPageResId = json.optLong("landingPageResId");
        landingUrl = optString(json, "landingUrl");
        linkType = json.optInt("linkType");
        linkUrl = optString(json, "linkUrl");
        logo = optString(json, "logo");
        mainImageUrl = optString(json, "mainImageUrl");
        managerStyle = json.optBoolean("managerStyle");
        managerStyleAllowed = json.optBoolean("managerStyleAllowed");
        materialProvideSource = optString(json, "materialProvideSource");
        maxShowSeconds = json.optInt("maxShowSeconds");
        name = optString(json, "name");
        needReport = json.optBoolean("needReport");
        needToRecordShowOb = json.optBoolean("needToRecordShowOb");
        openType = json.optInt("openType");
        planId = json.optInt("planId");
        positionId = json.optInt("positionId");
        positionName = optString(json, "positionName");
        preloadUrl = optString(json, "preloadUrl");
        preloadable = json.optBoolean("preloadable");
        priceLevel = optString(json, "priceLevel");
        providerAvatar = optString(json, "providerAvatar");
        providerName = optString(json, "providerName");
        rawAd = optString(json, "rawAd");
        realLink = optString(json, "realLink");
        recSrc = optString(json, "recSrc");
        recTrack = optString(json, "recTrack");
        reported = json.optBoolean("reported");
        requestBackRegistered = json.optBoolean("requestBackRegistered");
        responseId = json.optLong("responseId");
        saveVideoProgress = json.optBoolean("saveVideoProgress");
        secondExtraImageUrl = optString(json, "secondExtraImageUrl");
        secondImageUrl = optString(json, "secondImageUrl");
        secondaryLinkUrl = optString(json, "secondaryLinkUrl");
        sensorDialogType = json.optInt("sensorDialogType");
        shakeHintText = optString(json, "shakeHintText");
        shakeIconMask = optString(json, "shakeIconMask");
        showFlag = json.optBoolean("showFlag");
        showMode = json.optInt("showMode");
        showReported = json.optBoolean("showReported");
        showStyle = json.optInt("showStyle");
        showTokens = optStringList(json, "showTokens");
        skipAreaType = json.optInt("skipAreaType");
        skipButtonPosition = json.optInt("skipButtonPosition");
        skipInterceptFlag = json.optInt("skipInterceptFlag");
        skipMargin = optModel(json, "skipMargin", new Padding());
        skipPadding = optModel(json, "skipPadding", new Padding());
        skipTipType = json.optInt("skipTipType");
        slotId = optString(json, "slotId");
        slotShowReportExt = optString(json, "slotShowReportExt");
        soundUrl = optString(json, "soundUrl");
        sourceFrom = optString(json, "sourceFrom");
        sourceFromType = json.optInt("sourceFromType");
        sourceType = optString(json, "sourceType");
        specialFlag = json.optInt("specialFlag");
        splashShowType = json.optInt("splashShowType");
        startAt = json.optLong("startAt");
        subTitle = optString(json, "subTitle");
        tagImageUrl = optString(json, "tagImageUrl");
        tagStyle = json.optInt("tagStyle");
        target = optString(json, "target");
        template = json.optInt("template");
        templateType = json.optInt("templateType");
        thirdExtraImageUrl = optString(json, "thirdExtraImageUrl");
        thirdImageUrl = optString(json, "thirdImageUrl");
        title = optString(json, "title");
        touchClickType = json.optInt("touchClickType");
        trackingUrls = optStringList(json, "trackingUrls");
        userShowReportExt = optString(json, "userShowReportExt");
        userType = optString(json, "userType");
        verticalDisplayType = json.optInt("verticalDisplayType");
        videoCover = optString(json, "videoCover");
        videoDuration = json.optInt("videoDuration");
        videoFirstFrame = optString(json, "videoFirstFrame");
        videoReferer = optString(json, "videoReferer");
        videoTitle = optString(json, "videoTitle");
        videoUrl = optString(json, "videoUrl");
        // optDouble with fallback 0 gives 0 for a missing or non-numeric value; the cast then
        // drops precision beyond what a float holds.
        videoVolume = (float) json.optDouble("videoVolume", 0);
        volume = json.optInt("volume");
        webPageUrl = optString(json, "webPageUrl");
        webVideoInfo = optModel(json, "webVideoInfo", new WebVideoInfo());
        wxMiniProgramId = optString(json, "wxMiniProgramId");
        zipUrl = optString(json, "zipUrl");
        clickUrls = optStringList(json, "clickUrls");
        thirdShowStatUrls = optStringList(json, "thirdShowStatUrls");
        thirdClickStatUrls = optStringList(json, "thirdClickStatUrls");
        downloadMonitorMoment = json.optInt("downloadMonitorMoment");
        downloadProgressBarClickType = json.optInt("downloadProgressBarClickType");
        showTokenEnable = json.optBoolean("showTokenEnable");
        clickTokenEnable = json.optBoolean("clickTokenEnable");
        closeStyle = json.optInt("closeStyle");
        columnSequence = json.optInt("columnSequence");
        homeRank = optString(json, "homeRank");
        // A value that is present but not numeric also falls back to 1.
        displayAnimation = json.optInt("displayAnimation", 1);
        animationType = json.optInt("animationType");
        openlinkType = json.optInt("openlinkType");
        // isShareFlag wins when it is a boolean or a "true"/"false" string:
        // {"isShareFlag":false,"shareFlag":true} gives false, while {"shareFlag":true} alone gives
        // true.
        shareFlag = json.optBoolean("isShareFlag", json.optBoolean("shareFlag"));
        // optJSONObject gives null when shareData is missing or is not an object.
        shareData = json.optJSONObject("shareData");
        thirdDpArouseUrls = optStringList(json, "thirdDpArouseUrls");
        thirdDpArouseFailUrls = optStringList(json, "thirdDpArouseFailUrls");
        // A value that is not a boolean also falls back to true.
        enableDownloadPopUp = json.optBoolean("enableDownloadPopUp", true);
        downloadPopupStyle = json.optInt("downloadPopupStyle");
        downloadPopUpClickArea = json.optInt("downloadPopUpClickArea");
        previewAd = json.optBoolean("previewAd");
        showUrls = optStringList(json, "showUrls");
        thirdStatUrl = optString(json, "thirdStatUrl");
        adpr = optString(json, "adpr");
        strongType = json.optInt("strongType");
        promoteTrackId = json.optLong("promoteTrackId");
        dpRetrySecond = json.optInt("dpRetrySecond");
        icon = optString(json, "icon");
        reportShowOnViewShow = json.optBoolean("reportShowOnViewShow");
        needRender = json.optBoolean("needRender");
        renderWidth = json.optInt("renderWidth");
        renderHeight = json.optInt("renderHeight");
        adTags = optString(json, "adTags");
        needShowProgress = json.optBoolean("needShowProgress");
        landingPageUrl = optString(json, "landingPageUrl");
    }

    /**
     * Builds a new object on each call; nested models are serialized through their own toJSON, and
     * any exception they throw ends the call.
     */
    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        // Primitive fields are always written, so a serialized ad carries every numeric and
        // boolean key even when it is 0 or false.
        json.put("adid", adid);
        json.put("clickTitle", clickTitle);
        // A null value makes put drop the key, so absent nested objects are missing from the
        // output and are read back as null.
        json.put("albumAdInfo", albumAdInfo == null ? null : albumAdInfo.toJSON());
        json.put("adBucketIds", adBucketIds);
        json.put("adContent", adContent);
        json.put("adDuration", adDuration);
        json.put("adInfo1", adInfo1);
        // toArray keeps null elements as JSON nulls, which optList skips on the way back, so a
        // list [a, null] returns as [a].
        json.put("adItems", toArray(adItems));
        json.put("adMark", adMark);
        json.put("adName", adName);
        json.put("adPositionId", adPositionId);
        json.put("adShowTime", adShowTime);
        json.put("adStyle", adStyle);
        json.put("adSubType", adSubType);
        json.put("adUserType", adUserType);
        json.put("adVenderType", adVenderType);
        json.put("additionalImageUrl", additionalImageUrl);
        json.put("adtype", adtype);
        json.put("advertPosition", advertPosition);
        json.put("appCategory", appCategory);
        json.put("appDeveloper", appDeveloper);
        json.put("appIntroduceUrl", appIntroduceUrl);
        json.put("appPackageName", appPackageName);
        json.put("appPermissionUrl", appPermissionUrl);
        json.put("appPermissions", toArray(appPermissions));
        json.put("appPrivacyPolicy", appPrivacyPolicy);
        json.put("appScore", appScore);
        json.put("appShadow", appShadow);
        json.put("appSize", appSize);
        json.put("appUpdateTime", appUpdateTime);
        json.put("appVersion", appVersion);
        json.put("bidPrice", bidPrice);
        json.put("box", box);
        json.put("boxCover", boxCover);
        json.put("bucketIds", bucketIds);
        json.put("bundleUrl", bundleUrl);
        json.put("businessExtraInfo", businessExtraInfo);
        json.put("buttonColor", buttonColor);
        json.put("buttonCover", buttonCover);
        json.put("buttonCoverUrl", buttonCoverUrl);
        json.put("buttonStyle", buttonStyle);
        json.put("buttonText", buttonText);
        json.put("cacheKey", cacheKey);
        json.put("chainTouchId", chainTouchId);
        json.put("chargeType", chargeType);
        json.put("clickAreaConfig", clickAreaConfig == null ? null : clickAreaConfig.toJSON());
        json.put("clickFlag", clickFlag);
        json.put("clickJumpType", clickJumpType);
        json.put("clickReportFlag", clickReportFlag);
        // new JSONArray(Collection) wraps each element; a null list is left out rather than
        // written as [].
        json.put("clickTokens", clickTokens == null ? null : new JSONArray(clickTokens));
        json.put("clickType", clickType);
        json.put("clickableAreaType", clickableAreaType);
        json.put("clickedHintText", clickedHintText);
        json.put("clientIp", clientIp);
        json.put("clipImageUrl", clipImageUrl);
        json.put("clipVideoUrl", clipVideoUrl);
        json.put("commonReportMap", commonReportMap);
        json.put("countDownMillis", countDownMillis);
        json.put("cover", cover);
        json.put("curAdIndex", curAdIndex);
        json.put("dazzleCover1", dazzleCover1);
        json.put("dazzleCover2", dazzleCover2);
        json.put("dazzleCover3", dazzleCover3);
        json.put("dazzleCoverUrl1", dazzleCoverUrl1);
        json.put("dazzleCoverUrl2", dazzleCoverUrl2);
        json.put("dazzleCoverUrl3", dazzleCoverUrl3);
        json.put("dazzleSwitch", dazzleSwitch);
        json.put("dazzleType", dazzleType);
        json.put("deliveryType", deliveryType);
        json.put("description", description);
        json.put("dialogText", dialogText);
        json.put("dialogTextTemplate", dialogTextTemplate);
        json.put("disableShowReport", disableShowReport);
        json.put("displayMode", displayMode);
        json.put("downloadAppDesc", downloadAppDesc);
        json.put("downloadAppLogo", downloadAppLogo);
        json.put("downloadAppName", downloadAppName);
        json.put("dpMarketUrl", dpMarketUrl);
        json.put("dpRealLink", dpRealLink);
        json.put("dspAppId", dspAppId);
        json.put("dspExtraParam", dspExtraParam);
        json.put("dspPositionId", dspPositionId);
        json.put("dynamicCover", dynamicCover);
        json.put("dynamicUrl", dynamicUrl);
        json.put("dynamicUrlBackup", dynamicUrlBackup);
        json.put("enableContinuePlay", enableContinuePlay);
        json.put("enableShowProcessButton", enableShowProcessButton);
        json.put("endAt", endAt);
        json.put("errorCode", errorCode);
        json.put("extraDownloadUrl", extraDownloadUrl);
        json.put("extraFileUrl", extraFileUrl);
        json.put("extraFlag", extraFlag);
        json.put("extraImageUrl", extraImageUrl);
        json.put("extraImagesMode", extraImagesMode);
        json.put("extraInfo", extraInfo == null ? null : extraInfo.toJSON());
        json.put("extraUrl", extraUrl);
        json.put("extraUrl1", extraUrl1);
        json.put("extraUrl2", extraUrl2);
        json.put("extraUrl3", extraUrl3);
        json.put("extraUrl4", extraUrl4);
        json.put("fileUrl", fileUrl);
        json.put("finalUrl", finalUrl);
        json.put("firstExtraImageUrl", firstExtraImageUrl);
        json.put("firstFrameUrl", firstFrameUrl);
        json.put("flag", flag);
        json.put("flagged", flagged);
        json.put("fourthExtraImageUrl", fourthExtraImageUrl);
        json.put("fromScan", fromScan);
        json.put("giantCover", giantCover);
        json.put("groupHead", groupHead);
        json.put("guidanceText", guidanceText);
        json.put("hasGuidance", hasGuidance);
        json.put("highlightColor", highlightColor);
        json.put("hintContent", hintContent);
        json.put("hintMode", hintMode);
        json.put("hintStyle", hintStyle == null ? null : hintStyle.toJSON());
        json.put("hotZoneType", hotZoneType);
        json.put("iconMask", iconMask);
        json.put("imageUrl", imageUrl);
        json.put("imgUrlBackup", imgUrlBackup);
        json.put("inScreenSource", inScreenSource);
        json.put("index", index);
        json.put("indexLabel", indexLabel);
        json.put("interactiveSensorType", interactiveSensorType);
        json.put("interactiveType", interactiveType);
        json.put("interceptMode", interceptMode);
        json.put("isAutoPlayVideo", isAutoPlayVideo);
        json.put("isInternal", isInternal);
        json.put("isLandScape", isLandScape);
        json.put("isMobileRtb", isMobileRtb);
        json.put("isTrueExposure", isTrueExposure);
        json.put("jumpHintFlag", jumpHintFlag);
        json.put("jumpHintType", jumpHintType);
        json.put("jumpModeType", jumpModeType);
        json.put("landingPageResId", landingPageResId);
        json.put("landingUrl", landingUrl);
        json.put("linkType", linkType);
        json.put("linkUrl", linkUrl);
        json.put("logo", logo);
        json.put("mainImageUrl", mainImageUrl);
        json.put("managerStyle", managerStyle);
        json.put("managerStyleAllowed", managerStyleAllowed);
        json.put("materialProvideSource", materialProvideSource);
        json.put("maxShowSeconds", maxShowSeconds);
        json.put("name", name);
        json.put("needReport", needReport);
        json.put("needToRecordShowOb", needToRecordShowOb);
        json.put("openType", openType);
        json.put("planId", planId);
        json.put("positionId", positionId);
        json.put("positionName", positionName);
        json.put("preloadUrl", preloadUrl);
        json.put("preloadable", preloadable);
        json.put("priceLevel", priceLevel);
        json.put("providerAvatar", providerAvatar);
        json.put("providerName", providerName);
        json.put("rawAd", rawAd);
        json.put("realLink", realLink);
        json.put("recSrc", recSrc);
        json.put("recTrack", recTrack);
        json.put("reported", reported);
        json.put("requestBackRegistered", requestBackRegistered);
        json.put("responseId", responseId);
        json.put("saveVideoProgress", saveVideoProgress);
        json.put("secondExtraImageUrl", secondExtraImageUrl);
        json.put("secondImageUrl", secondImageUrl);
        json.put("secondaryLinkUrl", secondaryLinkUrl);
        json.put("sensorDialogType", sensorDialogType);
        json.put("shakeHintText", shakeHintText);
        json.put("shakeIconMask", shakeIconMask);
        json.put("showFlag", showFlag);
        json.put("showMode", showMode);
        json.put("showReported", showReported);
        json.put("showStyle", showStyle);
        json.put("showTokens", showTokens == null ? null : new JSONArray(showTokens));
        json.put("skipAreaType", skipAreaType);
        json.put("skipButtonPosition", skipButtonPosition);
        json.put("skipInterceptFlag", skipInterceptFlag);
        json.put("skipMargin", skipMargin == null ? null : skipMargin.toJSON());
        json.put("skipPadding", skipPadding == null ? null : skipPadding.toJSON());
        json.put("skipTipType", skipTipType);
        json.put("slotId", slotId);
        json.put("slotShowReportExt", slotShowReportExt);
        json.put("soundUrl", soundUrl);
        json.put("sourceFrom", sourceFrom);
        json.put("sourceFromType", sourceFromType);
        json.put("sourceType", sourceType);
        json.put("specialFlag", specialFlag);
        json.put("splashShowType", splashShowType);
        json.put("startAt", startAt);
        json.put("subTitle", subTitle);
        json.put("tagImageUrl", tagImageUrl);
        json.put("tagStyle", tagStyle);
        json.put("target", target);
        json.put("template", template);
        json.put("templateType", templateType);
        json.put("thirdExtraImageUrl", thirdExtraImageUrl);
        json.put("thirdImageUrl", thirdImageUrl);
        json.put("title", title);
        json.put("touchClickType", touchClickType);
        json.put("trackingUrls", trackingUrls == null ? null : new JSONArray(trackingUrls));
        json.put("userShowReportExt", userShowReportExt);
        json.put("userType", userType);
        json.put("verticalDisplayType", verticalDisplayType);
        json.put("videoCover", videoCover);
        json.put("videoDuration", videoDuration);
        json.put("videoFirstFrame", videoFirstFrame);
        json.put("videoReferer", videoReferer);
        json.put("videoTitle", videoTitle);
        json.put("videoUrl", videoUrl);
        // Widened back to double, which is where the float rounding described at videoVolume shows
        // up in the JSON.
        json.put("videoVolume", (double) videoVolume);
        json.put("volume", volume);
        json.put("webPageUrl", webPageUrl);
        json.put("webVideoInfo", webVideoInfo == null ? null : webVideoInfo.toJSON());
        json.put("wxMiniProgramId", wxMiniProgramId);
        json.put("zipUrl", zipUrl);
        json.put("clickUrls", clickUrls == null ? null : new JSONArray(clickUrls));
        json.put("thirdShowStatUrls", thirdShowStatUrls == null ? null : new JSONArray(thirdShowStatUrls));
        json.put("thirdClickStatUrls", thirdClickStatUrls == null ? null : new JSONArray(thirdClickStatUrls));
        json.put("downloadMonitorMoment", downloadMonitorMoment);
        json.put("downloadProgressBarClickType", downloadProgressBarClickType);
        json.put("showTokenEnable", showTokenEnable);
        json.put("clickTokenEnable", clickTokenEnable);
        json.put("closeStyle", closeStyle);
        json.put("columnSequence", columnSequence);
        json.put("homeRank", homeRank);
        json.put("displayAnimation", displayAnimation);
        json.put("animationType", animationType);
        json.put("openlinkType", openlinkType);
        // Written under isShareFlag, which fromJSON checks first, so the value survives a round
        // trip.
        json.put("isShareFlag", shareFlag);
        // The same shareData object goes in, as read by fromJSON.
        json.put("shareData", shareData);
        json.put("thirdDpArouseUrls", thirdDpArouseUrls == null ? null : new JSONArray(thirdDpArouseUrls));
        json.put("thirdDpArouseFailUrls", thirdDpArouseFailUrls == null ? null : new JSONArray(thirdDpArouseFailUrls));
        json.put("enableDownloadPopUp", enableDownloadPopUp);
        json.put("downloadPopupStyle", downloadPopupStyle);
        json.put("downloadPopUpClickArea", downloadPopUpClickArea);
        json.put("previewAd", previewAd);
        json.put("showUrls", showUrls == null ? null : new JSONArray(showUrls));
        json.put("thirdStatUrl", thirdStatUrl);
        json.put("adpr", adpr);
        json.put("strongType", strongType);
        json.put("promoteTrackId", promoteTrackId);
        json.put("dpRetrySecond", dpRetrySecond);
        json.put("icon", icon);
        json.put("reportShowOnViewShow", reportShowOnViewShow);
        json.put("needRender", needRender);
        json.put("renderWidth", renderWidth);
        json.put("renderHeight", renderHeight);
        json.put("adTags", adTags);
        json.put("needShowProgress", needShowProgress);
        json.put("landingPageUrl", landingPageUrl);
        return json;
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give null
        // here; any other value is turned into text, so true becomes "true".
        return json.isNull(key) ? null : json.optString(key);
    }

    private static List<String> optStringList(JSONObject json, String key) {
        // optJSONArray gives null for a missing key or a value that is not an array, so null means
        // "not sent", while an empty array gives an empty list.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Builds one model per object entry; type must have an accessible no-argument constructor, and
     * any failure to create or fill a model propagates.
     */
    private static <T extends JsonModel> List<T> optList(JSONObject json, String key, Class<T> type) throws Exception {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item != null) {
                T model = type.newInstance();
                model.fromJSON(item);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Fills the fresh instance the caller passed in and returns it; when the key holds no object,
     * that instance is discarded and null is returned.
     */
    private static <T extends JsonModel> T optModel(JSONObject json, String key, T model) throws Exception {
        JSONObject item = json.optJSONObject(key);
        if (item == null) {
            return null;
        }
        model.fromJSON(item);
        return model;
    }

    private static JSONArray toArray(List<? extends JsonModel> list) throws Exception {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (JsonModel model : list) {
            // Null elements are kept in place as JSON nulls.
            array.put(model == null ? null : model.toJSON());
        }
        return array;
    }

    /** Extra JSON the server attaches to an ad; kept as it came. */
    public static class ExtraInfo implements JsonModel {
        /**
         * The object passed to fromJSON itself; toJSON returns it as it is, or null when none was
         * read.
         */
        public JSONObject json;

        @Override
        public JSONObject toJSON() {
            return json;
        }

        @Override
        public void fromJSON(JSONObject json) {
            this.json = json;
        }
    }

    /** Offsets (dp) of the splash hint views. */
    public static class HintStyle implements JsonModel {
        /**
         * Both are 0 when their key is missing.
         */
        public int topMargin;
        public int bottomOffset;

        @Override
        public JSONObject toJSON() throws Exception {
            JSONObject json = new JSONObject();
            json.put("topMargin", topMargin);
            json.put("bottomOffset", bottomOffset);
            return json;
        }

        @Override
        public void fromJSON(JSONObject json) {
            topMargin = json.optInt("topMargin");
            bottomOffset = json.optInt("bottomOffset");
        }
    }

    /** Extra clickable height (dp) below a long splash ad page. */
    public static class ClickAreaConfig implements JsonModel {
        /**
         * 0 when extraHeight is missing or not numeric.
         */
        public int extraHeight;

        @Override
        public JSONObject toJSON() throws Exception {
            JSONObject json = new JSONObject();
            json.put("extraHeight", extraHeight);
            return json;
        }

        @Override
        public void fromJSON(JSONObject json) {
            extraHeight = json.optInt("extraHeight");
        }
    }

    // The parcel carries the JSON form, so it holds exactly what toJSON writes.
    @Override
    public int describeContents() {
        // Nothing but one string is written, so there are no file descriptors to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toJSON throws, null is written, and the reading side gets a model with only its
        // initializer defaults, such as displayAnimation 1 and enableDownloadPopUp true.
        String text = null;
        try {
            text = toJSON().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dest.writeString(text);
    }

    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            AdModel model = new AdModel();
            // Reads the single string that writeToParcel wrote; the two sides must stay matched in
            // count and order of writes.
            String text = source.readString();
            if (text != null) {
                try {
                    // A parse failure is only printed; fields read before the failing one keep
                    // their values, and the model is still returned.
                    model.fromJSON(new JSONObject(text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return model;
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };
}
