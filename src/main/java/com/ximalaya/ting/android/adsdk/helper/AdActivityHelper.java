/*
 * Builds launch intents for two host activity classes that are loaded by name at run time, and
 * picks an IActivity delegate from a string key. Each intent carries the key under the extra
 * "activity_delegate_name". createDelegate maps that same key, through the four string constants,
 * to a delegate that wraps the running activity. Both intent builders return null when the host
 * class is missing, so callers must check the result before starting it.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.adsdk.a.DpJumpActivity;
import com.ximalaya.ting.android.adsdk.a.OrientationFixer;
import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.download.list.DownloadListActivity;
import com.ximalaya.ting.android.adsdk.hybridfragment.AdHybridActivity;

/**
 * Activity辅助类
 */
public final class AdActivityHelper {

    /**
     * These four values are the keys passed as activityName and matched in createDelegate. The
     * string value must match, not the constant's name.
     */
    public static final String FIX_XIAOMI_ACTIVITY = "FixXiaomiInterceptOpenAppActivity";

    public static final String TRANSLUCENT_ACTIVITY = "TranslucentActivity";

    public static final String AD_HYBRID_ACTIVITY = "AdHybridActivity";

    public static final String DOWNLOAD_LIST_ACTIVITY = "XmAdDownloadListActivity";

    /**
     * 创建广告Activity的Intent
     *
     * @param context      上下文
     * @param activityName Activity名称
     * @return 创建的Intent，如果失败返回null
     */
    public static Intent createAdActivityIntent(Context context, String activityName) {
        try {
            // Because the class is loaded by name, a missing class shows up as the
            // ClassNotFoundException caught below, and the method returns null.
            Class<?> clazz = Class.forName("com.ximalaya.ting.android.adsdk.ADActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("activity_delegate_name", activityName);
            return intent;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建透明主题Activity的Intent
     */
    public static Intent createTranslucentIntent(Context context, String activityName) {
        try {
            Class<?> clazz = Class.forName("com.ximalaya.ting.android.adsdk.TranslucentThemeAdActivity");
            Intent intent = new Intent(context, clazz);
            // Sets the class loader used to unmarshal this intent's extras, so that values whose
            // classes come from the SDK's loader can be read back.
            intent.setExtrasClassLoader(AdSDKClassLoadManager.getInstance().getClassLoader());
            intent.putExtra("activity_delegate_name", activityName);
            return intent;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建activity对应的代理实例
     *
     * @param delegateName 代理名称
     * @param activity     使用代理的对象
     * @return 创建的代理
     */
    private static IActivity createDelegate(String delegateName, Activity activity) {
        IActivity iActivity = null;
        // A switch on a String throws NullPointerException when delegateName is null. Any name
        // outside the four constants falls to default and yields null.
        switch (delegateName) {
            case FIX_XIAOMI_ACTIVITY:
                iActivity = new DpJumpActivity(activity);
                break;
            case TRANSLUCENT_ACTIVITY:
                iActivity = new OrientationFixer(activity);
                break;
            case AD_HYBRID_ACTIVITY:
                iActivity = new AdHybridActivity(activity);
                break;
            case DOWNLOAD_LIST_ACTIVITY:
                iActivity = new DownloadListActivity(activity);
                break;
            default:
                break;
        }
        return iActivity;
    }

}
