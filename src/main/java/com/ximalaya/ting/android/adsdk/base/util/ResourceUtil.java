/*
 * Looks up resource ids by name through one private helper, and each public lookup has an alias
 * that calls it. Styleable values come through reflection instead and fall back to an empty array
 * or 0 when the field is missing or of another type. Every id lookup returns 0 on a null context
 * or an empty name, the same value getIdentifier gives for a name it can't find.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 按名字查资源：sdk的资源与宿主合并在宿主包中，用getIdentifier按宿主包名查找；
 * styleable没有getIdentifier，按rStyle（R$styleable类名）反射读取
 */
public class ResourceUtil {

    /**
     * This value is read on every styleable lookup, so setting it takes effect at once; while it
     * is empty, the context's package name plus .R$styleable is used.
     */
    public static String rStyle;

    private static int get(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        // The search uses the context's own package name, so that package's R must hold the names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getColor(Context context, String name) {
        return getColorId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int[] getStyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        // An array field is returned as it is. Any other value, or a miss, gives an empty array
        // rather than null.
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    public static int[] getStyleable(Context context, String name) {
        return getStyleableArray(context, name);
    }

    public static int getStyleableIndex(Context context, String name) {
        Object value = getStyleableField(context, name);
        // A boxed Integer field is unboxed. Anything else gives 0, so 0 comes back both for a miss
        // and for a field whose value is 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String name) {
        String className = !TextUtils.isEmpty(rStyle) ? rStyle
                : (context == null ? null : context.getPackageName() + ".R$styleable");
        if (className == null) {
            return null;
        }
        try {
            // getField finds only public fields, and the static field is read with a null
            // receiver. Any failure, such as a missing class or field, yields null.
            Field field = Class.forName(className).getField(name);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
