/*
 * Connectivity states. UNKNOWN means nothing has been classified yet.
 */
package com.ralnebex.lovestar.common.widget.broacast

/**
 * 定义⽹络状态
 */
enum class NetworkStatus {
    UNKNOWN,
    DATA_CONNECTED,
    WIFI_CONNECTED,
    NOT_CONNECTED
}
