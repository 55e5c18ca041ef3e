/*
 * Supplies a location parameter for ad requests from a cache held in memory and in
 * SharedPreferences, and refreshes that cache in the background. getLocationParam calls
 * getCachedLocation, which uses the SDK's custom controller when location use is not allowed.
 * Otherwise it reloads the static cachedLocation from preferences when it is missing or stale, and
 * if it is still stale it schedules fetchLocation on a background task. fetchLocation reads the
 * last known fix; when none is valid it requests one single update, and the listener for that
 * update saves the result. saveLocation writes the preference that a later getCachedLocation call
 * reads, so a refresh only shows up on a later call.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.SystemServiceUtils;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.external.bean.XmAdLocation;
import com.ximalaya.ting.android.adsdk.response.location.TimestampedLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位辅助工具类
 * 负责位置获取、缓存和监听器管理
 *
 */
public final class LocationHelper {

    /** 定位缓存过期时长（30分钟） */
    private static final long LOCATION_TIMEOUT_MS = 30 * 60 * 1000;


    /** 获取到的定位 */
    private static TimestampedLocation cachedLocation;

    /** 定位更新时间戳 */
    private static long lastRequestTime = 0L;


    private static void stopLocationListener(
            LocationManager locationManager,
            LocationListener listener
    ) {
        // Delegates to removeLocationUpdates, so a null manager or listener is ignored and any
        // failure is printed rather than thrown.
        removeLocationUpdates(locationManager, listener);

    }

    private static boolean hasValidLocation(Location location) {
        // Gives the same answer as isValidLocation, so a fix at exactly 0 latitude or 0 longitude
        // counts as invalid.
        if(isValidLocation(location)) {
            return true;
        }
        return false;
    }

    private static TimestampedLocation getLocation(Context context) {
        return fetchLocation(context);
    }

    private static TimestampedLocation getCachedLocation(final Context context) {
        // 权限未激活状态
        if (!XmAdSdk.InstanceHolder.get().getCustomController().isCanUseLocation()) {
            // When the controller forbids location use, the host-supplied location, if any, is
            // wrapped and returned. No cache read or system lookup happens in this branch.
            XmAdLocation location = XmAdSdk.InstanceHolder.get().getCustomController().getXmLocation();
            if (location != null) {
                return new TimestampedLocation(location);
            }
            return null;
        }

        // There are two staleness tests. isCacheExpired looks at when a refresh was last
        // requested, and isExpired looks at the cached fix's own timestamp; either one past 30
        // minutes triggers a reload. lastRequestTime starts at 0, so the first call always counts
        // as expired.
        if (cachedLocation == null
                || isCacheExpired()
                || isExpired(cachedLocation.timestamp)) {
            String jsonStr = AdSharedPreferencesUtil.getInstance(context).getString("sdk_ad_local");
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String lat = jsonObject.getString("lat");
                    String lgt = jsonObject.getString("lgt");
                    long lbstime = jsonObject.getLong("lbstime");
                    // getString and getLong throw JSONException when a key is missing. That is
                    // caught below and leaves cachedLocation as it was.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lgt)) {
                        // Reverses saveLocation's encoding: the hex text is parsed as a long and
                        // narrowed to int. Parsing as a long is needed because negative floats
                        // such as -120.0f give "c2f00000", which is above Integer.MAX_VALUE and
                        // would make Integer.parseInt throw.
                        float latFloat = Float.intBitsToFloat((int) Long.parseLong(lat, 16));
                        float lgtFloat = Float.intBitsToFloat((int) Long.parseLong(lgt, 16));

                        cachedLocation = new TimestampedLocation(latFloat, lgtFloat, lbstime);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 当前无缓存 或者 缓存过期, 开启定位
        if (cachedLocation == null || isCacheExpired() || isExpired(cachedLocation.timestamp)) {
            // Records when this refresh was requested; isCacheExpired measures the 30 minutes from
            // this moment.
            lastRequestTime = System.currentTimeMillis();
            TaskManager.getInstance().runNormal(new Runnable() {
                @Override
                public void run() {
                    // The fetch runs off the calling thread, and its result goes only to
                    // preferences, not to cachedLocation. A null result is ignored by
                    // saveLocation. Until a fetch succeeds, callers keep getting the old value or
                    // null.
                    saveLocation(context, fetchLocation(context));
                }
            });
        }
        return cachedLocation;
    }

    public static String getLocationParam(Context context) {
        TimestampedLocation locationWithTimestamp = getCachedLocation(context);
        if (locationWithTimestamp == null) {
            return null;
        }

        // The value is the float bit pattern as lowercase hex. For example, latitude 30.5 and
        // longitude 120.25 give "41f40000,42f08000," followed by the fix timestamp.
        String lat = Integer.toHexString(Float.floatToIntBits((float) locationWithTimestamp.getLatitude()));
        String lgt = Integer.toHexString(Float.floatToIntBits((float) locationWithTimestamp.getLongitude()));
        return lat + "," + lgt + "," + locationWithTimestamp.timestamp;
    }

    /**
     * 缓存位置数据到 SharedPreferences
     *
     * @param newLocation 当前位置
     */
    static void saveLocation(final Context context, TimestampedLocation newLocation) {
        // A null fetch result leaves the previously stored preference untouched.
        if (newLocation == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Uses the same hex-of-float-bits encoding as getLocationParam, and getCachedLocation
            // decodes it.
            jsonObject.put("lat", Integer.toHexString(Float.floatToIntBits((float) newLocation.getLatitude())));
            jsonObject.put("lgt", Integer.toHexString(Float.floatToIntBits((float) newLocation.getLongitude())));
            jsonObject.put("lbstime", newLocation.timestamp);
            AdSharedPreferencesUtil.getInstance(context).saveString("sdk_ad_local", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断缓存是否过期
     */
    private static boolean isCacheExpired() {
        // Example: with lastRequestTime still 0, the difference is the whole current epoch time,
        // far above 1,800,000 ms, so this returns true.
        return System.currentTimeMillis() - lastRequestTime > LOCATION_TIMEOUT_MS;
    }

    private static boolean isExpired(long timestamp) {
        return System.currentTimeMillis() - timestamp > LOCATION_TIMEOUT_MS;
    }


    /**
     * 获取设备当前位置（优先使用系统缓存位置）
     *
     * @param context 上下文
     * @return 位置对象，无权限或定位失败时返回 null
     */
    static TimestampedLocation fetchLocation(Context context) {
        try {
            LocationManager locationManager = getLocationManager(context);
            Location location;
            if (locationManager == null) {
                location = null;
            } else {
                // With enabledOnly set to true, getBestProvider considers only enabled providers.
                // If it finds none, the GPS, network and passive fallback below is tried.
                String provider = locationManager.getBestProvider(new Criteria(), true);
                if (TextUtils.isEmpty(provider)) {
                    provider = getBestProvider(locationManager);
                }
                if (TextUtils.isEmpty(provider)) {
                    location = null;
                } else if (CollectionUtils.checkPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && CollectionUtils.checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without coarse or fine permission no lookup is made here. The one-shot
                    // request below is still attempted, and any exception it throws is caught
                    // there.
                    location = null;
                } else {
                    location = locationManager.getLastKnownLocation(provider);
                    // When the chosen provider has no stored fix, the network and then the passive
                    // last fixes are tried, each only if that provider is enabled.
                    if (location == null) {
                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                        if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        }
                    }
                }
            }
            // A fix with zero latitude or zero longitude is treated like a missing one, so
            // execution falls through to the one-shot request.
            if (isValidLocation(location)) {
                return new TimestampedLocation(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try { // 一次性定位兜底
            // Reached after any invalid or failed lookup. This call still returns null, and a fix
            // from the single update is saved only for a later call to read.
            LocationManager locationManager = getLocationManager(context);
            requestOneShotUpdate(context, locationManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 请求一次性定位更新
     *
     * @param context         上下文
     * @param locationManager 位置管理器
     */
    private static void requestOneShotUpdate(Context context, LocationManager locationManager) {
        // A null manager is possible because getLocationManager's result is passed in without a
        // check.
        if (context == null || locationManager == null) {
            return;
        }

        // This listener unregisters itself and saves the first valid fix it receives.
        LocationUpdateListener listener = new LocationUpdateListener(locationManager, context);

        try {
            String provider = getBestProvider(locationManager);
            if (!TextUtils.isEmpty(provider)) {
                // Callbacks are delivered on the main looper, so the listener runs on the UI
                // thread. The timeout task that removes it after 30 seconds is scheduled only when
                // this request succeeds.
                locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                // 在30秒后自动停止监听
                TaskManager.getInstance().runOnUiThreadDelay(new LocationTimeoutTask(locationManager, listener), 30_000);
            }
        } catch (Throwable e) {
            // If the request throws, for example a SecurityException when permission is missing,
            // the listener is removed straight away and no timeout is scheduled.
            removeLocationUpdates(locationManager, listener);
        }
    }

    /**
     * 统一移除定位监听
     *
     * @param locationManager 位置管理器
     * @param listener        监听对象
     */
    static void removeLocationUpdates(
            LocationManager locationManager,
            LocationListener listener
    ) {

        if (locationManager == null || listener == null) {
            return;
        }
        try {
            // Both the listener and the timeout task call this, so one listener can be removed
            // twice. Any throwable is printed instead of being passed on.
            locationManager.removeUpdates(listener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 验证位置是否有效
     * @param location 待验证的位置
     * @return 位置是否有效
     */
    static boolean isValidLocation(Location location) {
        // Exact zero in either coordinate counts as invalid, so a fix lying on the equator or the
        // prime meridian is rejected as well.
        return location != null
                && location.getLatitude() != 0
                && location.getLongitude() != 0;
    }

    /**
     * 获取最后已知的有效位置
     * 优先级：系统最优提供商 -> GPS -> 网络 -> 被动
     *
     * @param context 上下文
     * @return 最后有效位置，无权限或未找到时返回null
     */
    private static Location getLastKnownLocation(Context context) {
        // Runs the same lookup order as fetchLocation, but returns the raw Location with no
        // validity check and no one-shot fallback.
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null) {
            return null;
        }

        // 选择最佳定位提供商（优先使用系统推荐的最佳提供商，其次GPS）
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (TextUtils.isEmpty(provider)) {
            provider = getBestProvider(locationManager);
            if (TextUtils.isEmpty(provider)) {
                return null;
            }
        }

        // 需要用户授予粗略或精确定位权限
        if (CollectionUtils.checkPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && CollectionUtils.checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;
        // The provider here is either the system's pick or the GPS, network, passive fallback, and
        // the fallback only returns an enabled provider.
        location = locationManager.getLastKnownLocation(provider);

        if (location == null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        return location;
    }

    /**
     * 获取LocationManager实例
     */
    private static LocationManager getLocationManager(Context context) {
        // May return null, and every caller in this class checks for that before use.
        return SystemServiceUtils.getLocationManager(context);
    }

    /**
     * 获取最佳可用定位提供商
     * 优先选择 GPS，其次网络定位，最后被动定位
     */
    private static String getBestProvider(LocationManager locationManager) {
        // Unlike getBestProvider with a Criteria, this always prefers GPS when it is enabled. It
        // returns null when none of the three providers is enabled.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return null;
    }
}
