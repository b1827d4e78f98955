/*
 * Returns one process-wide ProtocolHandler from the Toolbox creator; the holder class initializes
 * on the first globalHandler() call, and the JVM runs that once, so later calls get the same
 * handler.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.handler;

import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public final class ProtocolHandlers {

    private ProtocolHandlers() {
    }

    public static ProtocolHandler globalHandler() {
        return ProtocolHandlerHolder.HANDLER;
    }

    private static ProtocolHandler createGlobalHandler() {
        return Toolbox.getInstance().getCreator().createProtocolHandler();
    }

    private static class ProtocolHandlerHolder {

        static final ProtocolHandler HANDLER = ProtocolHandlers.createGlobalHandler();

    }

}
