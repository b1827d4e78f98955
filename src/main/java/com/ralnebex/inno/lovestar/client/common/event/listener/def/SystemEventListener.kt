/*
 * Callbacks for app foreground and background changes and for socket lifecycle events; the inbound
 * packet arrives as Any, so implementers must check its type.
 */
package com.ralnebex.inno.lovestar.client.common.event.listener.def

interface SystemEventListener {

    fun onAppEnteredBackground()

    fun onAppEnteredForeground()

    fun onSocketStartConnecting()

    fun onSocketInboundPacketReceived(msg: Any)

    fun onSocketConnectionClosed()

    fun onResponseRequiredPacketSent(protocolName: String)

}
