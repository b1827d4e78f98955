/*
 * Writes unlock-related log lines through Logger with a fixed "[socket] Unlock_Log: " prefix,
 * gated by a flag.
 */
package com.ralnebex.lovestar.unlock.utils;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

/**
 * 打印解锁相关的log
 */
public class UnlockLogUtils {

    /**
     * Nothing in this class changes the flag, so every call is logged.
     */
    private boolean isPrintLog = true;

    private static class Holder {
        public static final UnlockLogUtils INSTANCE = new UnlockLogUtils();
    }

    public static UnlockLogUtils get() {
        return UnlockLogUtils.Holder.INSTANCE;
    }

    /**
     * Synchronized, so concurrent callers check the flag and write one at a time.
     */
    public synchronized void log(String log) {
        if (isPrintLog) {
            Logger.info("[socket] Unlock_Log: " + log);
        }
    }

}
