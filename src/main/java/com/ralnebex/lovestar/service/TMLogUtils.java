/*
 * Writes socket messages to Logger at info level with a fixed prefix.
 */
package com.ralnebex.lovestar.service;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

public class TMLogUtils {
    public static void log(String msg) {
        Logger.info("[socket] TM_Log: " + msg);
    }
}
