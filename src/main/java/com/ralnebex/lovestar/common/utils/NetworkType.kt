package com.ralnebex.lovestar.common.utils

/** The kind of network the device is on, as [getNetworkStatus] reads it. */
enum class NetworkType {
    UNKNOWN,
    NOT_CONNECT,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G
}
