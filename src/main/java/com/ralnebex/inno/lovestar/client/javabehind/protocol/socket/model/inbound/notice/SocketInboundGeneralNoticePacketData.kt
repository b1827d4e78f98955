/*
 * Notice payload whose type is given by the caller, with a Data record of sender uid, nickname and
 * reference id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice

import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice

class SocketInboundGeneralNoticePacketData(
    cursor: Long,
    override val type: Notice.Type,
    val data: Data
) : AbstractSocketInboundNoticePacketData(cursor) {

    class Data(val senderUid: Long, val senderNickname: String, val referenceId: Long)
}
