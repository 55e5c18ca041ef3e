/*
 * Looks up styleable entries by name, by reflection on the R$styleable class of the context's
 * package, so code can use attributes without compile-time R references.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.content.Context;

import java.lang.reflect.Field;

public final class StyleableResolver {
    public static final int[] getStyleableArray(final Context context, final String styleableName) {
        try {
            // The class name is built from the context's package name, so the lookup fails when R
            // is not in that package.
            final String styleableClassName = context.getPackageName() + ".R$styleable";
            final Class<?> styleableRClass = Class.forName(styleableClassName);
            final Field field = styleableRClass.getField(styleableName);
            if (field != null) {
                return (int[]) field.get(null);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        // Any failure is printed and gives null.
        return null;
    }

    public static int getStyleableId(final Context context, final String styleableId) {
        final String styleableClassName = context.getPackageName() + ".R$styleable";
        try {
            final Class<?> styleableRClass = Class.forName(styleableClassName);
            final Field field = styleableRClass.getField(styleableId);
            if (field != null) {
                return (Integer) field.get(null);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        // A missing class or field gives -1 after the error is printed.
        return -1;
    }
}
