package com.ralnebex.inno.lovestar.client.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Exceptions {

    private Exceptions() {
    }

    /** The throwable's stack trace as printStackTrace would print it. */
    public static String getStackTrace(final Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
