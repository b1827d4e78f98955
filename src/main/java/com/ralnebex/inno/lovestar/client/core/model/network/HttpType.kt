/*
 * Integer-coded HTTP request kinds with a lookup that falls back to GENERAL.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

enum class HttpType(val value: Int) {
    GENERAL(1),
    UPLOAD(2),
    DOWNLOAD(3);

    companion object {
        fun from(value: Int): HttpType {
            // from(3) yields DOWNLOAD, and from(0) matches nothing, so it yields GENERAL.
            return values().fold(GENERAL) { result, item ->
                if (item.value == value) {
                    item
                } else {
                    result
                }
            }
        }
    }
}
