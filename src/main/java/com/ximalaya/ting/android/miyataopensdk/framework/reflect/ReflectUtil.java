package com.ximalaya.ting.android.miyataopensdk.framework.reflect;

import java.lang.reflect.Field;

/**
 * Field access by reflection for the few framework internals the SDK reaches into. Lookups that
 * fail return null instead of throwing.
 */
public class ReflectUtil {

    /**
     * The field named name declared by clazz or one of its superclasses, made accessible; null
     * when there is none.
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The value of field on target (null target for a static field); null when field is null or
     * cannot be read.
     */
    public static Object getFieldValue(Field field, Object target) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The value of the field named fieldName on target, looked up from target's class upwards.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        return getFieldValue(getField(target.getClass(), fieldName), target);
    }
}
