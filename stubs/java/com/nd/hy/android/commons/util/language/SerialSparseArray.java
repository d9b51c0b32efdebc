// Stand-in for the maker's commons library (not served): a Serializable int-keyed map.
package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * A SparseArray that can be serialized along with its values (which must be Serializable).
 */
public class SerialSparseArray<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TreeMap<Integer, E> mValues = new TreeMap<>();

    /** Null when the key is absent. */
    public E get(int key) {
        return mValues.get(key);
    }

    public void put(int key, E value) {
        mValues.put(key, value);
    }

    public void clear() {
        mValues.clear();
    }
}
