/*
 * Assembles a semicolon-separated cookie string describing the device, user session and
 * environment for ad requests. It reads everything from the XmAdSdk singleton's context and config
 * at call time. buildCookieString writes the session prefix, calls appendDeviceParams,
 * appendDeviceInfo and appendSystemInfo in that order, and finishes with domain and path
 * attributes. The cookie params taken from the self config are passed from the prefix step into
 * appendDeviceParams. The only shared state is the cached switch that gates the boot and update
 * marks.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.util.RomUtils;
import com.ximalaya.ting.android.adsdk.base.util.SystemServiceUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.AdCookieParams;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IXmSelfConfig;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.download.install.InstallChecker;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.helper.LocationHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CookieBuilder {

    /**
     * Null until the first isCheatingParamsEnabled call, then holds the config value for the rest
     * of the process.
     */
    private static Boolean cheatingEnabled;

    /**
     * Every step dereferences the XmAdSdk instance and its context, so both have to be set up
     * before this runs. With environmentId 1 the result begins like
     * 1&_device=android&<deviceInfo>&<uid>; and continues with key=value; pairs.
     */
    private static String buildCookieString() {
        StringBuilder sb = new StringBuilder();
        sb.append(SDKConfig.environmentId);
        sb.append("&_device=");
        sb.append("android");
        sb.append("&");

        // Device info and uid each add their separator only when present, so a missing value drops
        // its segment instead of leaving an empty one.
        String deviceInfo = AppUtil.getDeviceInfo(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(deviceInfo)) {
            sb.append(deviceInfo);
            sb.append("&");
        }

        String uid = AppUtil.getDeviceUid(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(uid)) {
            sb.append(uid);
            sb.append(";");
        }

        AdCookieParams adCookieParams = null;
        if (XmAdSdk.InstanceHolder.get().config != null) {
            IXmSelfConfig xmSelfConfig = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig();
            if (xmSelfConfig != null) {
                // The token segment is written only when the self config has a non-empty uid, as
                // <env>&_token=<uid>&<userToken>;.
                if (!TextUtils.isEmpty(xmSelfConfig.uid())) {
                    sb.append(SDKConfig.environmentId);
                    sb.append("&_token=");
                    sb.append(xmSelfConfig.uid());
                    sb.append("&");
                    sb.append(xmSelfConfig.userToken());
                    sb.append(";");
                }
                // Cookie params are read even when uid is empty, so the device parameters can
                // still use them.
                adCookieParams = xmSelfConfig.getCookieParams();
            }
        }
        sb.append("impl=");
        sb.append(AppUtil.getImpl(XmAdSdk.InstanceHolder.get().context));
        sb.append(";");

        sb.append("osversion=");
        sb.append(android.os.Build.VERSION.SDK_INT);
        sb.append(";");

        // The order fixes the output layout: device params, then display and SDK info, then system
        // info, then the domain and path attributes.
        appendDeviceParams(adCookieParams, sb);

        appendDeviceInfo(sb);

        appendSystemInfo(sb);
        sb.append("domain=.audioapp.example;");
        sb.append("path=/;");
        return sb.toString();
    }

    /**
     * Writes the same leading session segments as buildCookieString. It returns the self config's
     * cookie params, or null when there is no config or self config, for the caller to pass to
     * appendDeviceParams.
     */
    private static AdCookieParams appendCommonCookies(StringBuilder sb) {
        AdCookieParams adCookieParams = null;
        sb.append(SDKConfig.environmentId);
        sb.append("&_device=");
        sb.append("android");
        sb.append("&");

        String deviceInfo = AppUtil.getDeviceInfo(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(deviceInfo)) {
            sb.append(deviceInfo);
            sb.append("&");
        }

        String uid = AppUtil.getDeviceUid(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(uid)) {
            sb.append(uid);
            sb.append(";");
        }

        if (XmAdSdk.InstanceHolder.get().config != null) {
            IXmSelfConfig xmSelfConfig = XmAdSdk.InstanceHolder.get().config.getXmSelfConfig();
            if (xmSelfConfig != null) {
                if (!TextUtils.isEmpty(xmSelfConfig.uid())) {
                    sb.append(SDKConfig.environmentId);
                    sb.append("&_token=");
                    sb.append(xmSelfConfig.uid());
                    sb.append("&");
                    sb.append(xmSelfConfig.userToken());
                    sb.append(";");
                }
                adCookieParams = xmSelfConfig.getCookieParams();
            }
        }
        sb.append("impl=");
        sb.append(AppUtil.getImpl(XmAdSdk.InstanceHolder.get().context));
        sb.append(";");

        sb.append("osversion=");
        sb.append(android.os.Build.VERSION.SDK_INT);
        sb.append(";");
        return adCookieParams;
    }

    public static void appendDeviceInfo(StringBuilder sb) {
        float density = AppUtil.getDensity(XmAdSdk.InstanceHolder.get().context);
        sb.append("density=");
        sb.append(density);
        sb.append(";");
        // ROM name and version are written only when RomUtils returns ROM info.
        RomUtils.RomOsInfo romOsInfo = RomUtils.getRomInfo();
        if (romOsInfo != null) {
            sb.append("romOsName=");
            sb.append(romOsInfo.name);
            sb.append(";");
            sb.append("romOsVersion=");
            sb.append(romOsInfo.version);
            sb.append(";");
        }
        sb.append("orientation=");
        sb.append(AppUtil.getOrientation(XmAdSdk.InstanceHolder.get().context));
        sb.append(";");
        sb.append("sdkJarVersion=");
        XmAdSdk.InstanceHolder.get();
        // The SDK version and channel are fixed constants, not values read from the instance.
        sb.append(10023);
        sb.append(";");
        sb.append("sdkJarChannel=");
        XmAdSdk.InstanceHolder.get();
        sb.append("open_sdk");
        sb.append(";");
    }

    public static void appendSystemInfo(StringBuilder sb) {
        sb.append("osv_name=");
        sb.append(android.os.Build.VERSION.RELEASE);
        sb.append(";");

        try {
            // The user agent is URL-encoded so its spaces and any ';' cannot split the cookie; if
            // encoding fails, the system_ua pair is left out.
            String userAgent = URLEncoder.encode(AppUtil.getUserAgent(XmAdSdk.InstanceHolder.get().context), "utf-8");
            sb.append("system_ua=");
            sb.append(userAgent);
            sb.append(";");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (AppUtil.isHarmonyOS()) {
            sb.append("isHarmonyOS=1;");
        }
        Pair<String, String> pair = InstallChecker.InstallCheckerHolder.getInstance().getAdPackageInfo();
        if (pair != null) {
            if (!TextUtils.isEmpty(pair.first)) {
                sb.append("adPI=");
                sb.append(pair.first);
                sb.append(";");
            }
            if (!TextUtils.isEmpty(pair.second)) {
                sb.append("adPN=");
                sb.append(pair.second);
                sb.append(";");
            }
        }

        try {
            // Each mark is gated by the cached config switch and checked by validateHeaderValue.
            // Any failure, including a rejected character, is caught, and only that mark is
            // skipped.
            if (isCheatingParamsEnabled()) {
                if (!TextUtils.isEmpty(CollectionUtils.getBootMark())) {
                    validateHeaderValue(CollectionUtils.getBootMark());
                    sb.append("boot_mark=");
                    sb.append(CollectionUtils.getBootMark());
                    sb.append(";");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (isCheatingParamsEnabled()) {
                if (!TextUtils.isEmpty(CollectionUtils.getUpdateMark())) {
                    validateHeaderValue(CollectionUtils.getUpdateMark());
                    sb.append("update_mark=");
                    sb.append(CollectionUtils.getUpdateMark());
                    sb.append(";");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String hmsv = CollectionUtils.getHmsVersion(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(hmsv)){
            sb.append("hmsVersion=");
            sb.append(hmsv);
            sb.append(";");
        }

        String asv = CollectionUtils.getAsVersion(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(asv)){
            sb.append("asVersion=");
            sb.append(asv);
            sb.append(";");
        }

    }

    /**
     * 是否可以读取易受影响参数
     */
    private static boolean isCheatingParamsEnabled() {
        // A cached false returns at once. Otherwise the first call reads readCheatingParams with a
        // default of true and caches it, so later config changes are not seen.
        if (cheatingEnabled != null && !cheatingEnabled) {
            return false;
        }
        if (cheatingEnabled == null) {
            cheatingEnabled = ConfigManager.Holder.getInstance().getBoolean("readCheatingParams", true);
        }
        return cheatingEnabled;
    }

    /**
     * Rejects null and any character not allowed in an HTTP header value: control characters below
     * 0x20 other than tab, and everything from 0x7F up. For example, a trailing newline or a
     * non-ASCII letter throws IllegalArgumentException.
     */
    private static void validateHeaderValue(String value) throws Exception {
        if (value == null) {
            throw new NullPointerException();
        } else {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001F' && c != '\t' || c >= '\u007F')) {
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    public static void appendDeviceParams(AdCookieParams adCookieParams, StringBuilder stringBuilder) {
        ConnectivityManager manager = SystemServiceUtils.getConnectivityManager(XmAdSdk.InstanceHolder.get().context);
        TelephonyManager telephonyManager = SystemServiceUtils.getTelephonyManager(XmAdSdk.InstanceHolder.get().context);
        // The Wi-Fi state is worked out once up front because getUdid takes it as an argument.
        boolean isWifi = NetworkType.getNetworkType(XmAdSdk.InstanceHolder.get().context, manager) == NetworkType.NetworkCategory.NETWORKTYPE_WIFI;

        try {
            // Build.MODEL is URL-encoded because model names can contain spaces.
            String model = URLEncoder.encode(Build.MODEL, "UTF-8");
            stringBuilder.append("device_model=");
            stringBuilder.append(model);
            stringBuilder.append(";");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            String udid = AppUtil.getUdid(XmAdSdk.InstanceHolder.get().context, isWifi);
            if (!TextUtils.isEmpty(udid)) {
                stringBuilder.append("XUM=");
                stringBuilder.append(udid);
                stringBuilder.append(";");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // XIM= is always written. The IMEI is added only when it parses as a decimal long, and it
        // is rendered in hex, e.g. 123 becomes 7b. A non-numeric value is swallowed and leaves
        // XIM= empty.
        stringBuilder.append("XIM=");
        try {
            String imei = AppUtil.getImei(XmAdSdk.InstanceHolder.get().context);
            if (!TextUtils.isEmpty(imei) && !"undefined".equals(imei)) {
                stringBuilder.append(Long.toHexString(Long.valueOf(imei)));
            }
        } catch (Exception e) {

        }
        stringBuilder.append(";");

        // c-oper maps the cached operator type to a name; its ';' is appended only when a name is
        // found.
        stringBuilder.append("c-oper=");
        int networkOperator = NetworkType.getCachedOperatorType(telephonyManager);
        try {
            String operator = AppUtil.getOperatorName(networkOperator);
            if (!TextUtils.isEmpty(operator)) {
                stringBuilder.append(operator);
                stringBuilder.append(";");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Network type and screen resolution are each skipped when empty.
        String netWorkType = AppUtil.getNetworkTypeName(XmAdSdk.InstanceHolder.get().context, manager);
        if (!TextUtils.isEmpty(netWorkType)) {
            stringBuilder.append("net-mode=");
            stringBuilder.append(netWorkType);
            stringBuilder.append(";");
        }

        String screenResolution = AppUtil.getScreenResolution(XmAdSdk.InstanceHolder.get().context);
        if (!TextUtils.isEmpty(screenResolution)) {
            stringBuilder.append("res=");
            stringBuilder.append(screenResolution);
            stringBuilder.append(";");
        }


        // Location comes from the host's cookie params when they are given, otherwise from
        // LocationHelper; either way it is URL-encoded and skipped when empty.
        if(adCookieParams != null){
            try {
                String nsup = adCookieParams.getLocationResult();
                if (!TextUtils.isEmpty(nsup)) {
                    nsup = URLEncoder.encode(nsup, "utf-8");
                    stringBuilder.append("NSUP=");
                    stringBuilder.append(nsup);
                    stringBuilder.append(";");
                }
            }catch (Exception e){

            }

        }else {
            try {
                String nsup = LocationHelper.getLocationParam(XmAdSdk.InstanceHolder.get().context);
                if (!TextUtils.isEmpty(nsup)) {
                    nsup = URLEncoder.encode(nsup, "utf-8");
                    stringBuilder.append("NSUP=");
                    stringBuilder.append(nsup);
                    stringBuilder.append(";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        try {
            // Android ID, manufacturer and umid each appear only when non-empty.
            String aid = AppUtil.getAndroidId(XmAdSdk.InstanceHolder.get().context);
            if (!TextUtils.isEmpty(aid)) {
                stringBuilder.append("AID=");
                stringBuilder.append(aid);
                stringBuilder.append(";");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String manufacturer = AppUtil.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            stringBuilder.append("manufacturer=");
            stringBuilder.append(manufacturer);
            stringBuilder.append(";");
        }

        if (adCookieParams != null && !TextUtils.isEmpty(adCookieParams.getDInfo())) {
            // Newlines are stripped from the device info so they cannot break the header line.
            String dInfo = adCookieParams.getDInfo().replaceAll("\n", "");
            stringBuilder.append("XD=");
            stringBuilder.append(dInfo);
            stringBuilder.append(";");
        }

        if (adCookieParams != null && !TextUtils.isEmpty(adCookieParams.getUmid())) {
            String umid = adCookieParams.getUmid();
            if (!TextUtils.isEmpty(umid)) {
                stringBuilder.append("umid=");
                stringBuilder.append(umid);
                stringBuilder.append(";");
            }
        }

        // xm_grade is written whenever cookie params exist, with no empty check.
        if (adCookieParams != null) {
            stringBuilder.append("xm_grade=");
            stringBuilder.append(adCookieParams.getXmGrade());
            stringBuilder.append(";");
        }
        // The OAID is read from the custom controller, and getDevOaid is called twice, once to
        // check and once to append.
        if (!TextUtils.isEmpty(XmAdSdk.InstanceHolder.get().getCustomController().getDevOaid())){
            stringBuilder.append("oaid=");
            stringBuilder.append(XmAdSdk.InstanceHolder.get().getCustomController().getDevOaid());
            stringBuilder.append(";");
        }
    }

}
