package com.ralnebex.inno.lovestar.client.core.log;

import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * The library's log: messages to standard out, errors and warnings to standard error, and each
 * also to the platform's protocol logger once one is registered (on Android it keeps the day's
 * socket log while logging is switched on).
 */
public final class Logger {

    private Logger() {
    }

    private static void toPlatform(final String message, final Throwable throwable) {
        DeferObjectCreator creator = Toolbox.getInstance().getCreator();
        ProtocolLogger logger = creator == null ? null : creator.createProtocolLogger();
        if (logger instanceof ConsoleLogger) {
            return; // it writes where this log already did
        }
        if (logger != null && throwable != null) {
            logger.logThrowable(throwable);
        } else if (logger != null) {
            logger.info(message);
        }
    }

    public static void log(final String message) {
        System.out.println(message);
        toPlatform(message, null);
    }

    public static void log(final Throwable throwable) {
        throwable.printStackTrace();
        toPlatform(null, throwable);
    }

    public static void info(final String message) {
        System.out.println(message);
        toPlatform(message, null);
    }

    public static void warn(final String message) {
        System.err.println(message);
        toPlatform(message, null);
    }

    public static void error(final String message) {
        System.err.println(message);
        toPlatform(message, null);
    }
}
