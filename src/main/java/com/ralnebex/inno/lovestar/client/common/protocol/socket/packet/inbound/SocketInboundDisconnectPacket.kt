/*
 * Handles the inbound disconnect packet: the body is parsed into disconnect data, which is passed
 * to the message listeners only when it names no device.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.parser.system.SocketInboundDisconnectPacketDataParser
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket

@SocketInboundPacket("D")
class SocketInboundDisconnectPacket : AbsSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data: SocketInboundDisconnectPacketData = SocketInboundDisconnectPacketDataParser.parse(jsonObject)
        // run() is called directly, so the task executes synchronously on the caller's thread, not
        // on a separate one.
        ProcessTask(data).run()
    }

    private inner class ProcessTask constructor(private val data: SocketInboundDisconnectPacketData) : Runnable {
        override fun run() {
            // A deviceName of null or "" fires the event; any non-empty name, such as "tablet", is
            // dropped without notice.
            if (Strings.isNullOrEmpty(data.deviceName)) {
                UtilityFactory.getMessageListenerManager().fire(data)
            }
        }
    }
}
