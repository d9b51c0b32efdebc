// Stand-in for the maker's hermes library (not served): fills and saves @Restore fields.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.os.Parcelable;

import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The key of a @Restore field is value(), or the field name when value() is empty. Fields are
 * filled from arguments/extras and from saved state, and written to the state being saved.
 */
final class Restorer {

    /** Sets each @Restore field whose key the bundle holds; the others keep their values. */
    static void restore(Object target, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            for (Class<?> c = target.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = key(f);
                    if (key != null && bundle.containsKey(key)) {
                        f.setAccessible(true);
                        f.set(target, bundle.get(key));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts each non-null Parcelable or Serializable @Restore field into the bundle. */
    static void save(Object target, Bundle out) {
        try {
            for (Class<?> c = target.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = key(f);
                    if (key == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(target);
                    if (value instanceof Parcelable) {
                        out.putParcelable(key, (Parcelable) value);
                    } else if (value instanceof Serializable) {
                        out.putSerializable(key, (Serializable) value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(Field f) {
        Restore restore = f.getAnnotation(Restore.class);
        return restore == null ? null : restore.value().isEmpty() ? f.getName() : restore.value();
    }
}
