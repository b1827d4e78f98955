/*
 * Result for inline bot query responses whose data type is not recognized. It still reports
 * success but carries only the uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol

class UnrecognizedSocketInboundInlineBotQueryPacketData(uuid: String) :
    AbstractSocketInboundSucceededInlineBotQueryPacketData(uuid) {

    override val type: SocketInlineBotQueryProtocol.ResponseDataType =
        SocketInlineBotQueryProtocol.ResponseDataType.UNKNOWN
}
