package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * Only TYPE_NOT_CONNECTED counts as disconnected; TYPE_UNKNOWN counts as connected.
 */
public enum NetworkState {
    /**
     * Unknown type (initial default value)
     */
    TYPE_UNKNOWN,

    /**
     * Network is disconnected
     */
    TYPE_NOT_CONNECTED,

    /**
     * Network is connected to WIFI
     */
    TYPE_WIFI,

    /**
     * Network is connected to Data
     */
    TYPE_DATA,
}
