/*
 * Keeps process-wide static caches of the current network category and SIM operator, filled on
 * first query and kept fresh by two broadcast receivers once they are registered. Network reads
 * funnel into getCachedNetworkType, which re-resolves through ConnectivityManager when the cache
 * is empty, the network receiver is unregistered, or a refresh is forced. It then may start a
 * delayed retry chain while the result is invalid. The connectivity receiver refreshes both caches
 * on a TaskManager worker and hops to the UI thread to walk the listener list, while the SIM
 * receiver refreshes only the operator cache. Cache fields are volatile or atomic because
 * background tasks write them.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android 网络工具类。
 * <p>
 * 提供网络类型、SIM 卡运营商的检测与内存缓存，以及网络 / SIM 卡状态变化的广播监听。
 * <p>
 * 【手动调用示例】:
 * 1. 优先从内存缓存获取:
 * boolean connected = NetworkType.isConnected(context);
 * NetworkCategory type = NetworkType.getNetworkType(context);
 * <p>
 * 2. 强制刷新，绕过缓存:
 * NetworkCategory type = NetworkType.getFreshNetworkType(context);
 * <p>
 * 3. 获取SIM卡运营商 (优先从内存缓存获取):
 * int op = NetworkType.getCachedOperatorType(context);
 */
public final class NetworkType {

    // ==================================================================================
    // 1. 常量与枚举
    // ==================================================================================
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    /**
     * Delay unit for the retry chain: attempt n waits n * 5000 ms, so attempts 1 through 5 wait 5,
     * 10, 15, 20 and 25 seconds.
     */
    public static final long RETRY_STEP_MS = 5000L;
    /**
     * Sentinel meaning the operator is not yet known; it marks the operator cache as empty, and
     * getCachedOperatorType never returns it but maps it to OPERATOR_OTHER.
     */
    public static final int OPERATOR_UNKNOWN = -1;
    public static final int OPERATOR_CHINA_MOBILE = 0;
    public static final int OPERATOR_CHINA_UNICOM = 1;
    public static final int OPERATOR_CHINA_TELECOM = 2;
    public static final int OPERATOR_OTHER /* Other or no SIM */ = 3;
    /**
     * Attempts 1 through 5 are scheduled; the sixth call in one chain resets the count and stops
     * instead of scheduling.
     */
    private static final int MAX_RETRIES = 5;

    // ==================================================================================
    // 2. 回调接口
    // ==================================================================================
    public interface NetworkChangeCallback {
        void onNetworkChanged();
    }

    // ==================================================================================
    // 3. 状态缓存
    // ==================================================================================
    private static volatile NetworkCategory currentNetworkType;

    // 运营商类型的内存缓存
    private static volatile int cachedOperatorType = OPERATOR_UNKNOWN;

    /**
     * Plain booleans set by the register and unregister helpers; while one is false, the matching
     * cache is treated as stale and every read queries the system service again.
     */
    private static boolean networkReceiverRegistered;
    private static boolean simReceiverRegistered;

    /**
     * CopyOnWriteArrayList 天然线程安全，无需额外同步。
     */
    private static List<NetworkChangeCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Guards the retry chain: at most one delayed retry task is queued at a time, because only the
     * caller that flips it from false to true schedules one.
     */
    private static AtomicBoolean retryScheduled = new AtomicBoolean(false);
    /**
     * Counts attempts in the current chain and sets the next delay; reset to 0 when the chain runs
     * out or a retry finds a valid network.
     */
    private static volatile int retryCount = 0;

    /**
     * Created once and reused across register and unregister cycles, so unregisterReceiver
     * receives the same instance that was registered.
     */
    private static NetworkBroadcastReceiver networkReceiver;
    private static SimStateReceiver simStateReceiver;

    // ==================================================================================
    // 4. 公共API
    // ==================================================================================

    /**
     * 从缓存获取网络是否连接。
     *
     * @param context 应用上下文
     */
    public static boolean isConnected(Context context) {
        // Any category other than INVALID counts as connected, including WAP, which
        // resolveMobileNetworkType returns for unlisted or unreadable subtypes.
        return getCachedNetworkType(context, null, false) != NetworkCategory.NETWORKTYPE_INVALID;
    }

    /**
     * 从缓存获取当前是否为WIFI。
     *
     * @param context 应用上下文
     */
    public static boolean isWifi(Context context) {
        return getCachedNetworkType(context, null, false) == NetworkCategory.NETWORKTYPE_WIFI;
    }

    /**
     * 从缓存获取当前是否为移动网络。
     *
     * @param context 应用上下文
     */
    public static boolean isMobile(Context context) {
        NetworkCategory networkType = getCachedNetworkType(context, null, false);
        // The value can be null when a background refresh stored a null resolution; anything
        // neither INVALID nor Wi-Fi, WAP included, counts as mobile.
        return networkType != null
                && networkType != NetworkCategory.NETWORKTYPE_INVALID
                && networkType != NetworkCategory.NETWORKTYPE_WIFI;
    }

    /**
     * 【推荐】从缓存获取SIM卡运营商。
     * 如果缓存有效（已获取过且SIM卡广播接收器已注册），则直接返回。
     * 否则触发一次同步查询。
     *
     * @param context 应用上下文
     * @return 运营商类型常量 (e.g., {@link #OPERATOR_CHINA_MOBILE})，查询失败时返回 {@link #OPERATOR_OTHER}。
     */
    public static int getCachedOperatorType(Context context) {
        // The cache is used only while the SIM receiver is registered to keep it current;
        // otherwise each call reaches the telephony service.
        if (cachedOperatorType != OPERATOR_UNKNOWN && simReceiverRegistered) {
            return cachedOperatorType;
        }
        int operatorType = getOperatorType(context);
        // A failed query from a null context or telephony manager is not cached, so the next call
        // tries again; this caller sees OPERATOR_OTHER instead.
        if (operatorType != OPERATOR_UNKNOWN) {
            cachedOperatorType = operatorType;
            return cachedOperatorType;
        }
        return OPERATOR_OTHER;
    }

    /**
     * 【推荐】使用已有的TelephonyManager实例获取缓存的运营商信息。
     *
     * @param telephonyManager TelephonyManager 实例
     */
    public static int getCachedOperatorType(TelephonyManager telephonyManager) {
        if (cachedOperatorType != OPERATOR_UNKNOWN && simReceiverRegistered) {
            return cachedOperatorType;
        }
        // Same rules as the Context overload, but it queries the given manager directly, so a null
        // manager yields OPERATOR_OTHER without caching.
        int operatorType = getSimOperatorType(telephonyManager);
        if (operatorType != OPERATOR_UNKNOWN) {
            cachedOperatorType = operatorType;
            return cachedOperatorType;
        }
        return OPERATOR_OTHER;
    }

    /**
     * 【备用/强制刷新】实时获取SIM卡运营商。每次调用都会访问系统服务。
     * 当你怀疑SIM卡状态已变，但广播未及时收到时，可以用此方法强制刷新一次。
     *
     * @param context 应用上下文
     */
    public static int getOperatorType(Context context) {
        if (context == null) {
            return OPERATOR_UNKNOWN;
        }
        // Unlike the cached overloads, this can return OPERATOR_UNKNOWN, when the context is null
        // or the telephony manager lookup yields null.
        return getSimOperatorType(SystemServiceUtils.getTelephonyManager(context));
    }

    private static int getSimOperatorType(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return OPERATOR_UNKNOWN;
        }
        // Stays null if getSimOperator throws, which then hits the empty check and yields
        // OPERATOR_OTHER rather than OPERATOR_UNKNOWN.
        String operator = null;
        try {
            operator = telephonyManager.getSimOperator();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(operator)) {
            return OPERATOR_OTHER;
        }
        try {
            // The operator string is parsed as a whole number and matched against fixed code
            // lists; for example "46001" parses to 46001 and yields OPERATOR_CHINA_UNICOM, while
            // any unlisted number yields OPERATOR_OTHER.
            switch (Integer.parseInt(operator)) {
                case 46000:
                case 46002:
                case 46007:
                case 46020:
                    return OPERATOR_CHINA_MOBILE;
                case 46001:
                case 46006:
                case 46009:
                    return OPERATOR_CHINA_UNICOM;
                case 46003:
                case 46005:
                case 46011:
                    return OPERATOR_CHINA_TELECOM;
                default:
                    return OPERATOR_OTHER;
            }
        } catch (Exception err) {
            // Reached when parseInt rejects the text; after the stack trace is printed, the
            // exact-string comparisons below pick the result, with OPERATOR_OTHER when none match.
            err.printStackTrace();
            if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator) || "46020".equals(operator)) {
                return OPERATOR_CHINA_MOBILE;
            } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                return OPERATOR_CHINA_UNICOM;
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                return OPERATOR_CHINA_TELECOM;
            }
            return OPERATOR_OTHER;
        }
    }

    // ==================================================================================
    // 5. 网络类型获取 (优先使用缓存)
    // ==================================================================================

    /**
     * 【推荐】从缓存中获取当前网络状态，不会每次都访问系统服务。
     */
    public static NetworkCategory getNetworkType(Context context) {
        // May also start the retry chain as a side effect when the cached value is INVALID.
        return getCachedNetworkType(context, null, false);
    }

    /**
     * 【强制刷新】绕过缓存，直接访问系统服务获取最新的网络状态。
     * 仅当你有充分理由认为缓存可能已过期时使用。
     *
     * @param context 应用上下文
     */
    public static NetworkCategory getFreshNetworkType(Context context) {
        // Re-resolves and overwrites the shared cache, so later cached reads see this result too.
        return getCachedNetworkType(context, null, true);
    }

    /**
     * 【兼容方法】根据传入的 ConnectivityManager 获取网络状态。
     * 如果传入的 manager 为 null，则内部会自行获取。
     */
    public static NetworkCategory getNetworkType(Context context, ConnectivityManager manager) {
        // The supplied manager is used only when the cache is re-resolved; on a cache hit it is
        // ignored.
        return getCachedNetworkType(context, manager, false);
    }

    /**
     * 核心的缓存获取逻辑。
     * 1. 检查缓存是否有效（存在且接收器已注册）。
     * 2. 若在，直接返回缓存值。
     * 3. 若无，则同步查询一次，并存入缓存。
     * 4. 最后调用 scheduleNetworkRetry 检查是否需要启动异步重试。
     */
    private static NetworkCategory getCachedNetworkType(Context context, ConnectivityManager manager, boolean forceRefresh) {
        // 条件满足：缓存无效 或 接收器未注册 或 强制刷新
        if (currentNetworkType == null || !networkReceiverRegistered || forceRefresh) {
            // Example: a first call with no receiver registered and Wi-Fi up stores
            // NETWORKTYPE_WIFI, but because networkReceiverRegistered stays false, the next call
            // resolves again instead of using it.
            currentNetworkType = resolveNetworkType(context, manager);
            // context 为 null 时解析结果为 null，此时赋值为INVALID
            if (currentNetworkType == null) {
                currentNetworkType = NetworkCategory.NETWORKTYPE_INVALID;
            }
        }
        // 每次调用都尝试调度重试，该方法内部有防重机制
        scheduleNetworkRetry(context);
        // The retry check above runs on cache hits too, so a cached INVALID value also starts a
        // new retry chain when none is queued.
        return currentNetworkType;
    }

    // ==================================================================================
    // 6. 注册 / 取消注册 广播接收器
    // ==================================================================================

    /**
     * 注册广播接收器。
     *
     * @param context 应用上下文
     */
    private static void registerReceivers(Context context) {
        // 1. 注册网络状态变化接收器
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
            }
            // A failure is only printed and leaves networkReceiverRegistered false, which keeps
            // the network cache in query-every-time mode.
            context.registerReceiver(networkReceiver, netFilter);
            networkReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2. 注册SIM卡状态变化接收器
        IntentFilter simFilter = new IntentFilter();
        // Registered in its own try block, so the SIM receiver can succeed while the network
        // receiver fails, or the reverse.
        simFilter.addAction(ACTION_SIM_STATE_CHANGED);
        try {
            if (simStateReceiver == null) {
                simStateReceiver = new SimStateReceiver();
            }
            context.registerReceiver(simStateReceiver, simFilter);
            simReceiverRegistered = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 取消注册广播接收器。
     *
     * @param context 应用上下文
     */
    private static void unregisterReceivers(Context context) {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
            // The flag is cleared only if unregisterReceiver did not throw; after a throw it keeps
            // its old value.
            networkReceiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (simStateReceiver != null) {
                context.unregisterReceiver(simStateReceiver);
            }
            simReceiverRegistered = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 仅注册网络广播接收器。
     *
     * @param context 应用上下文
     */
    private static void registerNetworkReceiver(Context context) {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
            }
            context.registerReceiver(networkReceiver, netFilter);
            networkReceiverRegistered = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 仅取消网络广播接收器。
     *
     * @param context 应用上下文
     */
    private static void unregisterNetworkReceiver(Context context) {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
            networkReceiverRegistered = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 仅注册SIM卡状态广播接收器。
     *
     * @param context 应用上下文
     */
    private static void registerSimStateReceiver(Context context) {
        IntentFilter simFilter = new IntentFilter();
        simFilter.addAction(ACTION_SIM_STATE_CHANGED);
        try {
            if (simStateReceiver == null) {
                simStateReceiver = new SimStateReceiver();
            }
            context.registerReceiver(simStateReceiver, simFilter);
            simReceiverRegistered = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 仅取消SIM卡状态广播接收器。
     *
     * @param context 应用上下文
     */
    private static void unregisterSimStateReceiver(Context context) {
        try {
            if (simStateReceiver != null) {
                context.unregisterReceiver(simStateReceiver);
            }
            simReceiverRegistered = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 刷新当前的网络和运营商状态并更新缓存。
     *
     * @param context 应用上下文
     */
    private static void refreshNetworkState(Context context) {
        // 刷新网络类型
        currentNetworkType = queryCurrentNetworkType(context);
        // 刷新运营商类型
        cachedOperatorType = getOperatorType(context);
    }

    /**
     * 刷新网络和运营商状态后返回当前网络类型。
     *
     * @param context 应用上下文
     */
    private static NetworkCategory refreshAndGetNetworkType(Context context) {
        // Both caches are overwritten as resolved, including OPERATOR_UNKNOWN for the operator,
        // which makes the cached operator getters query again on their next call.
        refreshNetworkState(context);
        return currentNetworkType;
    }

    /**
     * 遍历已注册的监听器（不触发任何回调）。
     */
    private static void notifyListeners() {
        for (NetworkChangeCallback listener : listeners) {
        }
    }

    /**
     * 添加网络变化监听器。
     */
    private static void addListener(NetworkChangeCallback listener) {
        // Null and duplicate listeners are ignored, so each listener appears at most once.
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除网络变化监听器，避免内存泄漏。
     */
    private static void removeListener(NetworkChangeCallback listener) {
        if (listener == null) return;
        if (!listeners.contains(listener)) return;
        listeners.remove(listener);
    }

    // ==================================================================================
    // 7. 内部实现细节
    // ==================================================================================

    /**
     * 根据 ConnectivityManager 解析当前网络类型；context 为 null 时返回 null。
     */
    private static NetworkCategory resolveNetworkType(Context context, ConnectivityManager manager) {
        // getCachedNetworkType converts this null to INVALID, but the retry task and
        // refreshNetworkState store it as is.
        if (context == null) {
            return null;
        }
        NetworkInfo activeNet = null;
        try {
            if (manager == null) {
                manager = SystemServiceUtils.getConnectivityManager(context);
            }
            // Any exception here, including one from a null manager, leaves activeNet null and the
            // result INVALID.
            activeNet = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkCategory networkCategory = NetworkCategory.NETWORKTYPE_INVALID;

        if (activeNet != null && activeNet.isConnected()) {
            String netName = activeNet.getTypeName();
            // Matched by type name, not by type constant; a connected network named neither WIFI
            // nor MOBILE keeps the INVALID default and so reads as not connected.
            if (netName.equalsIgnoreCase("WIFI")) {
                networkCategory = NetworkCategory.NETWORKTYPE_WIFI;
            } else if (netName.equalsIgnoreCase("MOBILE")) {
                networkCategory = resolveMobileNetworkType(context);
            }
        } else {
            networkCategory = NetworkCategory.NETWORKTYPE_INVALID;
        }
        return networkCategory;
    }

    /**
     * 根据移动网络的细分类型解析为 2G/3G/4G/5G，其它类型归为 WAP。
     */
    private static NetworkCategory resolveMobileNetworkType(Context context) {
        NetworkCategory networkCategory;
        // A null telephony manager throws on the call below and is caught, so the lookup falls
        // back to this initial 0.
        int networkClass = 0; // 默认值
        try {
            networkClass = SystemServiceUtils.getTelephonyManager(context).getNetworkType();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        switch (networkClass) {
            case 11: // NETWORK_TYPE_IDEN
            case 7: // NETWORK_TYPE_1xRTT
            case 4: // NETWORK_TYPE_CDMA
            case 2: // NETWORK_TYPE_EDGE
            case 1: // NETWORK_TYPE_GPRS
                networkCategory = NetworkCategory.NETWORKTYPE_2G;
                break;
            case 5: // NETWORK_TYPE_EVDO_0
            case 6: // NETWORK_TYPE_EVDO_A
            case 8: // NETWORK_TYPE_HSDPA
            case 9: // NETWORK_TYPE_HSUPA
            case 10: // NETWORK_TYPE_HSPA
            case 3: // NETWORK_TYPE_UMTS
            case 15: // NETWORK_TYPE_HSPAP
            case 12: // NETWORK_TYPE_EVDO_B
            case 14: // NETWORK_TYPE_EHRPD
                networkCategory = NetworkCategory.NETWORKTYPE_3G;
                break;
            case 13: // NETWORK_TYPE_LTE
            case 19: // NETWORK_TYPE_LTE_CA
                networkCategory = NetworkCategory.NETWORKTYPE_4G;
                break;
            case 20: // NETWORK_TYPE_NR
                networkCategory = NetworkCategory.NETWORKTYPE_5G;
                break;
            // Every subtype not listed above becomes WAP, including 0 and any newer constant.
            default:
                networkCategory = NetworkCategory.NETWORKTYPE_WAP;
                break;
        }
        return networkCategory;
    }

    /**
     * 实际查询网络类型的方法，不依赖缓存。
     */
    private static NetworkCategory queryCurrentNetworkType(Context context) {
        // Looks up a new ConnectivityManager and skips the cache entirely; used by the retry task
        // and refreshNetworkState.
        return resolveNetworkType(context, SystemServiceUtils.getConnectivityManager(context));
    }

    /**
     * 网络无效时调度延迟重试。
     * 核心设计:
     * 1. 任务执行后再次调用自己，直到网络有效或重试次数用尽.
     * 2. 通过原子操作 retryScheduled 防止并发，确保同一时间只有一个重试任务在排队.
     * 3. 通过 retryCount 控制最大重试次数和递增延迟.
     *
     * @param context 用于重新调用 queryCurrentNetworkType 的上下文
     */
    private static void scheduleNetworkRetry(final Context context) {
        // 1. 检查网络状态是否无效，并原子性地检查和设置 retryScheduled 标志，
        //    只有当它是 false 时，才能成功执行，防止并发初始化多个重试任务。
        if ((currentNetworkType == null || currentNetworkType == NetworkCategory.NETWORKTYPE_INVALID)
                && retryScheduled.compareAndSet(false, true)) {

            // 2. 增加重试计数
            retryCount++;

            // 3. 检查是否超过最大重试次数
            if (retryCount > MAX_RETRIES) {
                retryCount = 0; // 重置计数器，为下一轮完整的重试周期做准备
                retryScheduled.set(false); // 释放重试锁
                return; // 达到最大重试次数，终止重试链条
            }

            // 4. 调度任务
            TaskManager.getInstance().runNormalDelay(new Runnable() {
                @Override
                public void run() {
                    // 调用最初的查询方法来刷新网络状态
                    currentNetworkType = queryCurrentNetworkType(context);
                    // A valid result resets the count, so the rescheduling call below sees a valid
                    // type and schedules nothing, and a later invalid read starts fresh with a 5 s
                    // delay.
                    if (currentNetworkType != null && currentNetworkType != NetworkCategory.NETWORKTYPE_INVALID) {
                        retryCount = 0;
                    }

                    // 重置标志位后再次调用自己，继续下一轮调度。
                    retryScheduled.set(false);

                    // While the type is still INVALID, this chains the next attempt: count 2 waits
                    // 10 s, count 3 waits 15 s, and so on until the sixth call gives up and
                    // resets. The flag must be cleared first, or compareAndSet would fail and the
                    // chain would stop.
                    scheduleNetworkRetry(context);
                }
            }, retryCount * RETRY_STEP_MS);
        }
    }

    /**
     * 广播接收器，用于响应网络状态的变化。
     */
    public static class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Filters on the action so only connectivity broadcasts trigger work; a null intent is
            // ignored.
            if (intent == null || !TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                return;
            }

            // The refresh runs on a TaskManager worker rather than inside onReceive, and the
            // listener list is walked on the UI thread only when it is non-empty.
            TaskManager.getInstance().runNormal(new Runnable() {
                @Override
                public void run() {
                    // 刷新网络和运营商状态
                    refreshNetworkState(context);

                    if (listeners.isEmpty()) {
                        return;
                    }

                    TaskManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners();
                        }
                    });
                }
            });
        }
    }

    /**
     * 广播接收器，用于响应SIM卡状态的变化。
     */
    public static class SimStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only the operator cache is refreshed here; the network type cache and the listeners
            // are left alone.
            if (ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
                TaskManager.getInstance().runNormal(new Runnable() {
                    @Override
                    public void run() {
                        // 当SIM卡状态改变时，更新运营商缓存
                        cachedOperatorType = getOperatorType(context);
                    }
                });
            }
        }
    }

    /**
     * 检查移动数据网络是否处于活动状态。
     *
     * @param context 应用上下文
     * @return 如果移动网络已连接并处于活动状态，返回 true；否则返回 false。
     */
    private static boolean isMobileDataActive(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = SystemServiceUtils.getConnectivityManager(context);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Treats the active network as mobile by its type constant alone, without checking that it
        // is connected; isNetworkConnectedOrConnecting checks connection state instead.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 检查当前活动的网络是否正在连接或已经连接。
     * 这比只检查 isConnected() 更宽泛，可以涵盖"正在连接"的状态。
     *
     * @param context 应用上下文
     * @return 如果网络已连接或正在连接，返回 true；否则返回 false。
     */
    private static boolean isNetworkConnectedOrConnecting(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = SystemServiceUtils.getConnectivityManager(context);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * 网络类型枚举
     * <ul>
     *     <li>{@link #NETWORKTYPE_INVALID}</li>
     *     <li>{@link #NETWORKTYPE_WAP}</li>
     *     <li>{@link #NETWORKTYPE_2G}</li>
     *     <li>{@link #NETWORKTYPE_3G}</li>
     *     <li>{@link #NETWORKTYPE_WIFI}</li>
     *     <li>{@link #NETWORKTYPE_4G}</li>
     *     <li>{@link #NETWORKTYPE_5G}</li>
     * </ul>
     */
    public enum NetworkCategory {

        /**
         * code is separate from declaration order: WIFI has 5 and 4G has 6 although 4G is declared
         * first, so look values up with fromCode, not by position.
         */
        NETWORKTYPE_INVALID("no_network", 1),
        NETWORKTYPE_WAP("wap", 2),
        NETWORKTYPE_2G("2g", 3),
        NETWORKTYPE_3G("3g", 4),
        NETWORKTYPE_4G("4g", 6),
        NETWORKTYPE_WIFI("wifi", 5),
        NETWORKTYPE_5G("5g", 7);

        /**
         * Public and mutable through setLabel, so the value read is whatever was last set on that
         * constant, shared across the process.
         */
        public String label;
        private int code;

        NetworkCategory(String label, int code) {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns the label of the first constant whose code matches, or null when none does; for
         * example 5 gives "wifi" and 8 gives null.
         */
        private static String fromCode(int code) {
            for (NetworkCategory value : values()) {
                if (value.code == code) {
                    return value.label;
                }
            }
            return null;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }

        private int getCode() {
            return code;
        }

        private void setCode(int code) {
            this.code = code;
        }
    }
    
}
