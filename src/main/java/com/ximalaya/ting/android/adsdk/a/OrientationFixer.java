/*
 * Clears a fixed screen orientation from a translucent or floating activity on API level 26 only,
 * where Android rejects a fixed orientation on such activities. onBeforeCreate checks the SDK
 * level and isTranslucent, then calls clearFixedOrientation; every other callback is empty. Both
 * helpers reach hidden framework members by reflection and catch every exception. A failed lookup
 * therefore returns false from isTranslucent and leaves the orientation as declared.
 */
package com.ximalaya.ting.android.adsdk.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.ximalaya.ting.android.adsdk.bridge.IActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class OrientationFixer implements IActivity {

    private Activity activity;
    public OrientationFixer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        // The SDK level is tested first, so the reflection in both helpers runs only on that
        // single API level.
        if (Build.VERSION.SDK_INT == 26
                && isTranslucent(activity)) {
            clearFixedOrientation(activity);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressedDelegate() {
        return false;
    }

    /**
     * 判断是否透明
     */
    private static boolean isTranslucent(Activity activity) {
        boolean isTranslucent = false;
        TypedArray ta = null;
        try {
            // Loads the framework's internal Window styleable array, resolves those attributes
            // against the activity's theme, and passes them to the hidden static
            // ActivityInfo.isTranslucentOrFloating.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            ta = activity.obtainStyledAttributes(styleableRes);
            Method isTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            isTranslucent = (boolean) isTranslucentMethod.invoke(null, ta);
            isTranslucentMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even when the reflective call
            // throws.
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucent;
    }

    /**
     * Rewrites the activity's own ActivityInfo in place through the private mActivityInfo field.
     * Only the listed fixed values become SCREEN_ORIENTATION_UNSPECIFIED; for example PORTRAIT
     * becomes UNSPECIFIED, while SENSOR or USER stay as they are. The method returns true whenever
     * the field was read, even if nothing changed, and false only on a reflection failure;
     * onBeforeCreate ignores the result.
     */
    private static boolean clearFixedOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            if (activityInfo != null && (activityInfo.screenOrientation ==
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_LOCKED ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    activityInfo.screenOrientation ==
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)) {
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
