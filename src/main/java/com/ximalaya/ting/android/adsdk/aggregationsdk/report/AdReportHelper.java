/*
 * Turns ad models plus one shared SDKAdReportModel into AdReportRecord objects and hands each
 * batch to AdReportRecorder. reportAd and reportAds convert AdModel values with AdModelConverter
 * and pass them to reportAdsAsync. reportAdsAsync copies the list, may drop expired preloaded
 * components for the first ad, and queues a background task. That task walks the ads, fires
 * third-party show URLs through ClickUrlResolver for show and click log types, builds one record
 * per kept ad with buildReport, and records the batch. buildReport gets a record subclass from
 * createReportModel and then adds per-ad fields. The task writes frames, adPlayVersion and
 * possibly positionName back into the shared report model, so whoever holds that instance sees
 * those changes.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.click.ClickUrlResolver;
import com.ximalaya.ting.android.adsdk.click.NonceManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.report.dto.AdReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.CloseReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.CoordinateReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.CopywritingReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.IncentiveReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.PlayModeReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.PromptReportRecord;
import com.ximalaya.ting.android.adsdk.data.report.dto.WelfareReportRecord;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;
import com.ximalaya.ting.android.adsdk.preload.CompInfo;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告上报构建 Helper 类。
 */
public final class AdReportHelper {

    /**
     * Never instantiated; every member is static.
     */
    private AdReportHelper() {
    }

    /**
     * 将播放来源广告版本号注入上报模型。
     */
    private static void fillAdPlayVersion(SDKAdReportModel reportModel) {
        // Only fills a missing version, so a version the caller already set is kept.
        if (reportModel.getAdPlayVersion() == null) {
            String pos = reportModel.getPositionName();
            // A null position name counts as not a play position, so no version is added.
            boolean isPlayPosition = pos != null && (pos.equals("share_float")
                    || pos.equals("operate_float")
                    || pos.equals("play_yellow_bar")
                    || pos.equals("native_play")
                    || pos.equals("play_skin")
                    || pos.equals("play_large")
                    || pos.equals("comment")
                    || pos.equals("forward_video")
                    || pos.equals("track_detail_relative_recommend"));
            // When the main app config is absent the version stays null, and createReportModel
            // then leaves the record's adPlayVersion unset.
            if (isPlayPosition && XmAdSdk.getMainAppSelfConfig() != null) {
                reportModel.setAdPlayVersion(XmAdSdk.getMainAppSelfConfig().adPlayVersion());
            }
        }
    }

    /**
     * 判断 logType 是否属于互动/展示类日志。
     */
    private static boolean isShowOrClickLog(SDKAdReportModel reportModel) {
        // The literal is on the left of each equals, so a null log type gives false instead of
        // throwing.
        return "tingShow".equals(reportModel.getLogType())
                || "tingClick".equals(reportModel.getLogType())
                || "rtbEntryClick".equals(reportModel.getLogType())
                || "rtbEntryShow".equals(reportModel.getLogType())
                || "soundShow".equals(reportModel.getLogType())
                || "soundClick".equals(reportModel.getLogType())
                || "interact-click".equals(reportModel.getLogType())
                || "answerShow".equals(reportModel.getLogType())
                || "answerClick".equals(reportModel.getLogType())
                || "showOb".equals(reportModel.getLogType())
                || "clickOb".equals(reportModel.getLogType())
                || "audioMoreAdBar".equals(reportModel.getLogType());
    }

    /**
     * 上报单条广告（对外 API）。
     */
    public static void reportAd(Context context, final AdModel adModel, final SDKAdReportModel reportModel) {
        // A null model reports nothing and raises no error.
        if (adModel == null) {
            return;
        }
        // A one-element list built in an anonymous subclass's initializer, so single and batch
        // reports share one path.
        List<AdSDKAdapterModel> adapterModels = new ArrayList<AdSDKAdapterModel>() {
            {
                add(AdModelConverter.toAdapterModel(adModel));
            }
        };
        reportAdsAsync(context, adapterModels, reportModel);
    }

    /**
     * 上报多条广告（对外 API）。
     */
    public static void reportAds(final Context context, List<AdModel> adModelList, final SDKAdReportModel reportModel) {
        // Null and empty lists are both ignored.
        if (CollectionUtils.isEmpty(adModelList)) {
            return;
        }

        final List<AdSDKAdapterModel> adapterModels = new ArrayList<>();
        // Input order is kept, and that matters because the task derives each record's frame index
        // from list position.
        for (AdModel adModel : adModelList) {
            AdSDKAdapterModel adapterModel = AdModelConverter.toAdapterModel(adModel);
            adapterModels.add(adapterModel);
        }
        reportAdsAsync(context, adapterModels, reportModel);
    }

    /**
     * 上报多条广告（在后台任务中构建并提交）。
     */
    public static void reportAdsAsync(Context context, List<? extends AdSDKAdapterModel> originModels, SDKAdReportModel reportModel) {
        // Any null argument or an empty list silently drops the whole report.
        if (context != null && originModels != null && !originModels.isEmpty() && reportModel != null) {
            // The copy is taken on the caller's thread, so later changes to the caller's list do
            // not affect the queued task.
            final ArrayList<AdSDKAdapterModel> adapterModels = new ArrayList<>(originModels);

            // Runs synchronously, before the task is queued.
            preloadLandingPage(adapterModels);

            // Everything inside runs later on TaskManager's normal queue; the caller returns at
            // once.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Runs once per batch and before any record is built, so createReportModel
                    // copies the filled version into every record.
                    fillAdPlayVersion(reportModel);
                    // Counts list positions and is also advanced for skipped ads. Example, outside
                    // cate_list: for [preview, A, B] the preview is skipped (index 1), A gets
                    // frames 1 and B gets frames 2. In cate_list every record gets frames 0.
                    int frameIndex = 0;
                    List<AdReportRecord> reportModelList = new ArrayList<>();

                    for (AdSDKAdapterModel adapterModel : adapterModels) {
                        // Only adids from 1 to 100 inclusive match; for example 100 is skipped
                        // while 101, 0 and negative ids are not.
                        boolean isGDTAd = adapterModel != null
                                && adapterModel.getAdid() <= 100
                                && adapterModel.getAdid() > 0;
                        // Null entries, preview ads and that id range produce no record and fire
                        // no URLs.
                        if (adapterModel == null || adapterModel.isPreviewAd() || isGDTAd) {
                            if (!"cate_list".equals(reportModel.getPositionName())) {
                                frameIndex++;
                            }
                            continue;
                        }

                        // Only the twelve show/click log types run the exposure and URL steps;
                        // other log types go straight to building the record.
                        if (isShowOrClickLog(reportModel)) {
                            // Outside product-manager style, a true-exposure ad is skipped
                            // entirely but still takes up a frame position.
                            if (!reportModel.isProductManagerStyle() && adapterModel.isTrueExposure()) {
                                if (!"cate_list".equals(reportModel.getPositionName())) {
                                    frameIndex++;
                                }
                                continue;
                            }

                            // Product-manager style without true exposure yields only the showOb
                            // record, and frameIndex is not advanced, so the next ad reuses this
                            // position.
                            if (reportModel.isProductManagerStyle() && !adapterModel.isTrueExposure()) {
                                AdReportRecord obShowRecord = AdReportHelper.buildShowObReport(context, adapterModel, reportModel);
                                if (obShowRecord != null) {
                                    reportModelList.add(obShowRecord);
                                }
                                continue;
                            }

                            // Third-party URLs fire only when ids are not forced negative and the
                            // log type is not showOb or clickOb. They are sent per ad on this
                            // background thread, before the batch is recorded.
                            if (!reportModel.isAdIdIsNegative()
                                    && !"showOb".equals(reportModel.getLogType())
                                    && !"clickOb".equals(reportModel.getLogType())) {
                                // A null show URL list is skipped.
                                if (adapterModel.getShowUrls() != null) {
                                    for (String showUrl : adapterModel.getShowUrls()) {
                                        ClickUrlResolver.getInstance(context).reportUrl(showUrl, adapterModel, reportModel);
                                    }
                                }

                                // A null third-party show stat list is skipped.
                                if (adapterModel.getThirdShowStatUrls() != null) {
                                    for (String showStatsUrl : adapterModel.getThirdShowStatUrls()) {
                                        ClickUrlResolver.getInstance(context).reportUrl(showStatsUrl, adapterModel, reportModel);
                                    }
                                }

                                ClickUrlResolver.getInstance(context).reportUrl(adapterModel.getThirdStatUrl(), adapterModel, reportModel);
                            }
                        }

                        // A frame count supplied by the caller (> 0) applies only to the first
                        // built record, because it is reset just below. Example: caller frames 5
                        // with [A, B] gives A frames 5 and B frames 1.
                        if (reportModel.getFrames() <= 0) {
                            reportModel.setFrames(frameIndex);
                        }

                        // Preview ads were already skipped and context is non-null, so buildReport
                        // returns a record here.
                        AdReportRecord reportRecord = AdReportHelper.buildReport(context, adapterModel, reportModel);

                        // Reset so the next ad takes its own frameIndex; this also leaves the
                        // shared model with frames 0 after the batch.
                        reportModel.setFrames(0);

                        reportModelList.add(reportRecord);

                        // In cate_list the index stays 0 for every ad.
                        if (!"cate_list".equals(reportModel.getPositionName())) {
                            frameIndex++;
                        }

                        // Product-manager style with true exposure gets both the standard record
                        // and a showOb companion.
                        if (reportModel.isProductManagerStyle() && adapterModel.isTrueExposure()) {
                            AdReportRecord obShowRecord = AdReportHelper.buildShowObReport(context, adapterModel, reportModel);
                            if (obShowRecord != null) {
                                reportModelList.add(obShowRecord);
                            }
                        }
                    }

                    // The whole batch goes over in one call, including an empty list when every ad
                    // was skipped.
                    AdReportRecorder.INSTANCE.record(reportModelList);
                }
            };
            // Queued rather than run inline, so building, URL firing and recording never run on
            // the caller's thread.
            TaskManager.getInstance().runNormal(task);
        }
    }

    /**
     * Builds a full record, then rewrites three fields to mark it as showOb. The adId comes from
     * the adapter model, replacing any id that buildReport took from the report model.
     */
    private static AdReportRecord buildShowObReport(Context context, AdSDKAdapterModel adapterModel, SDKAdReportModel reportModel) {
        AdReportRecord reportRecord = AdReportHelper.buildReport(context, adapterModel, reportModel);
        reportRecord.logType = "showOb";
        // Multiplication binds before string concatenation: adid 123 gives "-123".
        reportRecord.adId = adapterModel.getAdid() * -1 + "";
        // Uses the adapter's position name rather than the report model's, e.g. "p" becomes
        // "p_new".
        reportRecord.positionName = adapterModel.getPositionName() + "_new";
        return reportRecord;
    }

    /**
     * Looks only at the first ad. It acts when that ad has a positive landing page resource id and
     * an ad position id of "1" or "0", and removes expired preloaded components for it.
     */
    private static void preloadLandingPage(ArrayList<AdSDKAdapterModel> adapterModels) {
        if (adapterModels.size() > 0 && adapterModels.get(0) != null) {
            AdSDKAdapterModel adapterModel = adapterModels.get(0);
            String adPositionId = adapterModel.getAdPositionId();
            if (adapterModel.getLandingPageResId() > 0L && ("1".equals(adPositionId) || "0".equals(adPositionId))) {
                PreloadAdManager.getInstance().removeExpiredComps(CompInfo.create(adapterModel));
            }
        }
    }

    /**
     * 构建广告上报报文（public 供外部使用）。
     */
    public static AdReportRecord buildReport(Context context,
                                AdSDKAdapterModel adapterModel,
                                SDKAdReportModel reportModel) {
        // Any null argument, or a preview ad, yields null.
        if (context != null && adapterModel != null && reportModel != null) {
            if (adapterModel.isPreviewAd()) {
                return null;
            }

            // 将上报相关的数据存入此类
            AdReportRecord model = createReportModel(reportModel);

            // createReportModel copies showType from the report model, and only a value <= 0 is
            // re-derived here. Example: showType 0 with show style 2821 becomes 2; any other style
            // gives 0; showType 3 is kept unchanged.
            if (model.showType <= 0) {
                int showStyle = adapterModel.getShowStyle();
                if (showStyle == 7019
                        || showStyle == 2821
                        || showStyle == 23806
                        || showStyle == 23804) {
                    model.showType = 2;
                } else {
                    model.showType = 0;
                }
            }

            model.slotId = adapterModel.getSlotId();

            // Ad position id "138" forces slot and position on the record and on the shared report
            // model. The renamed position therefore carries over to later ads in the batch and
            // back to the caller.
            if (isForwardVideoAd(adapterModel)) {
                model.slotId = "138";
                model.positionName = "forward_video";
                reportModel.setPositionName("forward_video");
            }

            // Only a non-null extension overwrites the record field; the user extension below
            // follows the same rule.
            if (adapterModel.getSlotShowReportExt() != null) {
                model.slotShowReportExt = adapterModel.getSlotShowReportExt();
            }

            if (adapterModel.getUserShowReportExt() != null) {
                model.userShowReportExt = adapterModel.getUserShowReportExt();
            }

            // A null adpr is sent as an empty string.
            model.adpr = adapterModel.getAdpr() == null ? "" : adapterModel.getAdpr();
            // A non-zero report-model adid wins over the adapter's, and the negative flag forces a
            // negative value via -abs. Examples: report adid 0, adapter 456, flag set gives
            // "-456"; report adid -7, flag clear gives "-7".
            model.adId = reportModel.getAdid() != 0 ? (reportModel.isAdIdIsNegative() ? Math.abs(reportModel.getAdid()) * -1 : reportModel.getAdid()) + "" : (reportModel.isAdIdIsNegative() ? Math.abs(adapterModel.getAdid()) * -1 : adapterModel.getAdid()) + "";
            model.adType = adapterModel.getAdtype() + "";
            // App info is gathered again for every record.
            model.appInfo = AppUtil.getAppInfo(context);
            model.responseId = adapterModel.getResponseId() + "";
            // The timestamp is taken when the record is built on the background thread, not when
            // reporting was requested.
            model.time = System.currentTimeMillis() + "";
            // With config present, this replaces the trackId that createReportModel set for
            // incentive records.
            if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null) {
                model.trackId = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().playingTrackId() + "";
            }

            // Requested again for each record built, so a standard record and its showOb companion
            // each call nextShowToken.
            model.showToken = NonceManager.getInstance().nextShowToken(adapterModel);
            model.recSrc = adapterModel.getRecSrc();
            model.recTrack = adapterModel.getRecTrack();
            model.bucketIds = adapterModel.getBucketIds();
            model.adBucketIds = adapterModel.getAdBucketIds();
            // Only a positive close style overrides the record's default.
            if (adapterModel.getCloseStyle() > 0) {
                model.closeStyle = adapterModel.getCloseStyle();
            }
            // A null real link is sent as an empty string.
            model.realLink = adapterModel.getRealLink() != null ? adapterModel.getRealLink() : "";

            // A non-empty adapter ad position id overrides the one copied from the report model.
            if (!TextUtils.isEmpty(adapterModel.getAdPositionId())) {
                model.adPositionId = adapterModel.getAdPositionId();
            }

            if (!TextUtils.isEmpty(adapterModel.getHomeRank())) {
                model.homeRank = adapterModel.getHomeRank();
            }

            // Copied as a string only when positive and not 100; 0 and 100 leave the field at its
            // default.
            if (adapterModel.getDisplayAnimation() > 0 && adapterModel.getDisplayAnimation() != 100) {
                model.displayAnimation = adapterModel.getDisplayAnimation() + "";
            }

            model.animationType = adapterModel.getAnimationType();
            model.dspPositionId = adapterModel.getDspPositionId();

            model.commonReportMap = adapterModel.getCommonReportMap();
            // A positive adapter strong type overrides the report model's value set in
            // createReportModel.
            if (adapterModel.getStrongType() > 0) {
                model.strongType = adapterModel.getStrongType();
            }

            // A non-empty extra replaces the game id that createReportModel may have stored in
            // extraInfo.
            String zeusReportExtra = ClickUrlResolver.getReportExtra(adapterModel);
            if (!TextUtils.isEmpty(zeusReportExtra)) {
                model.extraInfo = zeusReportExtra;
            }

            if (!TextUtils.isEmpty(reportModel.getAdIds())) {
                model.adIds = reportModel.getAdIds();
            }

            // Records flagged as SDK-internal get fixed SDK version, platform id and version code
            // constants.
            if (reportModel.isSDKInnerRecord()) {
                XmAdSdk.InstanceHolder.get();
                model.sdkVersion = "1.2.7";
                XmAdSdk.InstanceHolder.get();
                model.platId = "open_sdk";
                XmAdSdk.InstanceHolder.get();
                model.sdkVersionCode = 10023 + "";
            }

            // Only a positive record time is copied.
            if (reportModel.getRecordTime() > 0L) {
                model.recordTime = reportModel.getRecordTime();
            }

            // Only a positive app shadow value is copied.
            if (reportModel.getAppShadow() > 0) {
                model.appShadow = reportModel.getAppShadow();
            }

            if (reportModel.getRecordTime() > 0) {
                model.recordTime = reportModel.getRecordTime();
            }

            model.visibleParty = reportModel.isVisibleParty();
            return model;
        } else {
            return null;
        }
    }

    /**
     * True only when the ad position id is exactly "138"; a null model gives false.
     */
    private static boolean isForwardVideoAd(AdSDKAdapterModel adapterModel) {
        if (adapterModel == null) {
            return false;
        } else {
            return "138".equals(adapterModel.getAdPositionId());
        }
    }

    /**
     * Picks the record subclass by priority. Click and close times both positive gives a close
     * record; otherwise a positive x or y, or the "loading" position, gives a coordinate record.
     * Remaining cases go through play mode, copywriting, welfare, incentive, game-center,
     * showOb/clickOb and finally a plain record.
     */
    private static AdReportRecord createReportModel(SDKAdReportModel reportModel) {
        if (reportModel == null) {
            return null;
        }

        AdReportRecord model = null;
        // Duration is close minus click, e.g. click 1000 and close 4500 give 3500.
        if (reportModel.getClickTime() > 0L && reportModel.getCloseTime() > 0L) {
            model = new CloseReportRecord();
            ((CloseReportRecord) model).clickTime = reportModel.getClickTime();
            ((CloseReportRecord) model).closeTime = reportModel.getCloseTime();
            ((CloseReportRecord) model).duration = reportModel.getCloseTime() - reportModel.getClickTime();
        } else if (!(reportModel.getX() > 0.0F) && !(reportModel.getY() > 0.0F) && !"loading".equals(reportModel.getPositionName())) {
            // Checked first in this branch, so any non-negative play mode wins over the log-type
            // and position checks below.
            if (reportModel.getPlayMode() >= 0) {
                model = new PlayModeReportRecord();
                ((PlayModeReportRecord) model).playMode = reportModel.getPlayMode();
            } else if ("vipCopywritingClose".equals(reportModel.getLogType())) {
                model = new CopywritingReportRecord();
                ((CopywritingReportRecord) model).copywriting = reportModel.getCopywriting();
                ((CopywritingReportRecord) model).timestamp = System.currentTimeMillis();
            } else if (!"welfare_layer".equals(reportModel.getPositionName()) && !"welfare_dialog".equals(reportModel.getPositionName()) && !"welfare_incentive_video".equals(reportModel.getPositionName())) {
                // Incentive records copy the SDK and unlock fields, with album id and track id
                // handled specially.
                if ("incentive".equals(reportModel.getPositionName())) {
                    model = new IncentiveReportRecord();
                    ((IncentiveReportRecord) model).sdkType = reportModel.getSdkType();
                    ((IncentiveReportRecord) model).dspPositionId = reportModel.getDspPositionId();
                    ((IncentiveReportRecord) model).adNum = reportModel.getAdNum();
                    ((IncentiveReportRecord) model).unlockTimes = reportModel.getUnlockTimes();
                    ((IncentiveReportRecord) model).uid = reportModel.getUid();
                    ((IncentiveReportRecord) model).playFinish = reportModel.getPlayFinish();
                    ((IncentiveReportRecord) model).adUserType = reportModel.getAdUserType();
                    // A null show time leaves the field unset.
                    if (reportModel.getShowTimeMs() != null) {
                        ((IncentiveReportRecord) model).showTimeMs = reportModel.getShowTimeMs() + "";
                    }

                    // A non-numeric string such as "abc" becomes album id 0. A positive album id
                    // on the report model or the playing-album fallback later in this method can
                    // still replace it.
                    if (!TextUtils.isEmpty(reportModel.getAlbumIdUseStr())) {
                        long albumId;
                        try {
                            albumId = Long.parseLong(reportModel.getAlbumIdUseStr());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            albumId = 0L;
                        }
                        model.albumId = albumId;
                    }

                    // buildReport may later replace this with the playing track id.
                    model.trackId = reportModel.getTrackId();
                } else if ("game_center_video".equals(reportModel.getPositionName())) {
                    // Game-center video carries only the two prompt result fields.
                    model = new PromptReportRecord();
                    ((PromptReportRecord) model).promptSuc = reportModel.getPromptSuc();
                    ((PromptReportRecord) model).promptPlay = reportModel.getPromptPlay();
                } else if (!"showOb".equals(reportModel.getLogType()) && !"clickOb".equals(reportModel.getLogType())) {
                    // Log types other than showOb and clickOb get the plain base record.
                    model = new AdReportRecord();
                } else {
                    // showOb and clickOb records carry the full set of prompt, skip and
                    // forward-video fields.
                    model = new PromptReportRecord();
                    ((PromptReportRecord) model).prompt = reportModel.getPrompt();
                    ((PromptReportRecord) model).promptTip = reportModel.getPromptTip();
                    ((PromptReportRecord) model).promptPopup = reportModel.getPromptPopup();
                    ((PromptReportRecord) model).skipAd = reportModel.getSkipAd();
                    ((PromptReportRecord) model).skipTime = reportModel.getSkipTime();
                    ((PromptReportRecord) model).promptSuc = reportModel.getPromptSuc();
                    ((PromptReportRecord) model).promptPlay = reportModel.getPromptPlay();
                    ((PromptReportRecord) model).showSource = reportModel.getShowSource();
                    ((PromptReportRecord) model).promptObType = reportModel.getPromptObType();
                    ((PromptReportRecord) model).promptShowType = reportModel.getPromptShowType();
                    ((PromptReportRecord) model).forwardVideoTime = reportModel.getForwardVideoTime();
                    ((PromptReportRecord) model).increaseFreeTime = reportModel.getIncreaseFreeTime();
                }
            } else {
                // The three welfare positions get skip, button, SDK failure and goods fields.
                model = new WelfareReportRecord();
                ((WelfareReportRecord) model).skipAd = reportModel.getSkipAd();
                ((WelfareReportRecord) model).promptSuc = reportModel.getPromptSuc();
                ((WelfareReportRecord) model).buttonValue = reportModel.getButtonValue();
                ((WelfareReportRecord) model).sdkFail = reportModel.getSdkFail();
                ((WelfareReportRecord) model).goodId = reportModel.getGoodId();
                ((WelfareReportRecord) model).skipTime = reportModel.getSkipTime();
            }
        } else {
            // Also holds the loading giant status alongside the coordinates.
            model = new CoordinateReportRecord();
            ((CoordinateReportRecord) model).x = reportModel.getX();
            ((CoordinateReportRecord) model).y = reportModel.getY();
            ((CoordinateReportRecord) model).loadingGiantStatus = reportModel.getLoadingGiantStatus();
        }

        // Common fields from here on apply to whichever subclass was chosen.
        model.showCommonReportParams = reportModel.getShowCommonReportParams();
        SDKConfig sdkConfig = XmAdSdk.InstanceHolder.get().config;
        if (sdkConfig != null) {
            // 将全局配置中的 appId 写入上报对象
            model.appId = sdkConfig.getAppId();
        }

        model.logType = reportModel.getLogType();
        model.positionName = reportModel.getPositionName();
        // Copied as-is; buildReport re-derives it when it is <= 0.
        model.showType = reportModel.getShowType();
        model.categoryId = reportModel.getCategoryId();
        // The task sets frames on the report model just before this call, so this reads that ad's
        // position.
        model.frames = reportModel.getFrames();
        model.dropDownStage = reportModel.getDropDownStage();
        model.subcategoryId = reportModel.getSubcategoryId();
        // Only the first keyword id is sent; a null or empty array leaves it unset.
        if (reportModel.getKeywordId() != null && reportModel.getKeywordId().length > 0) {
            model.keywordId = reportModel.getKeywordId()[0];
        }

        model.position = reportModel.getPosition();
        if (reportModel.getSourcePage() > 0) {
            model.sourcePage = reportModel.getSourcePage();
        }

        model.sourceId = reportModel.getSourceId();
        model.displayedInScreen = reportModel.getIsDisplayedInScreen();
        model.type = reportModel.getType();
        if (reportModel.getBroadcastId() > 0L) {
            model.broadcastId = reportModel.getBroadcastId();
        }

        // Only positive values are copied, divided by 1000; the break point below is handled the
        // same way.
        if (reportModel.getAdDuration() > 0) {
            model.adDuration = reportModel.getAdDuration() / 1000;
        }

        if (reportModel.getBreakPoint() > 0) {
            model.breakPoint = reportModel.getBreakPoint() / 1000;
        }

        model.completeType = reportModel.getCompleteType();
        model.bootUpOrder = reportModel.getBootUpOrder();
        model.sponsorStyle = reportModel.getSponsorStyle();
        // Only true is copied, so false leaves the default; skip and effective exposure below
        // follow the same rule.
        if (reportModel.isPrompted()) {
            model.prompted = reportModel.isPrompted();
        }

        if (reportModel.isSkip()) {
            model.skip = reportModel.isSkip();
        }

        if (reportModel.isEffectiveExposure()) {
            model.effectiveExposure = reportModel.isEffectiveExposure();
        }

        if (!TextUtils.isEmpty(reportModel.getAdPositionId())) {
            model.adPositionId = reportModel.getAdPositionId();
        }

        // Zero is sent and any negative value means absent; rank below follows the same rule.
        if (reportModel.getSequence() >= 0) {
            model.sequence = reportModel.getSequence() + "";
        }

        if (reportModel.getRank() >= 0) {
            model.rank = reportModel.getRank() + "";
        }

        if (!TextUtils.isEmpty(reportModel.getAdPlayVersion())) {
            model.adPlayVersion = reportModel.getAdPlayVersion();
        }

        if (!TextUtils.isEmpty(reportModel.getSourceName())) {
            model.sourceName = reportModel.getSourceName();
        }

        // Album id priority: a positive report-model id, then any positive id already parsed for
        // incentive records, then the currently playing album from config.
        if (reportModel.getAlbumId() > 0L) {
            model.albumId = reportModel.getAlbumId();
        } else if (model.albumId <= 0 && XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null) {
            model.albumId = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().playingAlbumId();
        }

        if (!TextUtils.isEmpty(reportModel.getShowStyle())) {
            model.showStyle = reportModel.getShowStyle();
        }

        if (reportModel.getBenefitType() > 0) {
            model.benefitType = reportModel.getBenefitType();
        }

        if (reportModel.getStrongType() > 0) {
            model.strongType = reportModel.getStrongType();
        }

        model.obType = reportModel.getObType();

        if (!TextUtils.isEmpty(reportModel.getUid())) {
            model.uid = reportModel.getUid();
        }

        if (!TextUtils.isEmpty(reportModel.getBenefitTip())) {
            model.benefitTip = reportModel.getBenefitTip();
        }

        // The game id rides in extraInfo, and buildReport may overwrite it with the resolver's
        // extra.
        if (!TextUtils.isEmpty(reportModel.getGameId())) {
            model.extraInfo = reportModel.getGameId();
        }

        if (!TextUtils.isEmpty(reportModel.getAdIds())) {
            model.adIds = reportModel.getAdIds();
        }
        return model;
    }

    /**
     * Accepts exactly the same twelve log types as isShowOrClickLog.
     */
    private static boolean isTrackedLogType(SDKAdReportModel reportModel) {
        return "tingShow".equals(reportModel.getLogType())
                || "tingClick".equals(reportModel.getLogType())
                || "rtbEntryClick".equals(reportModel.getLogType())
                || "rtbEntryShow".equals(reportModel.getLogType())
                || "soundShow".equals(reportModel.getLogType())
                || "soundClick".equals(reportModel.getLogType())
                || "interact-click".equals(reportModel.getLogType())
                || "answerShow".equals(reportModel.getLogType())
                || "answerClick".equals(reportModel.getLogType())
                || "showOb".equals(reportModel.getLogType())
                || "clickOb".equals(reportModel.getLogType())
                || "audioMoreAdBar".equals(reportModel.getLogType());
    }
}
