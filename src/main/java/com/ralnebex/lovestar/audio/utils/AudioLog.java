/*
 * Process-wide logger singleton that prefixes each message with a socket audio tag and forwards it
 * to Logger.info while printing is enabled.
 */
package com.ralnebex.lovestar.audio.utils;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

public class AudioLog {

    private boolean isPrintLog = true;

    public static AudioLog get() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized, so concurrent callers log one message at a time. isPrintLog is never changed
     * within this class, so every message is logged.
     */
    public synchronized void log(String audioLog) {
        if (isPrintLog) {
            Logger.info("[socket] Audio_Log: " + audioLog);
        }
    }

    private static class Holder {
        public static final AudioLog INSTANCE = new AudioLog();
    }
}
