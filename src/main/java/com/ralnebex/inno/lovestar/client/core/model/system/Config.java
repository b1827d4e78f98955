/*
 * Collects client-wide constant limits; the TimeUnit-derived values are milliseconds, for example
 * one hour gives 3,600,000 and five minutes 300,000, which fit in an int after the cast.
 */
package com.ralnebex.inno.lovestar.client.core.model.system;

import java.util.concurrent.TimeUnit;

public class Config {

    public static final int CONNECT_TIMEOUT = 20000;

    public static final int MAX_CDN_RETRY_COUNT = 2;

    public static final int MAX_DIRECT_NETWORK_RETRY_COUNT = 1;

    public static final int READ_TIMEOUT = 20000;

    /**
     * 更新bot缓存数据的最小时间间隔.
     */
    public static final int UPDATE_BOT_DATA_MIN_INTERVAL =
        (int) TimeUnit.HOURS.toMillis(1);

    public static final int TOTAL_RETRY_TIMES_REFRESH_TOKEN = 3;

    /**
     * 消息发送的超时时间。
     */
    public static final int MESSAGE_SEND_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(5);

    /**
     * 重置和服务器长连接的时间间隔。
     */
    public static final int RESET_NETWORK_INTERVAL = (int) TimeUnit.MINUTES.toMillis(10);

    /**
     * Protected so the class is not instantiated directly by outside code but can still be
     * subclassed.
     */
    protected Config() {
    }

}
