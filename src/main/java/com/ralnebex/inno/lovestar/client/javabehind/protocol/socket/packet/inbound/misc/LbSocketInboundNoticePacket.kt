/*
 * Handles a single notice pushed over the socket. It first runs through the same list-based
 * processor used for notices of an hm reply. A general notice is then also assembled and sent to
 * listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.notice.SocketNoticeProtocol
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.assembler.notice.NoticeAssembler
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedDataException
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.SocketInboundGeneralNoticePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.notice.SocketInboundNoticePacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmNoticeDataProcessor

/**
 * One notice pushed while online: handled like the notices of an HM reply, and a general notice
 * the client knows also goes to the listeners.
 */
@SocketInboundPacket(SocketNoticeProtocol.NAME)
class LbSocketInboundNoticePacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data = SocketInboundNoticePacketDataParser.parse(jsonObject)
        // Wrapped in a one-item list so the list-based processor can take it.
        HmNoticeDataProcessor().process(listOf(data))
        // Other notice types stop after the processor.
        if (data is SocketInboundGeneralNoticePacketData) {
            // An UnrecognizedDataException from assembling is logged and the listener event is
            // skipped, but the processor above has already run.
            try {
                MessageListenerManager.getInstance().fireGeneralNoticeReceivedEvent(NoticeAssembler().assemble(data))
            } catch (e: UnrecognizedDataException) {
                Logger.log(e)
            }
        }
    }
}
