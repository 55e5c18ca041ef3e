/*
 * Turns ad impressions and clicks into statistics requests and navigation actions. Impression
 * reports go through batchAdRecord, which builds one XmAdsRecord per ad from the ad, the sound now
 * playing and SDK settings. That work is queued so a single background worker sends the batches in
 * order. Clicks pass through CommonHandlerAdClick, which pings the ad's tracking URLs, resolves
 * the landing URL and then opens a browser, hands the link to a host-supplied static callback, or
 * sends a local broadcast. The remaining helpers cover ad ids taken from URLs, delivery windows,
 * token decryption, watermarking, response parsing and image-change checks.
 */
package com.ximalaya.ting.android.opensdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.OpenSdkUtils;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsRecord;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.NetworkType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AdManager {
    /**
     * Link kinds compared against Advertis.getLinkType() in CommonHandlerAdClick; the value 7 is
     * also compared against getClickType() for sound-patch ads.
     */
    public static final int LINK_TYPE_NONE = 0;
    public static final int LINK_TYPE_WEB = 1;
    public static final int LINK_TYPE_ACTIVITY = 2;
    public static final int LINK_TYPE_OPEN_THIRD_BROWSER = 3;
    public static final int LINK_TYPE_ALBUM_INFO = 4;//专辑详情
    public static final int LINK_TYPE_TRACK_INFO = 5;//声音详情
    public static final int LINK_TYPE_ANCHOR_INFO = 6;//主播详情
    public static final int LINK_TYPE_GOTO_AD = 7; //点击后触发广告详情页

    public static final String APPID = "YOUR_APP_ID";
    public static final String DANMU_ADID = "YOUR_DANMU_ADID";
    public static final String PLAY_CENTER_LARGER_ADID = "YOUR_PLAY_CENTER_LARGER_ADID";
    public static final String WELCOME_ADID = "YOUR_WELCOME_ADID";
    public static final String PLAY_CENTER_SMALL_ADID = "YOUR_PLAY_CENTER_SMALL_ADID";
    public static final String CATEGORY_DETAIL_ADID = "YOUR_CATEGORY_DETAIL_ADID";
    public static final String POSTER_ADID = "YOUR_POSTER_ADID";
    public static final String WELCOME_NATIVE_ADID = "YOUR_WELCOME_NATIVE_ADID";

    /**
     * Pending report jobs; each batchAdRecord call adds one, and the single drain worker started
     * below takes them out in FIFO order.
     */
    private static LinkedBlockingQueue<Runnable> mRunnableQueues = new LinkedBlockingQueue<>();
    /**
     * True while a drain worker owns the queue; only the caller whose compareAndSet(false, true)
     * succeeds starts a new worker.
     */
    private static AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    /**
     * Set by the host app to open in-app web pages; when it is null, web clicks handled by gotoWeb
     * do nothing.
     */
    public static IGoMyWebCallBack goMyWebCallBack;

    /**
     * Set by the host app to download files for link type 2; when it is null, such clicks do
     * nothing.
     */
    public static IAdDownloadFileCallBack adDownloadFileCallBack;


    public @interface ShowType {
    }


    public @interface logType {
    }

    public @interface positionName {
    }

    static private void adRecord(final Context context, Advertis thirdAd, String showType, String positionName) {
        adRecord(context, thirdAd, new AdReportModel.Builder(showType, positionName).build());
    }

    /**
     * A null ad is dropped here; otherwise the ad is wrapped in a one-element list so single and
     * batch reports share one path.
     */
    static public void adRecord(final Context context, Advertis thirdAd, AdReportModel adReportModel) {
        if (thirdAd == null) return;
        batchAdRecord(context, new ArrayList<Advertis>() {
            {
                add(thirdAd);
            }
        }, adReportModel);
    }

    /**
     * Default report for a sound-patch impression: show type "tingShow", position "sound_patch".
     */
    static public void adRecord(final Context context, Advertis thridAd) {
        adRecord(context, thridAd, "tingShow", "sound_patch");
    }

    static private void batchAdRecord(final Context context, final List<? extends Advertis> thirdAds, String showType, String positionName) {
        batchAdRecord(context, thirdAds, AdReportModel.newBuilder(showType, positionName).build());
    }

    /**
     * Reports the given ads; the reports are queued and sent one after another on a background thread.
     */
    static private void batchAdRecord(final Context context, final List<? extends Advertis> thirdAds, final AdReportModel reportModel) {
        // Nothing is queued for a missing context, a missing model or an empty list, so no worker
        // is started for them.
        if (context == null || thirdAds == null || thirdAds.isEmpty() || reportModel == null)
            return;
        // The list is copied now because the job runs later on another thread, so later changes to
        // the caller's list do not reach it.
        final ArrayList<Advertis> advertises = new ArrayList<>(thirdAds);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The check runs when the job executes, not when it is queued; with no network the
                // whole batch is dropped, not retried.
                if (!NetworkType.isConnectTONetWork(context)) {
                    return;
                }

                final AdReportModel adReportModel = reportModel;
                trimAdReportModel(adReportModel);
                final List<XmAdsRecord> xmAdsRecords = new ArrayList<>();
                int frames = 0;
                for (Advertis ad : advertises) {
                    if (ad == null) {
                        continue;
                    }
                    // Old-style reports fire the ad's show and third-party URLs here, one by one,
                    // and fill a missing ad id from its link before the record is built.
                    if (!adReportModel.isProductManagerStyle()) {

                        // old logic
                        if (ad.getShowUrls() != null) {
                            for (String url : ad.getShowUrls()) {
                                ThirdAdStatUtil.getInstance(context).thirdAdStatRequest(url);
                            }
                        }
                        if (ad.getThirdShowStatUrls() != null) {
                            for (String url : ad.getThirdShowStatUrls()) {
                                ThirdAdStatUtil.getInstance(context).thirdAdStatRequest(url);
                            }
                        }
                        updateAdIdFromThirdAd(ad);
                        ThirdAdStatUtil.getInstance(context).thirdAdStatRequest(ad.getThirdStatUrl());
                    } else {

                        // new api logic
                        adReportModel.setPositionName(adReportModel.getPositionName() + "_new");
                    }

                    // The same report model is shared by every ad, so frames must be set just
                    // before the record is built; the index counts only non-null ads, so ads [a,
                    // null, b] get frames 0 and 1.
                    adReportModel.setFrames(frames);
                    XmAdsRecord xmAdsRecord = thirdAdToAdCollect(context, ad, adReportModel);
                    xmAdsRecords.add(xmAdsRecord);
                    frames++;
                }

                //doing stat online

                CommonRequest.statOnlineAd(xmAdsRecords, null);
            }
        };
        // The job is queued before the worker flag is tested, so a worker that is already running
        // will still see it.
        mRunnableQueues.offer(runnable);
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Drains the queue until it is empty, then clears the flag and checks again. A job
                // added between the empty poll and set(false) found the flag still true and
                // started no worker, so this loop keeps going and runs it. If another caller has
                // already claimed the flag, that caller's worker runs the job and this one stops.
                while (true) {
                    Runnable offer = mRunnableQueues.poll();
                    if (offer != null) {
                        offer.run();
                    } else {
                        atomicBoolean.set(false);
                        if (mRunnableQueues.isEmpty() || !atomicBoolean.compareAndSet(false, true)) {
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * @return XmAdsRecord
     * @Title: thirdAdToAdCollect
     * @Description: 将第三方联盟的广告字段转化为SDK广告统计字段
     */
    private static XmAdsRecord thirdAdToAdCollect(Context context, Advertis thridAd, AdReportModel reportModel) {
        // Returns null for any missing input, which batchAdRecord adds to its list as it is.
        if (context == null || thridAd == null || reportModel == null) {
            return null;
        }
        XmAdsRecord xmAdsRecord = reportModel.createAdCollectData();
        xmAdsRecord.setAdItemId(thridAd.getAdid());
        xmAdsRecord.setAdSource(thridAd.getAdtype());
        xmAdsRecord.setAndroidId(OpenSdkUtils.getAndroidId(context));
        xmAdsRecord.setResponseId(thridAd.getResponseId());
        xmAdsRecord.setTime(System.currentTimeMillis());
        // Inside the player process the service is read directly; elsewhere the player manager is
        // asked. The current sound only decides whether the ad's track id or radio id is recorded;
        // both values come from the ad.
        if (BaseUtil.isPlayerProcess(context)) {
            XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
            if (xmPlayerService != null) {
                PlayableModel soundInfo = xmPlayerService.getCurrPlayModel();
                if (soundInfo != null) {
                    if (PlayableModel.isTrackKind(soundInfo.getKind())) {

                        xmAdsRecord.setTrackId(thridAd.getTrackId());
                    } else {
                        xmAdsRecord.setRadioId(thridAd.getRadioId() + "");
                    }
                }
            }
        } else {
            PlayableModel soundInfo = XmPlayerManager.getInstance(context).getCurrSound();
            if (soundInfo != null) {
                if (PlayableModel.isTrackKind(soundInfo.getKind())) {
                    xmAdsRecord.setTrackId(thridAd.getTrackId());
                } else {
                    xmAdsRecord.setRadioId(thridAd.getRadioId() + "");
                }
            }
        }

        // getToken removes and decrypts the first entry of the list it is given, so each record
        // built from the same list uses the next token.
        xmAdsRecord.setShowToken(getToken(thridAd.getShowTokens()));
        xmAdsRecord.setRecSrc(thridAd.getRecSrc());
        xmAdsRecord.setRecTrack(thridAd.getRecTrack());

        xmAdsRecord.setVersion(CommonRequest.getInstanse().getSdkVersion());
        xmAdsRecord.setAndroidId(OpenSdkUtils.getAndroidId(context));

        xmAdsRecord.setAdSource(thridAd.getAdtype());
        xmAdsRecord.setAppid(-2);

        // If the app key cannot be read, the stack trace is printed and the record is still
        // returned without one.
        try {
            xmAdsRecord.setAppKey(CommonRequest.getInstanse().getAppKey());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        return xmAdsRecord;
    }

    static private void handlerAdClick(Context context, Advertis thridAd, String positionName) {
        // The model is built here with show type "tingClick", so a null model never reaches the
        // four-argument overload from this path.
        handlerAdClick(context, thridAd, null, new AdReportModel.Builder("tingClick", positionName).build());
    }

    static private void handlerAdClick(Context context, Advertis thridAd, AdReportModel reportModel) {
        handlerAdClick(context, thridAd, null, reportModel);
    }

    /**
     * Public entry for sound-patch clicks; reports under show type "soundClick" and position
     * "sound_patch".
     */
    public static void handlerSoundAdClick(Context context, Advertis thridAd) {
        hanlderSoundAdClick(context, thridAd, AdReportModel.newBuilder("soundClick", "sound_patch").build());
    }

    static private void hanlderSoundAdClick(Context context, Advertis thridAd, String positionName) {
        hanlderSoundAdClick(context, thridAd, AdReportModel.newBuilder("soundClick", positionName).build());
    }

    public static void hanlderSoundAdClick(final Context context, final Advertis thridAd, AdReportModel reportModel) {
        // A click type of 0 means the sound ad is not clickable, so nothing is reported and
        // nothing opens.
        if (context == null || thridAd == null || thridAd.getClickType() == 0)
            return;
        CommonHandlerAdClick(context, thridAd, null, reportModel, true);
    }


    /**
     * Each call in this class passes null for goMyWeb, so link handling falls through to the
     * static goMyWebCallBack in gotoWeb.
     */
    static private void handlerAdClick(final Context context, final Advertis thridAd, IGoMyWebCallBack goMyWeb, AdReportModel reportModel) {
        if (context == null || thridAd == null || reportModel == null)
            return;
        // Ads with click type 2 are ignored on this non-sound path.
        if (thridAd.getClickType() == 2)return;
        CommonHandlerAdClick(context, thridAd, goMyWeb, reportModel, false);

    }

    /**
     * isTing chooses the dispatch: true switches on the ad's click type, false on its link type.
     * Tracking pings always run first, whatever the ad type.
     */
    static private void CommonHandlerAdClick(Context context, final Advertis thridAd, IGoMyWebCallBack goMyWeb, AdReportModel reportModel, boolean isTing) {
        trimAdReportModel(reportModel);
        if (thridAd.getClickUrls() != null) {
            for (String url : thridAd.getClickUrls()) {
                ThirdAdStatUtil.getInstance(context).thirdAdStatRequest(url);
            }
        }
        if (thridAd.getThirdClickStatUrls() != null) {
            for (String url : thridAd.getThirdClickStatUrls()) {
                // Third-party click URLs that start with one of the two recordAd prefixes are
                // decorated with ad and report fields and pinged directly. Any other URL goes
                // through ThirdAdStatUtil as it is.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://ad.ximalaya.com/adrecord/thirdAdRecord") ||
                        url.startsWith("http://ad.test.ximalaya.com/adrecord/thirdAdRecord"))) {
                    String temp = ThirdAdStatUtil.getInstance(context).execAfterDecorateUrl(url, thridAd, reportModel);
                    pingUrl(temp);
                } else {
                    ThirdAdStatUtil.getInstance(context).thirdAdStatRequest(url);
                }
            }
        }

        int linkType = thridAd.getLinkType();
        String finalLinkUrl;
        String finalThirdClickUrl = null;
        // When the ad carries a real link, that link (after request-string replacement) is what
        // the user opens. The decorated linkUrl then only serves as a tracking URL, pinged after
        // navigation; otherwise the decorated linkUrl is opened and no extra ping is sent.
        if (!TextUtils.isEmpty(thridAd.getRealLink())) {
            //增加真实地址直接
            finalLinkUrl = ThirdAdStatUtil.getInstance(context).replaceRequestStr(thridAd.getRealLink(), false, false);
            finalThirdClickUrl = ThirdAdStatUtil.getInstance(context).execAfterDecorateUrl(thridAd.getLinkUrl(), thridAd, reportModel);
        } else {
            finalLinkUrl = ThirdAdStatUtil.getInstance(context).execAfterDecorateUrl(thridAd.getLinkUrl(), thridAd, reportModel);
        }

        // Ad types 4 and 8 never navigate from here; only the tracking URL from the real-link case
        // is pinged.
        if (thridAd.getAdtype() == 8 || thridAd.getAdtype() == 4) {
            if (!TextUtils.isEmpty(finalThirdClickUrl)) {
                pingUrl(finalThirdClickUrl);
            }
            return;
        }

        boolean isCheck = isTing;
        if (isCheck) {
            // Sound-patch clicks: 1 opens an in-app web page, 3 opens an external browser, 7
            // broadcasts "goto_ad_action" locally. Other values do nothing beyond the pings.
            switch (thridAd.getClickType()) {
                case 1:
                    if (goMyWeb != null) {
                        // A true result from the passed callback means the default gotoWeb page
                        // should be opened as well.
                        boolean needGoOriginWeb = goMyWeb.goMyWeb(thridAd, finalLinkUrl);
                        if (needGoOriginWeb) {
                            gotoWeb(thridAd, finalLinkUrl);
                        }
                    } else {
                        gotoWeb(thridAd, finalLinkUrl);
                    }
                    break;
                case 3:
                    gotoExteralWeb(context, finalLinkUrl);
                    break;
                case LINK_TYPE_GOTO_AD:
                    //点击后触发广告详情页，通过本地广播通知
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent("goto_ad_action"));
                    break;
            }

        } else {
            // Other clicks: link types 0 and 1 open a web page, external when openlinkType is 1,
            // else in-app. Type 2 hands the link to the download callback, and type 3 or any other
            // value opens nothing.
            switch (linkType) {
                case LINK_TYPE_NONE:
                case LINK_TYPE_WEB:
                    if (thridAd.getOpenlinkType() == 1) {
                        gotoExteralWeb(context, finalLinkUrl);
                    } else {
                        if (goMyWeb != null) {
                            boolean needGoOriginWeb = goMyWeb.goMyWeb(thridAd, finalLinkUrl);
                            if (needGoOriginWeb) {
                                gotoWeb(thridAd, finalLinkUrl);
                            }
                        } else {
                            gotoWeb(thridAd, finalLinkUrl);
                        }
                    }
                    break;
                case LINK_TYPE_OPEN_THIRD_BROWSER:
                    break;
                case LINK_TYPE_ACTIVITY:
                    downloadFile(thridAd, finalLinkUrl);
                    break;
            }

        }

        // Sent after navigation has been started or handed off; ad types 4 and 8 returned earlier
        // after their own ping.
        if (!TextUtils.isEmpty(finalThirdClickUrl)) {
            pingUrl(finalThirdClickUrl);
        }
    }


    /**
     * An empty link opens nothing. The activity start is posted to the main thread, so this may be
     * called from a worker thread.
     */
    private static void gotoExteralWeb(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {//getContext might get activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                checkIntentAndStartActivity(context, i);
            }
        });
    }

    private static boolean checkIntentAndStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {//getContext might get activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // resolveActivity is checked first, so a URL with no handling app yields false instead of
        // a failed startActivity call.
        if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private static void gotoWeb(Advertis advertis, String link) {
        // The callback's boolean result is ignored here.
        if (goMyWebCallBack != null) {
            goMyWebCallBack.goMyWeb(advertis, link);
        }
    }

    private static void downloadFile(Advertis advertis, String link) {
        if (adDownloadFileCallBack != null) {
            adDownloadFileCallBack.downloadAdFile(advertis, link);
        }
    }

    public interface IGoMyWebCallBack {
        boolean goMyWeb(Advertis advertis, String link);
    }

    public interface IAdDownloadFileCallBack {
        /**
         * The return value is not read by downloadFile.
         */
        boolean downloadAdFile(Advertis advertis, String link);
    }

    /**
     * @Title: updateAdIdFromThirdAd
     * @Description: 更新第三方广告id
     */
    public static void updateAdIdFromThirdAd(Advertis thirdAd) {
        if (thirdAd == null)
            return;
        // Only a missing or non-positive id is replaced; a value that does not parse as an integer
        // is logged and the id stays as it was.
        if (thirdAd.getAdid() <= 0) {
            String AdId = getAdIdFromUrl(thirdAd);
            if (TextUtils.isEmpty(AdId)) {
                return;
            }
            try {
                thirdAd.setAdid(Integer.valueOf(AdId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return String
     * @Title: getAdIdFromUrl
     * @Description: 解析广告url中的广告id
     */
    private static String getAdIdFromUrl(Advertis thirdAd) {
        if (thirdAd == null)
            return null;
        // The id is read from the ad's link URL, not from its real link.
        return getAdIdFromUrl(thirdAd.getLinkUrl());
    }


    private static String getAdIdFromUrl(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }
        // A URL without "ad" anywhere is rejected quickly. Without '?', indexOf gives -1 and the
        // whole string is parsed as the query. Example: "x?b=2&ad=123" splits into "b=2" and
        // "ad=123" and returns "123". "x?ad=" gives null, because split drops the trailing empty
        // value.
        if (strUrl.contains("ad")) {
            int index = strUrl.indexOf('?');
            String params = strUrl.substring(index + 1);
            if (TextUtils.isEmpty(params)) {
                return null;
            }
            String[] keyValues = params.split("&");
            for (String str : keyValues) {
                String[] item = str.split("=");
                if ("ad".equals(item[0])) {
                    return item.length > 1 ? item[1] : null;
                }
            }
        }
        return null;
    }


    /**
     * @return boolean
     * @Title: isDeliveryTime
     * @Description: 判断当前广告是否在投放期内
     */
    private static boolean isDeliveryTime(Advertis thridAd) {
        if (thridAd == null)
            return false;
        // Both bounds are inclusive and compared with the current epoch time in milliseconds.
        // Example: startAt 1000, endAt 2000 accepts any now from 1000 to 2000.
        long now = new Date().getTime();

        if (thridAd.getStartAt() <= now && thridAd.getEndAt() >= now) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 遍历广告列表，根据广告投放期，获取投放期内的第一个广告
     */
    private static Advertis getFirstDeliverTimeAd(List<Advertis> advertiss) {
        if (OpenSdkUtils.isEmptyCollects(advertiss)) {
            return null;
        }
        // Keeps list order, so the earliest ad in the list that is live right now wins; if none is
        // live, null is returned.
        for (Advertis thridAd : advertiss) {
            if (isDeliveryTime(thridAd)) {
                return thridAd;
            }
        }
        return null;
    }

    /**
     * 遍历广告列表，根据广告投放期，获取投放期内随机的广告
     */
    private static Advertis getRandomDeliverTimeAd(List<Advertis> advertiss) {
        if (OpenSdkUtils.isEmptyCollects(advertiss)) {
            return null;
        }
        List<Advertis> deliverTimeThirdAds = new ArrayList<>();
        for (Advertis thridAd : advertiss) {
            if (isDeliveryTime(thridAd)) {
                deliverTimeThirdAds.add(thridAd);
            }
        }
        if (!OpenSdkUtils.isEmptyCollects(deliverTimeThirdAds)) {
            // The remainder of a negative int is negative or zero, so abs keeps the index in
            // range. Example: with 3 live ads, nextInt -7 gives -7 % 3 = -1, so index 1.
            int random = Math.abs(new Random().nextInt() % deliverTimeThirdAds.size());
            return deliverTimeThirdAds.get(random);
        } else {
            return null;
        }
    }

    private static Bitmap addWaterMark(Bitmap bitmap, String logo, float textSize, int color, int bottom, int right) {
        // Returns null, not the source, when there is no bitmap or the text is empty.
        if (bitmap == null || TextUtils.isEmpty(logo)) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig();
        // The source is copied as a mutable bitmap so it is left untouched. ARGB_8888 is used when
        // the source reports no config.
        Bitmap destBmp = bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
        Canvas canvas = new Canvas(destBmp);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        Rect rect = new Rect();
        textPaint.getTextBounds(logo, 0, logo.length(), rect);

        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        // Places the text's right edge `right` pixels from the image's right side. Subtracting
        // rect.bottom, the descent below the baseline, keeps the glyph bottom `bottom` pixels
        // above the lower edge. Example: width 400, text width 80, right 10 gives x = 310.
        canvas.drawText(logo,
                destBmp.getWidth() - rect.width() - right,
                destBmp.getHeight() - rect.bottom - bottom,
                textPaint);

        canvas.save();
        canvas.restore();
        return destBmp;
    }

    /**
     * @return List<Advertis>
     * @Title: parseToThirdAd
     * @Description: 解析联盟广告
     */
    private static List<Advertis> parseToThirdAd(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Malformed JSON throws to the caller. A missing or empty "data" field gives null;
        // otherwise the array is parsed with Gson and every ad gets the top-level responseId.
        JSONObject json = new JSONObject(content);
        long respId = json.optLong("responseId");
        String dataStr = json.optString("data");
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        List<Advertis> datas = (new Gson()).fromJson(dataStr, new TypeToken<List<Advertis>>() {
        }.getType());
        if (!OpenSdkUtils.isEmptyCollects(datas)) {
            for (Advertis ad : datas) {
                ad.setResponseId(respId);
            }
        }
        return datas;
    }

    private static boolean checkAdImageIsChange(Advertis localAd, Advertis netAd) {
        // Two null ads are equal, and so are two ads with empty image URLs; a null on one side
        // only, or differing URLs, counts as a change.
        if (localAd == null && netAd == null) {
            return false;
        } else if (localAd == null || netAd == null) {
            return true;
        } else {
            boolean isLocalEmpty = TextUtils.isEmpty(localAd.getImageUrl());
            boolean isNetEmpty = TextUtils.isEmpty(netAd.getImageUrl());
            if (isLocalEmpty && isNetEmpty) {
                return false;
            } else if (isLocalEmpty || isNetEmpty) {
                return true;
            } else {
                if (localAd.getImageUrl().equals(netAd.getImageUrl())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    private static boolean checkAdImageIsChanges(List<Advertis> localAds, List<Advertis> netAds) {
        // Empty lists are turned into null so that empty and null compare as equal.
        if (localAds != null && localAds.size() == 0) {
            localAds = null;
        }
        if (netAds != null && netAds.size() == 0) {
            netAds = null;
        }
        if (localAds == null && netAds == null) {
            return false;
        } else if (localAds == null || netAds == null) {
            return true;
        } else {
            // Ads are compared by position, so the same images in a new order count as a change.
            if (localAds.size() != netAds.size()) {
                return true;
            }
            for (int i = 0; i < localAds.size(); i++) {
                if (checkAdImageIsChange(localAds.get(i), netAds.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    public static String getToken(List<String> tokens) {
        if (OpenSdkUtils.isEmptyCollects(tokens)) {
            // No tokens yields an empty string.
            return "";
        }
        return getToken(tokens.remove(0));
    }

    private static String getToken(String token) {
        // Empty tokens are returned unchanged. If decryption throws, the stack trace is printed
        // and the still-encrypted token is returned.
        if (!TextUtils.isEmpty(token)) {
            try {
                token = OpenSdkUtils.AesEcbNopaddingDecrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }


    private static void trimAdReportModel(AdReportModel reportModel) {
        if (reportModel == null)
            return;
        // Recommendation positions report no category, subcategory or keyword;
        // "home_category_card" drops only the keyword; category and payable recommendation or
        // keyword positions drop only the subcategory. Other positions are left unchanged.
        if ("home_guess_you_like".equals(reportModel.getPositionName())
                || "home_recommend_for_you".equals(reportModel.getPositionName())
                || "guess_you_like".equals(reportModel.getPositionName())
                || "track_detail_relative_recommend".equals(reportModel.getPositionName())
                || "album_detail_relative_recommend".equals(reportModel.getPositionName())
                || "search_result_relative_recommend".equals(reportModel.getPositionName())) {
            reportModel.setCategoryId(0);
            reportModel.setSubcategoryId(0);
            reportModel.setKeywordId(null);
        } else if ("home_category_card".equals(reportModel.getPositionName())) {
            reportModel.setKeywordId(null);
        } else if ("category_recommend".equals(reportModel.getPositionName())
                || "payable_recommend".equals(reportModel.getPositionName())
                || "category_keyword".equals(reportModel.getPositionName())
                || "payable_keyword".equals(reportModel.getPositionName())) {
            reportModel.setSubcategoryId(0);
        }

    }

    /**
     * Fire-and-forget GET: a null or malformed URL makes the builder throw, which is caught so
     * nothing is sent. The response and any failure are ignored.
     */
    static void pingUrl(String url) {
        Request request = null;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request != null) {
            BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
                @Override
                public void onResponse(Response response) {

                }

                @Override
                public void onFailure(int type, String msg) {

                }
            });
        }
    }

}
