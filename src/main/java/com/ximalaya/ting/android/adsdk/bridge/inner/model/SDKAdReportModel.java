/*
 * Holds the fields of one ad report event and moves them between Android components as a
 * Parcelable. Callers start with newBuilder(logType, positionName), chain Builder calls, and call
 * build(), whose constructor copies each builder field into the model through its setters.
 * writeToParcel flattens the fields in a fixed order. readFromParcel, reached through
 * CREATOR.createFromParcel, reads them back in that same order into a fresh instance, so the two
 * methods must change together. Nullable Integer fields, the int array, the nested position model
 * and the two string maps each use a Parcel call that can carry null through the round trip.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable report model: after build every field can still be changed through its setter, and the
 * setters do no checks. Most accessors are final, so a subclass cannot override them. Both
 * constructors are protected, so instances come from the Builder, from CREATOR, from same-package
 * code or from a subclass.
 */
public class SDKAdReportModel implements Parcelable  {

    /**
     * The Android Parcel machinery looks up this static field by the name CREATOR to rebuild
     * instances of this class. Both callbacks delegate to the private helpers below so that the
     * construction logic stays in one place.
     */
    public static final Parcelable.Creator<SDKAdReportModel> CREATOR =
            new Parcelable.Creator<SDKAdReportModel>() {
                // Called with a parcel positioned at data produced by writeToParcel; reading from
                // any other position yields shifted, meaningless fields.
                @Override
                public SDKAdReportModel createFromParcel(Parcel source) {
                    return createModel(source);
                }

                // Used when a parcel holds an array of these models; Parcel fills the returned
                // slots itself.
                @Override
                public SDKAdReportModel[] newArray(int size) {
                    return createArray(size);
                }
            };

    /**
     * Starts from the no-arg constructor so the field initializers apply first: sdkInnerRecord
     * true, and -1 for albumId, recordType, playMode, failedShowStyle and failedAdId.
     * readFromParcel then overwrites every field that writeToParcel wrote. sdkInnerRecord is not
     * among them, so a rebuilt copy holds true whatever the sender had.
     */
    private static SDKAdReportModel createModel(Parcel in) {
        SDKAdReportModel data = new SDKAdReportModel();
        data.readFromParcel(in);
        return data;
    }

    /**
     * Returns an array of the requested length in which every slot is null; a size of zero gives
     * an empty array.
     */
    private static SDKAdReportModel[] createArray(int size) {
        return new SDKAdReportModel[size];
    }

    /**
     * Starts true. Neither the Builder-based constructor nor writeToParcel touches it, so only
     * setSDKInnerRecord changes it, and the value does not travel through a parcel.
     */
    private boolean sdkInnerRecord = true;
    /**
     * Set from the first argument of newBuilder, or replaced later through Builder.logType; it is
     * the first string written to the parcel.
     */
    private String logType;
    /**
     * Set from the second argument of newBuilder, or replaced later through Builder.positionName;
     * it is the second value written to the parcel.
     */
    private String positionName;
    /* 顶级分类id */
    private int categoryId;
    /* 二级分类id */
    private int subcategoryId;
    /* 关键字id */
    private int[] keywordId;
    /* 广告位置 */
    private int showPlace;
    /* 展示类型 */
    private int showType;
    private int frames;
    /* 位置 */
    private int position;
    private int sourceType;
    /**
     * Boxed so that an unset value (null) stays distinct from 0. writeValue and readValue keep
     * that null across a parcel, which a plain writeInt would not.
     */
    private Integer isDisplayedInScreen;
    /**
     * Defaults to -1 here and in the Builder, so a report built without calling albumId() carries
     * -1 rather than 0.
     */
    private long albumId = -1;
    private boolean productManagerStyle;
    private int sourcePage;
    /**
     * Free-form string; compare sourcePage and sourceType, which are ints set separately through
     * the Builder.
     */
    private String sourceId;
    private String realUrl;
    /* 广告唯一标示 */
    private long adid;
    private String type;
    private long broadcastId;
    private boolean ignoreTarget;
    private String dropDownStage;
    /**
     * Filled together with breakPoint through Builder.adDurationAndBreakPoint; the Builder has no
     * way to set one without the other.
     */
    private int adDuration;
    private int breakPoint;
    /**
     * Filled together with y through Builder.xy; both are written as floats, so fractional screen
     * coordinates survive the parcel.
     */
    private float x;
    private float y;
    /**
     * Boxed like isDisplayedInScreen so that null means not given; it is parceled with writeValue
     * for the same reason.
     */
    private Integer completeType;
    private long clickTime;
    /* 记录关闭点击时间 */
    private long closeTime;
    /* 开机序列 */
    private Integer bootUpOrder;
    /**
     * Defaults to -1. The Builder-based constructor copies a builder value only when it is zero or
     * more, so any negative builder value, such as -3, leaves this field at -1.
     */
    private int recordType = -1;
    /* 播放模式 */
    private int playMode = -1;
    /* 失败时的展示形式 */
    private int failedShowStyle = -1;
    /* 失败的广告id */
    private int failedAdId = -1;
    /* 文案信息 */
    private String copywriting;
    private int loadingGiantStatus;
    private String sponsorStyle;
    /* 展示时长 */
    private Integer showTimeMs;
    /* 广告消失的类型 */
    private String disappearType;
    /* 请求广告时的时间 */
    private long requestTime;
    private boolean prompted;
    /*是否跳过*/
    private boolean skip;
    private boolean effectiveExposure;
    private boolean onlyClickRecord;
    private String adPositionId;
    /**
     * Defaults to 0 here, but the Builder's default is -1 and is copied without a guard. A built
     * report therefore carries -1 unless sequence() was called, while a bare instance from the
     * no-arg constructor starts at 0.
     */
    private int sequence;
    /**
     * Same split defaults as sequence: 0 on a bare instance and -1 on a built report that never
     * called rank().
     */
    private int rank;
    private String prompt;
    private String promptTip;
    private String promptPopup;
    private String skipAd;
    private String skipTime;
    private String promptSuc;
    private String promptPlay;
    private String promptObType;
    private String showSource;
    private String promptShowType;
    private String sdkType;
    private String dspPositionId;
    private String adNum;
    private String unlockTimes;
    private String uid;
    /** 当前播放声音的专辑id */
    private String albumIdUseStr;
    /** 当前播放声音的声音id */
    private String trackId;
    private String adPlayVersion;
    private String sourceName;
    /**
     * 广告可见度监测的屏幕位置
     */
    private AdDownUpPositionModel adDownUpPositionModel;
    private String showStyle;
    private String clickRecordType;
    /*落地页类型app 或者 web*/
    private String obType;
    /**
     * Parceled as a byte, like the earlier booleans.
     */
    private boolean onlyGotoClickNoRecord;
    private int benefitType;
    private int strongType;
    private String adItemId;
    private String appId;
    private String responseId;
    private String positionId;
    private String adSource;
    private String buttonValue;
    private String goodId;
    private String sdkFail;
    private String benefitTip;
    private String increaseFreeTime;
    private String forwardVideoTime;
    private String gameId;
    private String adIds;
    private long recordTime;
    private int appShadow;
    private String playFinish;
    private String adUserType;
    /** adid否是负数 */
    private boolean adIdIsNegative;
    /**
     * Parceled as an int 0 or 1, like adIdIsNegative; it is filled through Builder.isXmClick.
     */
    private boolean xmClick;
    /**
     * Its setter is named visibleParty(boolean), not setVisibleParty. It is parceled as an int
     * just before the two maps.
     */
    private boolean visibleParty;
    /**
     * 自定义上报参数
     */
    private Map<String, String> showCommonReportParams;
    /**
     * Same handling as showCommonReportParams. It is written to the parcel before the show map,
     * and the read side must keep that order.
     */
    private Map<String, String> clickCommonReportParams;

    /**
     * Leaves every field at its initializer or Java default. createModel relies on this before
     * readFromParcel fills the parceled fields.
     */
    protected SDKAdReportModel() {
    }

    /**
     * Copies every builder field except adid and sdkInnerRecord through the public setters, so a
     * setter change also affects building. Four int fields take the builder value only when it is
     * non-negative. With the builder defaults at -1, recordType(2) yields 2, while an unset
     * builder or recordType(-7) leaves the model's own -1.
     */
    protected SDKAdReportModel(Builder builder) {
        this.setRequestTime(builder.requestTime);
        this.setShowTimeMs(builder.showTimeMs);
        this.setDisappearType(builder.disappearType);
        this.setLogType(builder.logType);
        this.setPositionName(builder.positionName);
        this.setCategoryId(builder.categoryId);
        this.setSubcategoryId(builder.subcategoryId);
        this.setKeywordId(builder.keywordId);
        this.setShowPlace(builder.showPlace);
        this.setShowType(builder.showType);
        this.setFrames(builder.frames);
        this.setPosition(builder.position);
        this.setSourceType(builder.sourceType);
        this.setProductManagerStyle(builder.productManagerStyle);
        this.setSourcePage(builder.sourcePage);
        this.setSourceId(builder.sourceId);
        this.setIsDisplayedInScreen(builder.isDisplayedInScreen);
        this.setAlbumId(builder.albumId);
        this.setRealUrl(builder.realUrl);
        this.setType(builder.type);
        this.setBroadcastId(builder.broadcastId);
        this.setIgnoreTarget(builder.ignoreTarget);
        this.setDropDownStage(builder.dropDownStage);
        this.setAdDuration(builder.adDuration);
        this.setBreakPoint(builder.breakPoint);
        this.setX(builder.x);
        this.setY(builder.y);
        this.setCompleteType(builder.completeType);
        this.setClickTime(builder.clickTime);
        this.setCloseTime(builder.closeTime);
        this.setBootUpOrder(builder.bootUpOrder);
        // Guard for recordType: a negative builder value is dropped rather than copied, so the
        // model keeps -1 and no other negative value can come in through the Builder.
        if (builder.recordType >= 0) {
            this.setRecordType(builder.recordType);
        }
        // Same non-negative guard, applied to playMode.
        if (builder.playMode >= 0) {
            this.setPlayMode(builder.playMode);
        }
        // Same guard for failedAdId; a caller that passes failAdid(-2) still gets -1 here.
        if (builder.failedAdId >= 0) {
            this.setFailedAdId(builder.failedAdId);
        }
        // Same guard for failedShowStyle, after which the remaining fields are copied without
        // conditions.
        if (builder.failedShowStyle >= 0) {
            this.setFailedShowStyle(builder.failedShowStyle);
        }
        this.setCopywriting(builder.copywriting);
        this.setLoadingGiantStatus(builder.loadingGiantStatus);
        this.setSponsorStyle(builder.sponsorStyle);
        this.setPrompted(builder.prompted);
        this.setSkip(builder.skip);
        this.setEffectiveExposure(builder.effectiveExposure);
        this.setOnlyClickRecord(builder.onlyClickRecord);
        this.setAdPositionId(builder.adPositionId);
        // Copied without a guard, so the Builder's -1 default for sequence and rank reaches the
        // model as is.
        this.setSequence(builder.sequence);
        this.setRank(builder.rank);
        this.setPrompt(builder.prompt);
        this.setPromptTip(builder.promptTip);
        this.setPromptPopup(builder.promptPopup);
        this.setSkipAd(builder.skipAd);
        this.setSkipTime(builder.skipTime);
        this.setPromptSuc(builder.promptSuc);
        this.setPromptPlay(builder.promptPlay);
        this.setSdkType(builder.sdkType);
        this.setDspPositionId(builder.dspPositionId);
        this.setAdNum(builder.adNum);
        this.setUnlockTimes(builder.unlockTimes);
        this.setUid(builder.uid);
        this.setAlbumIdUseStr(builder.albumIdUseStr);
        this.setTrackId(builder.trackId);
        this.setAdPlayVersion(builder.adPlayVersion);
        this.setPromptObType(builder.promptObType);
        this.setShowSource(builder.showSource);
        this.setSourceName(builder.sourceName);
        this.setPromptShowType(builder.promptShowType);
        // Copies the reference to the nested position model; both the builder and the report point
        // at the same object.
        this.setAdDownUpPositionModel(builder.adDownUpPositionModel);
        this.setShowStyle(builder.showStyle);
        this.setClickRecordType(builder.clickRecordType);
        this.setBenefitType(builder.benefitType);
        this.setStrongType(builder.strongType);
        this.setObType(builder.obType);
        this.setOnlyGotoClickNoRecord(builder.onlyGotoClickNoRecord);
        this.setAdItemId(builder.adItemId);
        this.setAppId(builder.appId);
        this.setResponseId(builder.responseId);
        this.setPositionId(builder.positionId);
        this.setAdSource(builder.adSource);
        this.setButtonValue(builder.buttonValue);
        this.setGoodId(builder.goodId);
        this.setSdkFail(builder.sdkFail);
        this.setBenefitTip(builder.benefitTip);
        this.setForwardVideoTime(builder.forwardVideoTime);
        this.setIncreaseFreeTime(builder.increaseFreeTime);
        this.setGameId(builder.gameId);
        this.setAdIds(builder.adIds);
        this.setRecordTime(builder.recordTime);
        this.setAppShadow(builder.appShadow);
        this.setPlayFinish(builder.playFinish);
        this.setAdUserType(builder.adUserType);
        this.setAdIdIsNegative(builder.adIdIsNegative);
        this.setXmClick(builder.xmClick);
        this.setRecordTime(builder.recordTime);
        // Uses visibleParty(boolean), the non-set-prefixed setter, to copy the flag.
        this.visibleParty(builder.visibleParty);
        // Copies the map references from the builder. Building twice from one Builder yields
        // reports that share the same two map instances.
        this.setClickCommonReportParams(builder.clickCommonReportParams);
        this.setShowCommonReportParams(builder.showCommonReportParams);
    }

    /**
     * Both arguments are stored as given, with no null check. Builder.logType and
     * Builder.positionName can replace them before build().
     */
    public static Builder newBuilder(String logType, String positionName) {
        return new Builder(logType, positionName);
    }

    /**
     * Returns the value set through Builder.clickTime or setClickTime; it is 0 when neither was
     * called.
     */
    public final long getClickTime() {
        return clickTime;
    }

    public final void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public final long getCloseTime() {
        return closeTime;
    }

    public final void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public final boolean isProductManagerStyle() {
        return productManagerStyle;
    }

    public final void setProductManagerStyle(boolean productManagerStyle) {
        this.productManagerStyle = productManagerStyle;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * May return null when the Builder never received isDisplayedInScreen, so unboxing it without
     * a check can throw NullPointerException.
     */
    public final Integer getIsDisplayedInScreen() {
        return isDisplayedInScreen;
    }

    public final void setIsDisplayedInScreen(Integer isDisplayedInScreen) {
        this.isDisplayedInScreen = isDisplayedInScreen;
    }

    public final long getAlbumId() {
        return albumId;
    }

    public final void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public final String getRealUrl() {
        return realUrl;
    }

    public final void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public final long getAdid() {
        return adid;
    }

    /**
     * Besides readFromParcel, this setter is the only way to give adid a value, because the
     * Builder does not carry it.
     */
    public final void setAdid(long adid) {
        this.adid = adid;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final long getBroadcastId() {
        return broadcastId;
    }

    public final void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public final boolean isIgnoreTarget() {
        return ignoreTarget;
    }

    public final void setIgnoreTarget(boolean ignoreTarget) {
        this.ignoreTarget = ignoreTarget;
    }

    public final String getDropDownStage() {
        return dropDownStage;
    }

    public final void setDropDownStage(String dropDownStage) {
        this.dropDownStage = dropDownStage;
    }

    /**
     * May return null when no completeType was given, so callers that unbox must check first.
     */
    public final Integer getCompleteType() {
        return completeType;
    }

    public final void setCompleteType(Integer completeType) {
        this.completeType = completeType;
    }

    /**
     * Returns null when bootUpOrder was never given; the parcel keeps that null.
     */
    public final Integer getBootUpOrder() {
        return bootUpOrder;
    }

    public final void setBootUpOrder(Integer bootUpOrder) {
        this.bootUpOrder = bootUpOrder;
    }

    /**
     * Holds -1 unless a non-negative value arrived through the Builder, this setter or a parcel;
     * this setter itself accepts any int.
     */
    public final int getRecordType() {
        return recordType;
    }

    public final void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public final String getCopywriting() {
        return copywriting;
    }

    public final void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public final int getLoadingGiantStatus() {
        return loadingGiantStatus;
    }

    public final void setLoadingGiantStatus(int loadingGiantStatus) {
        this.loadingGiantStatus = loadingGiantStatus;
    }

    public final String getSponsorStyle() {
        return sponsorStyle;
    }

    public final void setSponsorStyle(String sponsorStyle) {
        this.sponsorStyle = sponsorStyle;
    }

    /**
     * Returns null rather than 0 when no duration was given.
     */
    public final Integer getShowTimeMs() {
        return showTimeMs;
    }

    public final void setShowTimeMs(Integer showTimeMs) {
        this.showTimeMs = showTimeMs;
    }

    public final String getDisappearType() {
        return disappearType;
    }

    public final void setDisappearType(String disappearType) {
        this.disappearType = disappearType;
    }

    public final long getRequestTime() {
        return requestTime;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final boolean isPrompted() {
        return prompted;
    }

    public final void setPrompted(boolean prompted) {
        this.prompted = prompted;
    }

    public final boolean isSkip() {
        return skip;
    }

    public final void setSkip(boolean skip) {
        this.skip = skip;
    }

    public final boolean isEffectiveExposure() {
        return effectiveExposure;
    }

    public final void setEffectiveExposure(boolean effectiveExposure) {
        this.effectiveExposure = effectiveExposure;
    }

    public final boolean isOnlyClickRecord() {
        return onlyClickRecord;
    }

    public final void setOnlyClickRecord(boolean onlyClickRecord) {
        this.onlyClickRecord = onlyClickRecord;
    }

    public final String getAdPositionId() {
        return adPositionId;
    }

    public final void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    /**
     * A built report returns -1 here when sequence() was never called on the Builder.
     */
    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final String getAdPlayVersion() {
        return adPlayVersion;
    }

    public final void setAdPlayVersion(String adPlayVersion) {
        this.adPlayVersion = adPlayVersion;
    }

    public final String getPromptObType() {
        return promptObType;
    }

    public final void setPromptObType(String promptObType) {
        this.promptObType = promptObType;
    }

    public final void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    public final String getShowSource() {
        return showSource;
    }

    public final String getSourceName() {
        return sourceName;
    }

    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public final String getPromptShowType() {
        return promptShowType;
    }

    public final void setPromptShowType(String promptShowType) {
        this.promptShowType = promptShowType;
    }

    public final void setAdDownUpPositionModel(AdDownUpPositionModel adDownUpPositionModel) {
        this.adDownUpPositionModel = adDownUpPositionModel;
    }

    /**
     * Returns the shared nested model instance, not a copy.
     */
    public final AdDownUpPositionModel getAdDownUpPositionModel() {
        return adDownUpPositionModel;
    }

    public final String getShowStyle() {
        return showStyle;
    }

    public final void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public final String getClickRecordType() {
        return clickRecordType;
    }

    public final void setClickRecordType(String clickRecordType) {
        this.clickRecordType = clickRecordType;
    }

    public final String getObType() {
        return obType;
    }

    public final void setObType(String obType) {
        this.obType = obType;
    }

    public final String getAdItemId() {
        return adItemId;
    }

    public final void setAdItemId(String adItemId) {
        this.adItemId = adItemId;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getResponseId() {
        return responseId;
    }

    public final void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public final String getPositionId() {
        return positionId;
    }

    public final void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public final String getAdSource() {
        return adSource;
    }

    public final void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public final String getButtonValue() {
        return buttonValue;
    }

    public final void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    public final String getGoodId() {
        return goodId;
    }

    public final void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public final String getSdkFail() {
        return sdkFail;
    }

    public final void setSdkFail(String sdkFail) {
        this.sdkFail = sdkFail;
    }

    public final String getBenefitTip() {
        return benefitTip;
    }

    public final void setBenefitTip(String benefitTip) {
        this.benefitTip = benefitTip;
    }

    public final boolean isOnlyGotoClickNoRecord() {
        return onlyGotoClickNoRecord;
    }

    public final void setOnlyGotoClickNoRecord(boolean onlyGotoClickNoRecord) {
        this.onlyGotoClickNoRecord = onlyGotoClickNoRecord;
    }

    /**
     * Not final, unlike most accessors, so a subclass can override how this flag is reported.
     */
    public boolean isSDKInnerRecord() {
        return sdkInnerRecord;
    }

    /**
     * The only writer of sdkInnerRecord; the value is not sent through a parcel.
     */
    public void setSDKInnerRecord(boolean sdkInnerRecord) {
        this.sdkInnerRecord = sdkInnerRecord;
    }

    /**
     * Setter for visibleParty despite its name; it returns nothing, unlike the Builder method of
     * the same name.
     */
    public void visibleParty(boolean visibleParty) {
        this.visibleParty = visibleParty;
    }

    public boolean isVisibleParty() {
        return visibleParty;
    }

    public final String getLogType() {
        return logType;
    }

    public final void setLogType(String logType) {
        this.logType = logType;
    }

    public final String getPositionName() {
        return positionName;
    }

    public final void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Returns the stored array itself, so changing its elements changes the report.
     */
    public final int[] getKeywordId() {
        return keywordId;
    }

    public final void setKeywordId(int[] keywordId) {
        this.keywordId = keywordId;
    }

    public final int getShowPlace() {
        return showPlace;
    }

    public final void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public final int getShowType() {
        return showType;
    }

    public final void setShowType(int showType) {
        this.showType = showType;
    }

    public final int getFrames() {
        return frames;
    }

    public final void setFrames(int frames) {
        this.frames = frames;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final int getSubcategoryId() {
        return subcategoryId;
    }

    public final void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final int getSourcePage() {
        return sourcePage;
    }

    public final void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Both x and y are 0 unless Builder.xy or the setters supplied values.
     */
    public final float getX() {
        return x;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final float getY() {
        return y;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final int getAdDuration() {
        return adDuration;
    }

    public final void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public final int getBreakPoint() {
        return breakPoint;
    }

    public final void setBreakPoint(int breakPoint) {
        this.breakPoint = breakPoint;
    }

    public final int getPlayMode() {
        return playMode;
    }

    public final void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public final int getFailedShowStyle() {
        return failedShowStyle;
    }

    public final void setFailedShowStyle(int failedShowStyle) {
        this.failedShowStyle = failedShowStyle;
    }

    public final int getFailedAdId() {
        return failedAdId;
    }

    public final void setFailedAdId(int failedAdId) {
        this.failedAdId = failedAdId;
    }

    public final String getPrompt() {
        return prompt;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final String getPromptTip() {
        return promptTip;
    }

    public final void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public final String getPromptPopup() {
        return promptPopup;
    }

    public final void setPromptPopup(String promptPopup) {
        this.promptPopup = promptPopup;
    }

    public final String getSkipAd() {
        return skipAd;
    }

    public final void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public final String getSkipTime() {
        return skipTime;
    }

    public final void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public final String getPromptSuc() {
        return promptSuc;
    }

    public final void setPromptSuc(String promptSuc) {
        this.promptSuc = promptSuc;
    }

    public final String getPromptPlay() {
        return promptPlay;
    }

    public final void setPromptPlay(String promptPlay) {
        this.promptPlay = promptPlay;
    }

    public final String getSdkType() {
        return sdkType;
    }

    public final void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public final String getDspPositionId() {
        return dspPositionId;
    }

    public final void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }

    public final String getAdNum() {
        return adNum;
    }

    public final void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public final String getUnlockTimes() {
        return unlockTimes;
    }

    public final void setUnlockTimes(String unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getAlbumIdUseStr() {
        return albumIdUseStr;
    }

    public final void setAlbumIdUseStr(String albumIdUseStr) {
        this.albumIdUseStr = albumIdUseStr;
    }

    public final String getTrackId() {
        return trackId;
    }

    public final void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public final int getBenefitType() {
        return benefitType;
    }

    public final void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public final int getStrongType() {
        return strongType;
    }

    public final void setStrongType(int strongType) {
        this.strongType = strongType;
    }

    public final String getIncreaseFreeTime() {
        return increaseFreeTime;
    }

    public final void setIncreaseFreeTime(String increaseFreeTime) {
        this.increaseFreeTime = increaseFreeTime;
    }

    public final String getForwardVideoTime() {
        return forwardVideoTime;
    }

    public final void setForwardVideoTime(String forwardVideoTime) {
        this.forwardVideoTime = forwardVideoTime;
    }

    public final String getGameId() {
        return gameId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final String getAdIds() {
        return adIds;
    }

    public final void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    public final int getAppShadow() {
        return appShadow;
    }

    public final void setAppShadow(int appShadow) {
        this.appShadow = appShadow;
    }

    public final void setPlayFinish(String playFinish) {
        this.playFinish = playFinish;
    }

    public final String getPlayFinish() {
        return playFinish;
    }

    public final String getAdUserType() {
        return adUserType;
    }

    public final void setAdUserType(String adUserType) {
        this.adUserType = adUserType;
    }

    public final boolean isAdIdIsNegative() {
        return adIdIsNegative;
    }

    public final void setAdIdIsNegative(boolean adIdIsNegative) {
        this.adIdIsNegative = adIdIsNegative;
    }

    public final boolean isXmClick() {
        return xmClick;
    }

    public final void setXmClick(boolean xmClick) {
        this.xmClick = xmClick;
    }

    public final long getRecordTime() {
        return recordTime;
    }

    public final void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Returns 0 because the flattened form holds no file descriptors. Being final, no subclass can
     * change that answer.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the parceled fields in a fixed order that readFromParcel mirrors one to one. To add a
     * field, insert the write and the matching read at the same position in both methods, and keep
     * the encoding matched: a byte for the earlier booleans, an int for the later ones. flags is
     * passed on to the nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logType);
        dest.writeString(this.positionName);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.subcategoryId);
        // writeIntArray records a length before the elements and marks a null array, so
        // createIntArray can rebuild either case.
        dest.writeIntArray(this.keywordId);
        dest.writeInt(this.showPlace);
        dest.writeInt(this.showType);
        dest.writeInt(this.frames);
        dest.writeInt(this.position);
        dest.writeInt(this.sourceType);
        // writeValue records a type tag before the value, so a null Integer is written as null
        // instead of failing on unboxing.
        dest.writeValue(this.isDisplayedInScreen);
        dest.writeLong(this.albumId);
        // Booleans in this part of the layout take one byte each, 1 for true and 0 for false.
        dest.writeByte(this.productManagerStyle ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sourcePage);
        dest.writeString(this.sourceId);
        dest.writeString(this.realUrl);
        // adid is written here even though the Builder never sets it, so a value given through
        // setAdid still travels.
        dest.writeLong(this.adid);
        dest.writeString(this.type);
        dest.writeLong(this.broadcastId);
        dest.writeByte(this.ignoreTarget ? (byte) 1 : (byte) 0);
        dest.writeString(this.dropDownStage);
        dest.writeInt(this.adDuration);
        dest.writeInt(this.breakPoint);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeValue(this.completeType);
        dest.writeLong(this.clickTime);
        dest.writeLong(this.closeTime);
        dest.writeValue(this.bootUpOrder);
        // The four -1-defaulted ints are written as plain ints; a -1 sent here reads back as -1.
        dest.writeInt(this.recordType);
        dest.writeInt(this.playMode);
        dest.writeInt(this.failedShowStyle);
        dest.writeInt(this.failedAdId);
        dest.writeString(this.copywriting);
        dest.writeInt(this.loadingGiantStatus);
        dest.writeString(this.sponsorStyle);
        dest.writeValue(this.showTimeMs);
        dest.writeString(this.disappearType);
        dest.writeLong(this.requestTime);
        dest.writeByte(this.prompted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.skip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.effectiveExposure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onlyClickRecord ? (byte) 1 : (byte) 0);
        dest.writeString(this.adPositionId);
        dest.writeInt(this.sequence);
        dest.writeInt(this.rank);
        dest.writeString(this.prompt);
        dest.writeString(this.promptTip);
        dest.writeString(this.promptPopup);
        dest.writeString(this.skipAd);
        dest.writeString(this.skipTime);
        dest.writeString(this.promptSuc);
        dest.writeString(this.promptPlay);
        dest.writeString(this.promptObType);
        dest.writeString(this.showSource);
        dest.writeString(this.promptShowType);
        dest.writeString(this.sdkType);
        dest.writeString(this.dspPositionId);
        dest.writeString(this.adNum);
        dest.writeString(this.unlockTimes);
        dest.writeString(this.uid);
        dest.writeString(this.albumIdUseStr);
        dest.writeString(this.trackId);
        dest.writeString(this.adPlayVersion);
        dest.writeString(this.sourceName);
        // writeParcelable stores the class name before the object's own data, which lets
        // readParcelable find the right CREATOR.
        dest.writeParcelable(this.adDownUpPositionModel, flags);
        dest.writeString(this.showStyle);
        dest.writeString(this.clickRecordType);
        dest.writeString(this.obType);
        dest.writeByte(this.onlyGotoClickNoRecord ? (byte) 1 : (byte) 0);
        dest.writeInt(this.benefitType);
        dest.writeInt(this.strongType);
        dest.writeString(this.adItemId);
        dest.writeString(this.appId);
        dest.writeString(this.responseId);
        dest.writeString(this.positionId);
        dest.writeString(this.adSource);
        dest.writeString(this.buttonValue);
        dest.writeString(this.goodId);
        dest.writeString(this.sdkFail);
        dest.writeString(this.benefitTip);
        dest.writeString(this.increaseFreeTime);
        dest.writeString(this.forwardVideoTime);
        dest.writeString(this.gameId);
        dest.writeString(this.adIds);
        dest.writeInt(this.appShadow);
        dest.writeString(this.playFinish);
        dest.writeString(this.adUserType);
        // From here on booleans are written as ints, not bytes, and readFromParcel reads them with
        // readInt to match.
        dest.writeInt(this.adIdIsNegative ? 1 : 0);
        dest.writeInt(this.xmClick ? 1 : 0);
        dest.writeLong(this.recordTime);
        dest.writeInt(this.visibleParty ? 1 : 0);
        // writeMap writes the entry count and then each key and value through writeValue; a null
        // map is written as a marker that reads back as null.
        dest.writeMap(this.clickCommonReportParams);
        dest.writeMap(this.showCommonReportParams);
    }

    /**
     * Public so that an existing instance can be refilled. It must be given a parcel positioned at
     * data from writeToParcel, and it overwrites every parceled field in the same order. A
     * mismatch in order or encoding shifts every later field and can throw when a typed read meets
     * the wrong data. sdkInnerRecord is left as it was.
     */
    public void readFromParcel(Parcel in) {
        this.logType = in.readString();
        this.positionName = in.readString();
        this.categoryId = in.readInt();
        this.subcategoryId = in.readInt();
        // Returns null when writeIntArray recorded a null array, so keywordId can come back null.
        this.keywordId = in.createIntArray();
        this.showPlace = in.readInt();
        this.showType = in.readInt();
        this.frames = in.readInt();
        this.position = in.readInt();
        this.sourceType = in.readInt();
        // readValue returns the boxed value or null, and the cast restores the Integer type. The
        // class loader is the one for Integer because no custom type is expected.
        this.isDisplayedInScreen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.albumId = in.readLong();
        // Any non-zero byte counts as true, so the 1 and 0 written by writeToParcel map back
        // exactly.
        this.productManagerStyle = in.readByte() != 0;
        this.sourcePage = in.readInt();
        this.sourceId = in.readString();
        this.realUrl = in.readString();
        this.adid = in.readLong();
        this.type = in.readString();
        this.broadcastId = in.readLong();
        this.ignoreTarget = in.readByte() != 0;
        this.dropDownStage = in.readString();
        this.adDuration = in.readInt();
        this.breakPoint = in.readInt();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.completeType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.clickTime = in.readLong();
        this.closeTime = in.readLong();
        this.bootUpOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recordType = in.readInt();
        this.playMode = in.readInt();
        this.failedShowStyle = in.readInt();
        this.failedAdId = in.readInt();
        this.copywriting = in.readString();
        this.loadingGiantStatus = in.readInt();
        this.sponsorStyle = in.readString();
        this.showTimeMs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.disappearType = in.readString();
        this.requestTime = in.readLong();
        this.prompted = in.readByte() != 0;
        this.skip = in.readByte() != 0;
        this.effectiveExposure = in.readByte() != 0;
        this.onlyClickRecord = in.readByte() != 0;
        this.adPositionId = in.readString();
        this.sequence = in.readInt();
        this.rank = in.readInt();
        this.prompt = in.readString();
        this.promptTip = in.readString();
        this.promptPopup = in.readString();
        this.skipAd = in.readString();
        this.skipTime = in.readString();
        this.promptSuc = in.readString();
        this.promptPlay = in.readString();
        this.promptObType = in.readString();
        this.showSource = in.readString();
        this.promptShowType = in.readString();
        this.sdkType = in.readString();
        this.dspPositionId = in.readString();
        this.adNum = in.readString();
        this.unlockTimes = in.readString();
        this.uid = in.readString();
        this.albumIdUseStr = in.readString();
        this.trackId = in.readString();
        this.adPlayVersion = in.readString();
        this.sourceName = in.readString();
        // Loads the nested model with its own class's loader so that its CREATOR can be resolved;
        // a null written on the other side gives null here.
        this.adDownUpPositionModel = in.readParcelable(AdDownUpPositionModel.class.getClassLoader());
        this.showStyle = in.readString();
        this.clickRecordType = in.readString();
        this.obType = in.readString();
        this.onlyGotoClickNoRecord = in.readByte() != 0;
        this.benefitType = in.readInt();
        this.strongType = in.readInt();
        this.adItemId = in.readString();
        this.appId = in.readString();
        this.responseId = in.readString();
        this.positionId = in.readString();
        this.adSource = in.readString();
        this.buttonValue = in.readString();
        this.goodId = in.readString();
        this.sdkFail = in.readString();
        this.benefitTip = in.readString();
        this.increaseFreeTime = in.readString();
        this.forwardVideoTime = in.readString();
        this.gameId = in.readString();
        this.adIds = in.readString();
        this.appShadow = in.readInt();
        this.playFinish = in.readString();
        this.adUserType = in.readString();
        // Reads an int to match the writeInt used for this flag; reading a byte here would
        // misalign everything after it.
        this.adIdIsNegative = in.readInt() != 0;
        this.xmClick = in.readInt() != 0;
        this.recordTime = in.readLong();
        this.visibleParty = in.readInt() != 0;
        // Reads the click map first and the show map second, matching the write order. Each comes
        // back as a new HashMap, or null when the sender's map was null.
        this.clickCommonReportParams = in.readHashMap(HashMap.class.getClassLoader());
        this.showCommonReportParams = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Not final and returns the stored map itself; changes made through it show up in the report.
     */
    public Map<String, String> getShowCommonReportParams() {
        return showCommonReportParams;
    }

    public void setShowCommonReportParams(Map<String, String> showCommonReportParams) {
        this.showCommonReportParams = showCommonReportParams;
    }

    public Map<String, String> getClickCommonReportParams() {
        return clickCommonReportParams;
    }

    /**
     * Stores the map by reference without copying it.
     */
    public void setClickCommonReportParams(Map<String, String> clickCommonReportParams) {
        this.clickCommonReportParams = clickCommonReportParams;
    }

    /**
     * Collects report values and turns them into an SDKAdReportModel through build(). Each chain
     * method stores its argument and returns this, so calls can be chained in any order, and a
     * later call for the same field replaces an earlier one. build() may be called more than once;
     * each call makes a new model, but the models share any arrays, maps and nested model held by
     * the builder.
     */
    public static class Builder {
        /* 文案信息 */
        private String copywriting;
        private int loadingGiantStatus;
        private String sponsorStyle;
        /* 展示时长 */
        private Integer showTimeMs;
        /* 广告消失的类型 */
        private String disappearType;
        /* 请求广告时的时间 */
        private long requestTime;
        private boolean prompted;
        /*是否跳过*/
        private boolean skip;
        private boolean effectiveExposure;
        private String adPositionId;
        private String prompt;
        private String promptTip;
        private String promptPopup;
        private String skipAd;
        private String skipTime;
        private String promptSuc;
        private String promptPlay;
        private String promptObType;
        private String promptShowType;
        private String sdkType;
        private String dspPositionId;
        private String adNum;
        private String benefitTip;
        private float x;
        private float y;
        /* 开机序列 */
        private Integer bootUpOrder;
        private long recordTime;
        private int appShadow;
        private String playFinish;
        private String adUserType;
        /** adid否是负数 */
        private boolean adIdIsNegative;
        private boolean xmClick;
        private boolean visibleParty;
        /**
         * 自定义上报参数
         */
        private Map<String, String> showCommonReportParams;
        private Map<String, String> clickCommonReportParams;
        private String unlockTimes;
        private String uid;
        /** 当前播放声音的专辑id */
        private String albumIdUseStr;
        /** 当前播放声音的声音id */
        private String trackId;
        private String adPlayVersion;
        private String sourceName;
        private AdDownUpPositionModel adDownUpPositionModel;
        private String showStyle;
        /*落地页类型app 或者 web*/
        private String obType;
        private boolean onlyGotoClickNoRecord;
        private String adItemId;
        private String appId;
        private String responseId;
        private String positionId;
        private String adSource;
        private String buttonValue;
        private String goodId;
        private String sdkFail;
        private String increaseFreeTime;
        private String forwardVideoTime;
        private String gameId;
        private String adIds;
        private int benefitType;
        private int strongType;
        private String clickRecordType;
        private boolean onlyClickRecord;
        /* 顶级分类id */
        private int categoryId;
        /* 二级分类id */
        private int subcategoryId;
        /**
         * Public, so it can be assigned directly with the same effect as calling dropDownStage().
         */
        public String dropDownStage;
        /* 关键字id */
        private int[] keywordId;
        /* 广告位置 */
        private int showPlace;
        /* 展示类型 */
        private int showType;
        private int frames;
        private int position;
        private int sourceType;
        private boolean productManagerStyle;
        private int sourcePage;
        private String sourceId;
        private Integer isDisplayedInScreen;
        private String realUrl;
        private String type;
        private long broadcastId;
        private boolean ignoreTarget;
        /**
         * Public like dropDownStage; assigning it directly is the same as calling showSource().
         */
        public String showSource;
        private int adDuration;
        private int breakPoint;
        private Integer completeType;
        private long clickTime;
        /* 记录关闭点击时间 */
        private long closeTime;
        /**
         * Defaults to -1 so that an unset album id reaches the model as -1.
         */
        private long albumId = -1;
        /**
         * These four -1 defaults fail the model constructor's non-negative test, so when unset,
         * the model keeps its own -1.
         */
        private int recordType = -1;
        /* 播放模式 */
        private int playMode = -1;
        /* 失败时的展示形式 */
        private int failedShowStyle = -1;
        /* 失败的广告id */
        private int failedAdId = -1;
        /**
         * Defaults to -1 and is copied without a guard, as is rank, so built reports show -1 for
         * both when unset.
         */
        private int sequence = -1;
        private int rank = -1;
        private String logType;
        private String positionName;

        /**
         * The two arguments seed logType and positionName; every other field keeps its default
         * until a chain method sets it.
         */
        public Builder(String logType, String positionName) {
            this.logType = logType;
            this.positionName = positionName;
        }

        public Builder visibleParty(boolean visibleParty) {
            this.visibleParty = visibleParty;
            return this;
        }

        public Builder showCommonReportParams(Map<String, String> showCommonReportParams) {
            this.showCommonReportParams = showCommonReportParams;
            return this;
        }

        public Builder clickCommonReportParams(Map<String, String> clickCommonReportParams) {
            this.clickCommonReportParams = clickCommonReportParams;
            return this;
        }

        public Builder playFinish(String playFinish) {
            this.playFinish = playFinish;
            return this;
        }

        public Builder adUserType(String adUserType) {
            this.adUserType = adUserType;
            return this;
        }

        public Builder adIdIsNegative(boolean adIdIsNegative) {
            this.adIdIsNegative = adIdIsNegative;
            return this;
        }

        /**
         * Sets xmClick even though the method is named like a query; it returns the builder, not a
         * boolean.
         */
        public Builder isXmClick(boolean xmClick) {
            this.xmClick = xmClick;
            return this;
        }

        /**
         * recordTime and setRecordTime both write the same recordTime field, so whichever is
         * called last wins.
         */
        public Builder recordTime(long recordTime) {
            this.recordTime = recordTime;
            return this;
        }

        public Builder onlyGotoClickNoRecord(boolean onlyGotoClickNoRecord) {
            this.onlyGotoClickNoRecord = onlyGotoClickNoRecord;
            return this;
        }

        public Builder obType(String obType) {
            this.obType = obType;
            return this;
        }

        public Builder showStyle(String showStyle) {
            this.showStyle = showStyle;
            return this;
        }

        public Builder clickRecordType(String clickRecordType) {
            this.clickRecordType = clickRecordType;
            return this;
        }

        public Builder adDownUpPositionModel(AdDownUpPositionModel adDownUpPositionModel) {
            this.adDownUpPositionModel = adDownUpPositionModel;
            return this;
        }

        public Builder promptShowType(String promptShowType) {
            this.promptShowType = promptShowType;
            return this;
        }

        public Builder sourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder showSource(String showSource) {
            this.showSource = showSource;
            return this;
        }

        public Builder promptObType(String promptObType) {
            this.promptObType = promptObType;
            return this;
        }

        public Builder adPlayVersion(String adPlayVersion) {
            this.adPlayVersion = adPlayVersion;
            return this;
        }

        public Builder albumIdUseStr(String albumIdUseStr) {
            this.albumIdUseStr = albumIdUseStr;
            return this;
        }

        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder sdkType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder dspPositionId(String dspPositionId) {
            this.dspPositionId = dspPositionId;
            return this;
        }

        public Builder adNum(String adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder unlockTimes(String unlockTimes) {
            this.unlockTimes = unlockTimes;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder promptPlay(String promptPlay) {
            this.promptPlay = promptPlay;
            return this;
        }

        public Builder promptSuc(String promptSuc) {
            this.promptSuc = promptSuc;
            return this;
        }

        public Builder skipTime(String skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public Builder skipAd(String skipAd) {
            this.skipAd = skipAd;
            return this;
        }

        public Builder prompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder promptTip(String promptTip) {
            this.promptTip = promptTip;
            return this;
        }

        public Builder promptPopup(String promptPopup) {
            this.promptPopup = promptPopup;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder adPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
            return this;
        }

        /**
         * Named like a getter but stores effectiveExposure and returns the builder; isSkip and
         * isPrompted below follow the same pattern.
         */
        public Builder isEffectiveExposure(boolean effectiveExposure) {
            this.effectiveExposure = effectiveExposure;
            return this;
        }

        public Builder isSkip(boolean skip) {
            this.skip = skip;
            return this;
        }

        public Builder isPrompted(boolean prompted) {
            this.prompted = prompted;
            return this;
        }

        public Builder benefitTip(String benefitTip) {
            this.benefitTip = benefitTip;
            return this;
        }

        public Builder onlyClickRecord(boolean onlyClickRecord) {
            this.onlyClickRecord = onlyClickRecord;
            return this;
        }

        public Builder requestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder disappearType(String disappearType) {
            this.disappearType = disappearType;
            return this;
        }

        /**
         * Accepts null, which the model keeps as null, not 0.
         */
        public Builder showTimeMs(Integer showTimeMs) {
            this.showTimeMs = showTimeMs;
            return this;
        }

        public Builder sponsorStyle(String sponsorStyle) {
            this.sponsorStyle = sponsorStyle;
            return this;
        }

        public Builder loadingGiantStatus(int loadingGiantStatus) {
            this.loadingGiantStatus = loadingGiantStatus;
            return this;
        }

        public Builder copywriting(String copywriting) {
            this.copywriting = copywriting;
            return this;
        }

        /**
         * Any value is stored here, but build() passes it on only when it is zero or more.
         */
        public Builder recordType(int recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder clickTime(long clickTime) {
            this.clickTime = clickTime;
            return this;
        }

        public Builder closeTime(long closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public Builder completeType(Integer completeType) {
            this.completeType = completeType;
            return this;
        }

        /**
         * Sets both fields in one call; the Builder has no separate setter for either.
         */
        public Builder adDurationAndBreakPoint(int adDuration, int breakPoint) {
            this.adDuration = adDuration;
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder dropDownStage(String dropDownStage) {
            this.dropDownStage = dropDownStage;
            return this;
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder subcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
            return this;
        }

        public Builder keywordId(int[] keywordId) {
            this.keywordId = keywordId;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        /**
         * The Builder's only getter; it returns the showType stored so far, or 0 when showType()
         * was never called.
         */
        public int getShowType() {
            return showType;
        }

        public Builder frames(int frames) {
            this.frames = frames;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /**
         * Hands this builder to the protected model constructor, which copies each field, applying
         * the non-negative guards to the four -1-defaulted ints.
         */
        public SDKAdReportModel build() {
            return new SDKAdReportModel(this);
        }

        /**
         * Replaces the logType given to the constructor or newBuilder.
         */
        public Builder logType(String logType) {
            this.logType = logType;
            return this;
        }

        public Builder positionName(String positionName) {
            this.positionName = positionName;
            return this;
        }

        public Builder isProductManagerStyle(boolean productManagerStyle) {
            this.productManagerStyle = productManagerStyle;
            return this;
        }

        public Builder sourcePage(int sourcePage) {
            this.sourcePage = sourcePage;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Null is accepted and reaches the model as null.
         */
        public Builder isDisplayedInScreen(Integer isDisplayedInScreen) {
            this.isDisplayedInScreen = isDisplayedInScreen;
            return this;
        }

        public Builder albumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder realUrl(String realUrl) {
            this.realUrl = realUrl;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder broadcastId(long broadcastId) {
            this.broadcastId = broadcastId;
            return this;
        }

        public Builder ignoreTarget(boolean ignoreTarget) {
            this.ignoreTarget = ignoreTarget;
            return this;
        }

        /**
         * Sets both coordinates together; there is no single-axis setter on the Builder.
         */
        public Builder xy(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder bootUpOrder(Integer bootUpOrder) {
            this.bootUpOrder = bootUpOrder;
            return this;
        }

        /**
         * Like recordType, the value reaches the model only when it is zero or more.
         */
        public Builder playMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public Builder failedShowStyle(int failedShowStyle) {
            this.failedShowStyle = failedShowStyle;
            return this;
        }

        /**
         * Stores failedAdId; a negative value is dropped by build(), leaving the model at -1.
         */
        public Builder failAdid(int failedAdId) {
            this.failedAdId = failedAdId;
            return this;
        }

        /**
         * Despite the set prefix, this and the following set-named methods return the builder for
         * chaining, like the other Builder methods.
         */
        public Builder setBenefitType(int benefitType) {
            this.benefitType = benefitType;
            return this;
        }

        public Builder setStrongType(int strongType) {
            this.strongType = strongType;
            return this;
        }

        public Builder setAdItemId(String adItemId) {
            this.adItemId = adItemId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setResponseId(String responseId) {
            this.responseId = responseId;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setButtonValue(String buttonValue) {
            this.buttonValue = buttonValue;
            return this;
        }

        public Builder setGoodId(String goodId) {
            this.goodId = goodId;
            return this;
        }

        public Builder setSdkFail(String sdkFail) {
            this.sdkFail = sdkFail;
            return this;
        }

        public Builder setIncreaseFreeTime(String increaseFreeTime) {
            this.increaseFreeTime = increaseFreeTime;
            return this;
        }

        public Builder setForwardVideoTime(String forwardVideoTime) {
            this.forwardVideoTime = forwardVideoTime;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setAdIds(String adIds) {
            this.adIds = adIds;
            return this;
        }

        /**
         * Writes the same field as recordTime(long); it is kept as a second name for the same
         * call.
         */
        public Builder setRecordTime(long recordTime) {
            this.recordTime = recordTime;
            return this;
        }

        /**
         * Stores appShadow, which the model parcels as a plain int.
         */
        public Builder setAppShadow(int appShadow) {
            this.appShadow = appShadow;
            return this;
        }
    }
}
