// Stand-in for the maker's commons library (not served): a key-value cache.
package com.nd.hy.android.commons.cache;

public interface ICache<K, V> {
    V get(K key);

    void put(K key, V value);
}
