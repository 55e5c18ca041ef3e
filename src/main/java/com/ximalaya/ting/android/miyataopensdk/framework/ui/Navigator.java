/*
 * Single navigation hook taking the calling class, a source type and varargs.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.ui;

public interface Navigator {
    void navigate(Class<?> currentClass, int sourceType, Object... args);
}
