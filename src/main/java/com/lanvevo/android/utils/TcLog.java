/*
 * Gives the socket layer one shared logger and the app static shortcuts to the Android log.
 * Protocol events carry a prefix by kind: info "[N]", throwables "[E]", received "[I]" and sent
 * "[O]". They reach the file only while logging is on. The Android log shortcuts always log.
 */
package com.lanvevo.android.utils;

import android.util.Log;

import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.core.log.ProtocolLogger;

/**
 * Android log, and the socket protocol logger: while logging is switched on (DeviceProxyManager)
 * protocol traffic goes to the day's "javabehindSocket" log file that the log upload sends.
 */
public class TcLog implements ProtocolLogger {

    private static final String SOCKET_LOG = "javabehindSocket";
    private static final TcLog INSTANCE = new TcLog();

    public static TcLog getIns() {
        return INSTANCE;
    }

    public static void e(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.e(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public boolean needPrint() {
        return DeviceProxyManager.get().needLog();
    }

    private void write(String line) {
        // The switch is asked again for every line, so turning logging on or off takes effect at
        // once.
        if (needPrint()) {
            CacheManager.get().writeCustomLog(line, SOCKET_LOG);
        }
    }

    @Override
    public void info(String info) {
        write("[N]" + info);
    }

    @Override
    public void logThrowable(Throwable throwable) {
        write("[E]" + Log.getStackTraceString(throwable));
    }

    @Override
    public void receive(String protocolMessageJson) {
        write("[I]" + protocolMessageJson);
    }

    @Override
    public void send(String protocolMessageJson) {
        write("[O]" + protocolMessageJson);
    }
}
