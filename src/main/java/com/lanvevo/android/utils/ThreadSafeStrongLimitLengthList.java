package com.lanvevo.android.utils;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds strong references to the most recently added objects, up to a total weight; the oldest
 * are let go first.
 */
public class ThreadSafeStrongLimitLengthList {

    /** Weight budget (bytes) of the small in-memory image cache: an eighth of the heap. */
    public static final int MaxSmallBitmapBufferLength = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
    /** Weight budget (bytes) of the large in-memory image cache: a sixteenth of the heap. */
    public static final int MaxLargeBitmapBufferLength = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16);

    /** Object to its weight, oldest first. */
    protected final Map<Object, Integer> m_StrongBufferLength = new LinkedHashMap<>();
    protected final ReentrantLock m_lock = new ReentrantLock();

    private final int maxLength;
    private long totalLength;

    public ThreadSafeStrongLimitLengthList(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Keeps the bitmap (weighed by its bytes) as the newest entry; null is ignored. */
    public void add(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        m_lock.lock();
        try {
            refreshStrongBuffer(bitmap, bitmap.getByteCount());
        } finally {
            m_lock.unlock();
        }
    }

    /** Puts the object last (newest) with its weight, then drops the oldest over the limit. */
    protected void refreshStrongBuffer(Object object, int length) {
        Integer old = m_StrongBufferLength.remove(object);
        if (old != null) {
            totalLength -= old;
        }
        m_StrongBufferLength.put(object, length);
        totalLength += length;
        Iterator<Map.Entry<Object, Integer>> it = m_StrongBufferLength.entrySet().iterator();
        while (totalLength > maxLength && m_StrongBufferLength.size() > 1 && it.hasNext()) {
            Map.Entry<Object, Integer> oldest = it.next();
            if (oldest.getKey() == object) {
                break;
            }
            totalLength -= oldest.getValue();
            it.remove();
        }
    }
}
