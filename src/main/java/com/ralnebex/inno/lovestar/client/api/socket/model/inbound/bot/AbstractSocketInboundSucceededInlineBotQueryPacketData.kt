/*
 * Marks inline bot query responses as successful by fixing the success flag to true. Each subclass
 * must still name its response data type, which tells content, directory and unknown results
 * apart.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol

abstract class AbstractSocketInboundSucceededInlineBotQueryPacketData protected constructor(
    uuid: String,
) : CrAbstractSocketInboundInlineBotQueryPacketData(uuid) {
    override val isOperationSuccessful: Boolean
        get() = true
    abstract val type: SocketInlineBotQueryProtocol.ResponseDataType
}
