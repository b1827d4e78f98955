/*
 * Handles the "CPLBRKUPMSG" couple-breakup push. The JSON is parsed with the unbind data parser
 * and passed to SocketInboundPairingCoupleUnbindProcessor, which does all further work; this class
 * posts no event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.single

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.parser.user.SocketInboundPairingCoupleUnbindDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.single.SocketInboundPairingCoupleUnbindProcessor

@SocketInboundPacket("CPLBRKUPMSG")
class SocketInboundPairingCoupleBreakupPacket : AbsSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        // A new processor instance is created for each packet and not kept.
        SocketInboundPairingCoupleUnbindProcessor().process(SocketInboundPairingCoupleUnbindDataParser.parse(jsonObject))
    }
}
