/*
 * Lists server kinds with integer codes, where UNKNOWN is -1; it has no lookup helper.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.network

@Suppress("unused")
enum class ServerType(val value: Int) {
    UNKNOWN(-1),
    SOCKET(1),
    HTTP(2);
}
