/*
 * Hands objects from one place to another once, by string key, through a single process-wide
 * instance. put stamps each value with its creation time, and take removes the entry and returns
 * its value, or null if the key is missing. Expiry is lazy: entries 10 seconds old or older are
 * removed only when a later put sweeps the map. take does not check age.
 */
package com.ralnebex.lovestar.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MailBox {
    /**
     * Milliseconds, compared with differences of System.currentTimeMillis().
     */
    private static final long EXPIRE = 10000;

    private final Map<String, ExpirableMail> box = new HashMap<>();

    public static MailBox get() {
        return Holder.INSTANCE;
    }

    /**
     * Sweeps before storing. A duplicate key replaces the old value and resets its timestamp.
     */
    public synchronized void put(String key, Object value) {
        sweep();
        box.put(key, new ExpirableMail(value));
    }

    /**
     * synchronized, like put, because both touch the shared HashMap.
     */
    public synchronized Object take(String key) {
        Object result;
        ExpirableMail mail = box.remove(key);
        if (mail != null) {
            result = mail.getValue();
        } else {
            result = null;
        }
        return result;
    }

    private void sweep() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, ExpirableMail>> iterator = box.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ExpirableMail> entry = iterator.next();
            ExpirableMail mail = entry.getValue();
            if (now - mail.getTimestamp() >= EXPIRE) {
                iterator.remove();
            }
        }
    }

    /**
     * The holder class creates the instance lazily, and class initialization makes that
     * thread-safe.
     */
    private static class Holder {
        public static final MailBox INSTANCE = new MailBox();
    }

    private static class ExpirableMail {
        private Object value;
        private long timestamp = System.currentTimeMillis();

        public ExpirableMail(Object value) {
            this.value = value;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Object getValue() {
            return value;
        }
    }
}
