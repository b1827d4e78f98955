/*
 * Integer-coded connectivity states, where UNKNOWN is both code -1 and the fallback for codes
 * without a match.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

enum class NetworkStatus(val value: Int) {
    UNKNOWN(-1),
    DATA_CONNECTED(0),
    WIFI_CONNECTED(1),
    NOT_CONNECTED(2);

    companion object {
        fun from(value: Int): NetworkStatus {
            // from(1) yields WIFI_CONNECTED, while from(5) and from(-1) both yield UNKNOWN.
            return values().fold(UNKNOWN) { result, item ->
                if (item.value == value) {
                    item
                } else {
                    result
                }
            }
        }
    }
}
