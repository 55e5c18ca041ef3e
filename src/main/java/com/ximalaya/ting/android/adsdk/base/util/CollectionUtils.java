/*
 * Static helpers used across the SDK: null-safe emptiness checks, conversion between JSON arrays
 * and JsonModel lists, dp/px conversion, parameter and URL normalization, file reading, activity
 * launching and device checks. JSON parsing creates each model by reflection through a no-arg
 * constructor and lets it fill itself with fromJSON; serialization calls toJSON. Most methods
 * accept null and return an empty or default result. The only shared state is a flag that the
 * first call to isOfflineReady sets. Many methods are plain aliases that forward to one
 * implementation.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * sdk内部常用工具：集合判空、JSON列表互转、尺寸换算、参数拼接、安全启动页面等
 */
public class CollectionUtils {

    /**
     * Process-wide and false at start; the first isOfflineReady call sets it, and nothing resets
     * it.
     */
    private static boolean offlineInitAsked;

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEqual(List<?> a, List<?> b) {
        // Two nulls are equal; unlike listEquals, an empty list and null are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean listEquals(List<?> a, List<?> b) {
        // Null and empty are treated alike, then List.equals compares the elements in order.
        if (isEmpty(a)) {
            return isEmpty(b);
        }
        return a.equals(b);
    }

    // ---------------- JSON ----------------

    public static String getString(JSONObject json, String key) {
        // A missing key and an explicit JSON null both give null, so callers can tell absence from
        // an empty string; values of other types come back in their string form through optString.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static String optString(JSONObject json, String key) {
        String value = getString(json, key);
        return value == null ? "" : value;
    }

    public static <T extends JsonModel> List<T> parseList(JSONArray array, Class<T> clazz) throws Exception {
        return parseListWithSplashFlag(array, clazz, false);
    }

    /**
     * 开屏的列表在每一项中写入isSplashAd，由各项自己决定是否保留原始数据
     */
    public static <T extends JsonModel> List<T> parseListWithSplashFlag(JSONArray array, Class<T> clazz,
                                                                        boolean isSplashAd) throws Exception {
        // A null array gives an empty list; entries that are not objects are skipped silently, so
        // the result can be shorter than the array.
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (isSplashAd) {
                // Writes the flag into the caller's JSONObject itself, so the source array is
                // modified.
                item.put("isSplashAd", true);
            }
            // Class.newInstance needs an accessible no-arg constructor; a failure here, or any
            // exception from fromJSON, propagates and aborts the whole list.
            T model = clazz.newInstance();
            model.fromJSON(item);
            list.add(model);
        }
        return list;
    }

    public static <T extends JsonModel> List<T> parseArray(JSONArray array, Class<T> clazz) throws Exception {
        return parseList(array, clazz);
    }

    public static <T extends JsonModel> List<T> fromJSONArray(JSONArray array, Class<T> clazz) throws Exception {
        return parseList(array, clazz);
    }

    public static <T extends JsonModel> List<T> fromJsonArray(JSONArray array, Class<T> clazz) throws Exception {
        return parseList(array, clazz);
    }

    public static <T extends JsonModel> List<T> jsonArrayToList(JSONArray array, Class<T> clazz) throws Exception {
        return parseList(array, clazz);
    }

    public static <T extends JsonModel> List<T> jsonArrayToModels(JSONArray array, Class<T> clazz) throws Exception {
        return parseList(array, clazz);
    }

    public static JSONArray toJSONArray(List<? extends JsonModel> list) throws Exception {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (JsonModel model : list) {
                // Null models are skipped.
                if (model != null) {
                    array.put(model.toJSON());
                }
            }
        }
        return array;
    }

    public static JSONArray toJsonArray(List<? extends JsonModel> list) throws Exception {
        return toJSONArray(list);
    }

    public static JSONArray listToJSONArray(List<? extends JsonModel> list) throws Exception {
        return toJSONArray(list);
    }

    public static JSONArray modelsToJsonArray(List<? extends JsonModel> list) throws Exception {
        return toJSONArray(list);
    }

    public static JSONArray stringsToJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array;
    }

    public static List<String> jsonArrayToStrings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    // ---------------- 尺寸 ----------------

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            // Without a context, a density of 2 is assumed, so 10 dp becomes 20 px. Adding 0.5
            // before truncation rounds positive values to the nearest integer.
            return (int) (dp * 2 + 0.5f);
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        if (context == null) {
            return (int) (px / 2 + 0.5f);
        }
        // Example with density 3: 100 px gives 33.3 + 0.5, which truncates to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // ContextCompat handles the differences between API levels in drawable loading.
        return ContextCompat.getDrawable(context, resId);
    }

    // ---------------- 参数与地址 ----------------

    /**
     * 去掉空键和空值，按键排序
     */
    public static Map<String, String> normalizeParams(Map<String, String> params) {
        // TreeMap sorts by key; empty keys and null values are dropped, while empty-string values
        // are kept.
        Map<String, String> map = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        return map;
    }

    public static Map<String, String> sortParams(Map<String, String> params) {
        return normalizeParams(params);
    }

    /**
     * 去掉地址尾部多余的?和&
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        // Loops so that a run such as ?& is fully removed, e.g. a?b=1&& becomes a?b=1.
        while (u.endsWith("?") || u.endsWith("&")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null keys are skipped, and a null value becomes key= with an empty value. Keys
                // and values are URL-encoded in UTF-8 in the map's own iteration order, so a
                // sorted map is needed for stable output.
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String toUrl(File file) {
        return file == null ? null : Uri.fromFile(file).toString();
    }

    public static String readText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader; on any read error the partial text is discarded
        // and null is returned.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        } catch (Exception e) {
            AdLogger.logException(e);
            return null;
        }
        return sb.toString();
    }

    // ---------------- 页面与系统 ----------------

    public static int checkPermission(Context context, String permission) {
        if (context == null) {
            // A null context reports denied instead of throwing.
            return PackageManager.PERMISSION_DENIED;
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // The system throws when an activity is started from a context that is not an activity
        // unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AdLogger.logException(e);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /**
     * 本应用是否有页面在前台
     */
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        // Finds this process in the running list by pid; the result is true only at
        // IMPORTANCE_FOREGROUND, so other importance levels such as visible count as not in front.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isViewVisible(View view) {
        // Requires the view and all of its ancestors to be shown and some part of it to be on
        // screen; a fully clipped view returns false.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * 低内存设备不播放信息流视频
     */
    public static boolean isVideoDisabled(Context context) {
        if (context == null) {
            // A null context counts as disabled; otherwise only low-RAM devices disable video.
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * 开屏广告保留原始JSON，供缓存重放
     */
    public static boolean shouldKeepRawAd(Context context) {
        // Any non-null context gives true.
        return context != null;
    }

    /**
     * 本进程已经初始化过离线资源时为true；首次询问之后即视为已初始化
     */
    public static synchronized boolean isOfflineReady(Context context) {
        // Returns the previous flag and then sets it, so the first call in the process returns
        // false and every later call returns true, whatever the context.
        boolean ready = offlineInitAsked;
        offlineInitAsked = true;
        return ready;
    }

    public static String getBootMark() {
        return ImportSDKHelper.getBootMark();
    }

    public static String getUpdateMark() {
        return ImportSDKHelper.getUpdateMark();
    }

    public static String getHmsVersion(Context context) {
        return getPackageVersion(context, "com.huawei.hwid");
    }

    public static String getAsVersion(Context context) {
        return getPackageVersion(context, "com.huawei.appmarket");
    }

    /**
     * Gives the version name of another installed package; when it is not installed or any lookup
     * error occurs, the result is empty.
     */
    private static String getPackageVersion(Context context, String pkg) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMiuiVersion() {
        try {
            // Reads a system property through SystemProperties.get(key, default), called by
            // reflection with an empty default; any reflection failure also gives an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return v == null ? "" : v.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
