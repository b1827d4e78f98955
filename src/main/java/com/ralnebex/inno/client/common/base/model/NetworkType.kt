/*
 * Network connection kinds, each carrying a fixed integer code; no reverse lookup is provided.
 */
package com.ralnebex.inno.client.common.base.model

enum class NetworkType(val value: Int) {
    UNKNOWN(0),
    NOT_WIFI(1),
    WIFI(2)
}
