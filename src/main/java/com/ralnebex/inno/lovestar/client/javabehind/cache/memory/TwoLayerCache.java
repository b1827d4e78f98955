/*
 * Contract for a cache read by single key or key set, with removal and bulk storing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.memory;

import java.util.Map;
import java.util.Set;

public interface TwoLayerCache<K, V> extends MemoryCache {
    V get(K key);

    Map<K, V> get(Set<K> keySet);

    void remove(K key);

    void store(Map<K, V> cache);
}
