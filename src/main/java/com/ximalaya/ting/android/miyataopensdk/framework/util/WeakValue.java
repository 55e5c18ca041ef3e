/*
 * A WeakReference that also holds a strong reference, so its referent is never cleared while the
 * wrapper is reachable. Equality and hash codes come from the held value, so two wrappers around
 * equal objects act as the same key in hash-based collections.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import java.lang.ref.WeakReference;

/**
 * 持有强引用的 WeakReference, 按所持对象比较
 */
public class WeakValue<T> extends WeakReference<T> {
    /**
     * Keeps the value reachable and backs equals and hashCode even though the weak reference is
     * also held.
     */
    private final T strongRef;

    public WeakValue(T value) {
        super(value);
        strongRef = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance is never equal to a plain WeakValue.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WeakValue<?> that = (WeakValue<?>) o;

        // Two wrappers around null are equal, and both hash to 0.
        return strongRef != null ? strongRef.equals(that.strongRef) : that.strongRef == null;
    }

    @Override
    public int hashCode() {
        return strongRef != null ? strongRef.hashCode() : 0;
    }
}
