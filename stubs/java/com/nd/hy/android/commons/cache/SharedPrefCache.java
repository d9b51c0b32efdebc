// Stand-in for the maker's commons library (not served): ICache persisted in SharedPreferences.
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;

/**
 * One preferences file per name. Strings are stored as they are, other values as Jackson JSON;
 * putting null removes the key.
 */
public class SharedPrefCache<K, V> implements ICache<K, V> {

    private final SharedPreferences mPrefs;
    private final Class<V> mValueClass;

    public SharedPrefCache(Context context, String name, Class<V> valueClass) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mValueClass = valueClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(K key) {
        String s = mPrefs.getString(String.valueOf(key), null);
        if (s == null || mValueClass == String.class) {
            return (V) s;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(s, mValueClass);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void put(K key, V value) {
        String s;
        try {
            s = value == null || value instanceof String ? (String) value
                    : ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mPrefs.edit().putString(String.valueOf(key), s).apply();
    }
}
