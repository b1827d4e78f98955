/*
 * Static helpers that send socket messages to Logger at error, log or warn level, each tagged with
 * the calling thread's name.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

/**
 * Socket日志
 */
public final class SockLog {

    private SockLog() {
        super();
    }

    public static void error(String message) {
        Logger.error(wrapMessage(message));
    }

    public static void log(String message) {
        Logger.log(wrapMessage(message));
    }

    public static void warn(String message) {
        Logger.warn(wrapMessage(message));
    }

    /**
     * Example: on a thread named main, log("open") produces "[main] [socket] - open".
     */
    private static String wrapMessage(String message) {
        return String.format("[%s] [socket] - %s", Thread.currentThread().getName(), message);
    }
}
