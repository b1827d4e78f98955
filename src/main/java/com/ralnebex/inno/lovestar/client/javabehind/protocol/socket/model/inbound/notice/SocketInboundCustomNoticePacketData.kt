/*
 * Notice payload wrapping ServerCustomNoticeData with a cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice

class SocketInboundCustomNoticePacketData(cursor: Long, val data: ServerCustomNoticeData) :
    AbstractSocketInboundNoticePacketData(cursor) {

    /**
     * Fixed at CUSTOM, whereas the general notice takes its type as a constructor argument.
     */
    override val type: Notice.Type = Notice.Type.CUSTOM
}
