/*
 * Handles the "SS" switch-status push by parsing the JSON into switch-status data and passing it
 * to SocketInboundSwitchStatusPacketDataProcessor. This class posts no event itself. Unlike the
 * red-packet packets, it extends the javabehind package's AbstractSocketInboundPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user.SocketInboundSwitchStatusPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.user.SocketInboundSwitchStatusPacketDataProcessor

@SocketInboundPacket("SS")
class LbSocketInboundSwitchStatusPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        val data: SocketInboundSwitchStatusPacketData = SocketInboundSwitchStatusPacketDataParser.parse(jsonObject)
        // A processor instance is built on every call and dropped afterwards.
        SocketInboundSwitchStatusPacketDataProcessor().process(data)
    }


}
