package com.lanvevo.android.utils;

import java.util.concurrent.ConcurrentHashMap;

/** A thread-safe map from key to value; a null value removes the key. */
public class ThreadSafeStrongMap<V> {

    private final ConcurrentHashMap<String, V> map = new ConcurrentHashMap<>();

    public void add(String key, V value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public V get(String key) {
        return key == null ? null : map.get(key);
    }
}
