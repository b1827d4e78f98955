/*
 * Handles the hm reply by parsing the whole packet and handing the result to the changed data
 * agent in one call; nothing else is done here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.ChangedDataAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change.SocketInboundHmPacketDataParser

/**
 * The reply to an HM request: the changed data since the cursors the client sent.
 */
@SocketInboundPacket(SocketHmProtocol.NAME)
class SocketInboundHmPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing finishes before handling starts, so a parse exception leaves the agent
        // untouched.
        ChangedDataAgent.handle(SocketInboundHmPacketDataParser.parse(jsonObject))
    }
}
