/*
 * Handles the "MMNTBGN" push that reports a moment or album background being set or replaced. The
 * incoming JSON is parsed into its data object, which goes straight to MomentEventManager; nothing
 * is stored and no reply is sent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.moment

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MomentEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.moment.SocketInboundMomentBackgroundChangedPacketDataParser

/**
 * Description: 设置/更换相册/动态背景 推送
 */

@SocketInboundPacket("MMNTBGN")
class LbSocketInboundMomentBackgroundChangedPacket: AbsSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // Parsing runs first, so if the parser throws, no event is posted.
        MomentEventManager.postPacketReceivedEvent(
            SocketInboundMomentBackgroundChangedPacketDataParser.parse(jsonObject)
        )
    }

}
