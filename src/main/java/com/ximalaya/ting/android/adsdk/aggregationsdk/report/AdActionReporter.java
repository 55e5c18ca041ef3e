/*
 * Builds a flat map of download and install event parameters from a DownloadRecord and sends it as
 * an HTTP GET to the "ad-action/download" path on a host chosen by environment. reportAction is
 * the listener callback. It fills fields sent for every event, adds fields only for certain
 * eventType values, then hands the map to sendReport, which gets its URL from getReportUrl. The
 * only state kept between calls is androidId, which is looked up on first need and reused
 * afterwards.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;
import com.ximalaya.ting.android.adsdk.download.record.listener.DownloadRecordListener;
import com.ximalaya.ting.android.adsdk.download.util.DownloadKeyUtil;
import com.ximalaya.ting.android.adsdk.network.UrlConfig;
import com.ximalaya.ting.android.adsdk.notification.NotificationHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class AdActionReporter implements DownloadRecordListener {

    /**
     * Cached device ANDROID_ID, filled by the first reportAction call that finds it empty; a
     * lookup that fails leaves it empty, so the next call tries again.
     */
    public String androidId;

    public AdActionReporter() {

    }

    @Override
    public final void reportAction(int eventType, DownloadRecord item, Map errMap) {
        // A null record sends no request at all.
        if (item == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("time", System.currentTimeMillis() + "");
        param.put("adItemId", item.adItemId + "");
        // Event 1 always sends completed as "0", whatever item.completed holds.
        if (eventType == 1) {
            param.put("completed", "0");
        } else {
            param.put("completed", item.completed + "");
        }
        // For events 6, 7, 8 and 11, typeContent is "1" when the app may request package installs.
        // Below Android O the check is skipped and the value stays "1"; any exception makes it
        // "0".
        if (eventType == 6
                || eventType == 7
                || eventType == 8
                || eventType == 11) {
            boolean hasRequestInstallPermission = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageManager pm = XmAdSdk.InstanceHolder.get().context.getPackageManager();
                    hasRequestInstallPermission = pm.canRequestPackageInstalls();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasRequestInstallPermission = false;
            }
            param.put("typeContent", hasRequestInstallPermission ? "1" : "0");
        }
        param.put("type", String.valueOf(eventType));
        param.put("responseId", item.responseId + "");
        param.put("positionName", item.positionName);
        param.put("app_id", XmAdSdk.InstanceHolder.get().config.getAppId());

        // The installed flag is sent only for events 5, 6, 17, 20 and 21.
        if (eventType == 6
                || eventType == 5
                || eventType == 17
                || eventType == 20
                || eventType == 21) {
            param.put("installed", item.installed + "");
        }
        if (!TextUtils.isEmpty(item.installSource)) {
            param.put("installSource", item.installSource);
        }
        param.put("adDownloaderType", "1");

        // Zero means no click type was set, so the key is left out.
        if (item.downloadProgressBarClickType != 0) {
            param.put("txmDownloadProgressBarClickType", item.downloadProgressBarClickType + "");
        }

        param.put("txmInstallPackageName", item.installPackageName);

        if (eventType == 2 || eventType == 6) {
            param.put("txmIsForeground", CollectionUtils.isAppForeground(XmAdSdk.InstanceHolder.get().context) ? "1" : "0");
        }

        if (eventType == 1) {
            param.put("txmNotifyPermission", NotificationHelper.isNotificationEnabled(XmAdSdk.InstanceHolder.get().context) ? "1" : "0");
        }

        // The ID is read once and cached; if the read throws, androidId stays empty and the empty
        // value is still put into the map.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(XmAdSdk.InstanceHolder.get().context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        param.put("androidId", androidId);

        if (!TextUtils.isEmpty(item.apkMd5)) {
            param.put("txmApkMD5", item.apkMd5);
        }
        if (item.shadowRes > 0) {
            param.put("shadowRes", item.shadowRes + "");
        }

        // For these events the installed package's versionName is sent; if the lookup throws,
        // "unknown" is sent instead.
        if (eventType == 5
                || eventType == 21
                || eventType == 17
                || eventType == 20) {
            try {
                param.put("installPackageVersion",
                        DownloadKeyUtil.getPackageInfo(XmAdSdk.InstanceHolder.get().context, item.installPackageName).versionName + "");
            } catch (Exception e) {
                e.printStackTrace();
                param.put("installPackageVersion", "unknown");
            }
        }

        // Events 17 and 20 also carry the ids of the previous ad.
        if (eventType == 17
                || eventType == 20) {
            param.put("oldAdItemId", item.oldAdItemId);
            param.put("oldResponseId", item.oldResponseId);
        }

        // The log line encodes the full errMap text, but the sent value is cut to its first 1000
        // characters before URL-encoding, e.g. a 1500-character text sends characters 0 to 999.
        if (errMap != null) {
            AdLogger.logWithTag("-------msg", "errMap -> encode =  " + URLEncoder.encode(errMap.toString()));
            String errMsg = errMap.toString();
            if (errMsg != null && errMsg.length() > 1000) {
                errMsg = errMsg.substring(0, 1000);
            }
            param.put("errorInfo", URLEncoder.encode(errMsg));
        }
        if (item.sceneId > 0) {
            param.put("sceneId", item.sceneId + "");
        }
        sendReport(param);
    }

    /**
     * GET with no callbacks, so the outcome of the request is not seen here.
     */
    private static void sendReport(Map<String, String> params) {
        AdHttpRequester.getInstance().get(getReportUrl(), params, null, null);
    }

    /**
     * The base host is picked by environment, the path is appended, and the result goes through
     * UrlConfig.route.
     */
    private static String getReportUrl() {
        return UrlConfig.route(UrlConfig.selectByEnvironment(
                "http://ad.adsdk.example/",
                "http://ops.test.adsdk.example/",
                "http://ops.test.adsdk.example/")
                + "ad-action/download");
    }
}
