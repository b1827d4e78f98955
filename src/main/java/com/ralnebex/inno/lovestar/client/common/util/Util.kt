/*
 * Parses "host:port" text into SocketServerInfo, giving null when the text is empty, lacks a colon
 * or has an unparsable port.
 */
package com.ralnebex.inno.lovestar.client.common.util

import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo
import com.ralnebex.inno.lovestar.client.core.util.Strings

object Util {
    const val VALUE_NOT_SET: Short = -1
    fun getSocketServerInfo(address: String): SocketServerInfo? {
        var info: SocketServerInfo? = null
        if (!Strings.isNullOrEmpty(address) && address.contains(":")) {
            try {
                // Splits at the first colon: "a.b:8080" gives host "a.b" and port 8080, while
                // "a:b:1" fails on "b:1" and returns null after logging.
                val hostname = address.substring(0, address.indexOf(":"))
                val portStr = address.substring(address.indexOf(":") + 1)
                val port = portStr.toInt()
                info = SocketServerInfo(hostname, port)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
        return info
    }
}
