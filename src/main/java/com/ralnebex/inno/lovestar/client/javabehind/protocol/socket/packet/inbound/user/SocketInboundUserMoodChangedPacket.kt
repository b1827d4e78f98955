/*
 * Handles the "USREDMD" mood-change push. The JSON is parsed into mood-changed data, but only its
 * senderUserId is passed on, as the sole argument to UserEventManager.postUserMoodChangedEvent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserMoodChangedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user.SocketInboundUserMoodChangedPacketDataParser

@SocketInboundPacket("USREDMD")
class SocketInboundUserMoodChangedPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        val data: SocketInboundUserMoodChangedPacketData = SocketInboundUserMoodChangedPacketDataParser.parse(jsonObject)
        // Every other field of the parsed data is dropped here, so listeners receive only the
        // sender's user id.
        UserEventManager.postUserMoodChangedEvent(data.senderUserId)
    }

}
