/*
 * Gathers device and app facts (identifiers, user agent, version, screen metrics, status bar
 * height, network label) for request parameters and cookies. Most getters fall back to an empty
 * string, zero or a default when the context is null or a lookup fails. Two values are cached in
 * static fields: the user agent, which is filled lazily or through setUserAgent, and a device UID
 * that is generated once and persisted in a private SharedPreferences file. getDeviceId prefers
 * the system ANDROID_ID and falls back to that UID; several methods are aliases of others.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.ximalaya.ting.android.adsdk.external.IXmAdSDKCustomController;

import java.util.UUID;

/**
 * 设备与应用信息：设备标识、UA、屏幕、版本、网络等，供请求参数和cookie使用
 */
public class AppUtil {

    private static final String SP_NAME = "xm_ad_sdk_device";
    private static final String KEY_UID = "device_uid";

    /**
     * Stored by setCustomController and read back only through the package-private
     * getCustomController.
     */
    private static IXmAdSDKCustomController customController;
    private static String userAgent;
    private static String deviceUid;

    public static void setCustomController(IXmAdSDKCustomController controller) {
        customController = controller;
    }

    public static void setUserAgent(String ua) {
        // A null or empty value is ignored, so a blank string cannot clear a user agent that is
        // already cached.
        if (!TextUtils.isEmpty(ua)) {
            userAgent = ua;
        }
    }

    public static String getUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            // WebSettings.getDefaultUserAgent can throw for some contexts, and the http.agent
            // system property is the fallback. Once the value is non-empty it is kept and never
            // looked up again.
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable t) {
                userAgent = System.getProperty("http.agent");
            }
        }
        // http.agent may also be null, which is returned as an empty string; the field stays null,
        // so the next call tries the lookup again.
        return userAgent == null ? "" : userAgent;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 本机安装后生成并保存的唯一标识
     */
    public static synchronized String getDeviceUid(Context context) {
        if (deviceUid == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            deviceUid = sp.getString(KEY_UID, null);
            if (deviceUid == null) {
                // On first run a random UUID is created and saved with apply, which writes
                // asynchronously; later calls in this process read the static field.
                deviceUid = UUID.randomUUID().toString();
                sp.edit().putString(KEY_UID, deviceUid).apply();
            }
        }
        return deviceUid == null ? "" : deviceUid;
    }

    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // An empty ANDROID_ID, for example from a null context or an absent setting, switches to
        // the persisted UID.
        return TextUtils.isEmpty(id) ? getDeviceUid(context) : id;
    }

    public static String getUdid(Context context, boolean isWifi) {
        return getDeviceUid(context);
    }

    /**
     * IMEI需要系统权限，取不到时为空
     */
    public static String getImei(Context context) {
        return "";
    }

    /**
     * cookie中的设备段：设备号&应用版本
     */
    public static String getDeviceInfo(Context context) {
        // Example: an id of abc and a version of 1.2.3 give abc&1.2.3.
        return getDeviceId(context) + "&" + getAppVersion(context);
    }

    public static String getDeviceParams(Context context) {
        return getDeviceInfo(context);
    }

    public static String getSystemParams(Context context) {
        return getDeviceUid(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppInfo(Context context) {
        // Example: package com.example.app with version 2.0 gives com.example.app/2.0.
        return getImpl(context) + "/" + getAppVersion(context);
    }

    /**
     * 宿主应用包名
     */
    public static String getImpl(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getImplName(Context context) {
        return getImpl(context);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static boolean isHarmonyOS() {
        try {
            // Looks up a class by name through reflection; where that class does not exist,
            // Class.forName throws and the catch returns false. getOsBrand is invoked as a static
            // method (null receiver), and its result is compared with "harmony" ignoring case.
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object os = c.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getOperatorName(int operatorType) {
        // Maps the three operator constants from NetworkType to short Chinese labels; any other
        // value gets the unknown label.
        switch (operatorType) {
            case NetworkType.OPERATOR_CHINA_MOBILE:
                return "移动";
            case NetworkType.OPERATOR_CHINA_UNICOM:
                return "联通";
            case NetworkType.OPERATOR_CHINA_TELECOM:
                return "电信";
            default:
                return "未知";
        }
    }

    public static String getNetworkTypeName(Context context, ConnectivityManager manager) {
        NetworkType.NetworkCategory category = NetworkType.getNetworkType(context, manager);
        // NetworkType.getNetworkType may return null, which is reported as an empty label.
        return category == null ? "" : category.label;
    }

    public static float getDensity(Context context) {
        // Without a context, a density of 1 is assumed, that is, one pixel per dp.
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static int getOrientation(Context context) {
        return context == null ? Configuration.ORIENTATION_PORTRAIT
                : context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "," + dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is absent,
        // which gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    static IXmAdSDKCustomController getCustomController() {
        return customController;
    }
}
