package com.ralnebex.inno.lovestar.client.core.log;

/**
 * The library's log: messages to standard out, errors and warnings to standard error.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(final String message) {
        System.out.println(message);
    }

    public static void log(final Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void info(final String message) {
        System.out.println(message);
    }

    public static void warn(final String message) {
        System.err.println(message);
    }

    public static void error(final String message) {
        System.err.println(message);
    }
}
