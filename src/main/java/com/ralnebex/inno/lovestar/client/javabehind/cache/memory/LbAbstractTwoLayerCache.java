/*
 * Base for caches that keep up to 1000 entries in a Guava LoadingCache in front of a database
 * layer that subclasses supply. A miss in get loads the value through getFromDatabase. store
 * writes to memory and then to the database, and remove drops the key from both. reset clears only
 * the memory layer. The public get, remove, reset and store methods are synchronized on the
 * instance, so they run one at a time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.memory;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.ralnebex.inno.lovestar.client.common.factory.AgentFactory;
import com.ralnebex.inno.lovestar.client.core.annotation.ThreadSafe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@ThreadSafe
public abstract class LbAbstractTwoLayerCache<K, V> implements TwoLayerCache<K, V> {
    private final LoadingCache<K, V> memCache;

    protected LbAbstractTwoLayerCache() {
        memCache = CacheBuilder.newBuilder()
                .maximumSize(1000)
                .build(new CacheLoader<K, V>() {
                    @Override
                    public V load(K key) {
                        // Guava does not accept a null result from a loader, so get on a key the
                        // database lacks throws instead of returning null.
                        return getFromDatabase(key);
                    }
                });
    }

    @Override
    public final synchronized V get(K key) {
        return getMemCache().getUnchecked(key);
    }

    protected final Map<K, V> getFromMemory(Set<K> keySet) {
        Map<K, V> ret = new HashMap<K, V>();
        // Reading through asMap never triggers a load, so keys not already in memory are simply
        // absent from the result.
        Map<K, V> map = getMemCache().asMap();
        for (K key : keySet) {
            if (map.containsKey(key)) {
                ret.put(key, map.get(key));
            }
        }
        return ret;
    }

    protected final LoadingCache<K, V> getMemCache() {
        return memCache;
    }

    protected final long getMyUserId() {
        return AgentFactory.getMeAgent().getUserId();
    }

    @Override
    public final synchronized void remove(K key) {
        getMemCache().invalidate(key);
        removeFromDatabase(key);
    }

    @Override
    public final synchronized void reset() {
        getMemCache().invalidateAll();
        // cleanUp runs Guava's pending maintenance at once instead of waiting for later cache
        // activity.
        getMemCache().cleanUp();
    }

    @Override
    public synchronized void store(Map<K, V> map) {
        // An empty map touches neither layer.
        if (map.isEmpty()) {
            return;
        }
        storeIntoMemory(map);
        storeIntoDatabase(map);
    }

    protected final void storeIntoMemory(K key, V value) {
        getMemCache().put(key, value);
    }

    protected final void storeIntoMemory(Map<K, V> cache) {
        getMemCache().putAll(cache);
    }

    protected abstract V getFromDatabase(K key);

    protected abstract void removeFromDatabase(K key);

    protected abstract void storeIntoDatabase(Map<K, V> cache);
}
