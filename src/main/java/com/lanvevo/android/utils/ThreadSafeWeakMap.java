/*
 * Caches values by key without keeping them alive. Each entry holds a weak reference, and get
 * clears any entry whose value the collector has taken.
 */
package com.lanvevo.android.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/** A thread-safe map from key to a weakly held value; a collected value reads as null. */
public class ThreadSafeWeakMap<V> {

    private final ConcurrentHashMap<String, WeakReference<V>> map = new ConcurrentHashMap<>();

    public void add(String key, V value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, new WeakReference<>(value));
        }
    }

    public V get(String key) {
        if (key == null) {
            return null;
        }
        WeakReference<V> ref = map.get(key);
        if (ref == null) {
            return null;
        }
        V value = ref.get();
        if (value == null) {
            // The two-argument remove drops the entry only while it still holds this reference, so
            // a value another thread put meanwhile stays.
            map.remove(key, ref);
        }
        return value;
    }
}
