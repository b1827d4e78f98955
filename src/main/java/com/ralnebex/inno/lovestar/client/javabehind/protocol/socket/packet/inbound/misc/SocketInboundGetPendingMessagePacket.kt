/*
 * Handles the reply carrying pending messages. It takes the message array from inside the data
 * node and turns it into a list of JSON objects. It then hands that list to the pending message
 * processor, together with the sender uid and device uuid, both read from the top level.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundPendingMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketGetPendingMessageProtocol
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.PendingMessageProcessor

/**
 * The reply to PDMSG: the messages kept for this device while it was away ("data" holds them
 * under "pdmsg", as in the HM data).
 */
@SocketInboundPacket(SocketGetPendingMessageProtocol.NAME)
class SocketInboundGetPendingMessagePacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val dataNode = JsonParser.getJsonObject(jsonObject, SocketGetPendingMessageProtocol.Inbound.DATA)
        // The key comes from the hm protocol, since pending messages sit under the same key there.
        val array = JsonParser.getJsonArray(dataNode, SocketHmProtocol.Data.PENDING_MESSAGE)
        // Index by index: an array of length 3 gives objects 0, 1 and 2; an empty array gives an
        // empty list, which is still passed on.
        val messages = (0 until array.length()).map { JsonParser.getJsonObject(array, it) }
        PendingMessageProcessor.process(
            SocketInboundPendingMessagePacketData(
                jsonObject.getLongOrNotSet(SocketGetPendingMessageProtocol.Inbound.SENDER_UID),
                JsonParser.getStringOrEmpty(jsonObject, SocketGetPendingMessageProtocol.Inbound.DEVICE_UUID),
                messages,
            )
        )
    }
}
