/*
 * An inline bot query response that failed: it carries the error code and always reports
 * unsuccessful.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

class SocketInboundFailedInlineBotQueryPacketData(val errorCode: Int, uuid: String) :
    CrAbstractSocketInboundInlineBotQueryPacketData(uuid) {

    override val isOperationSuccessful = false
}
