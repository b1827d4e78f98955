/*
 * Maps a general notice packet from the socket to a typed Notice according to its type field. It
 * builds a moment or moment-comment notice from the sender's uid, nickname and reference id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.notice

import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedDataException
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment.NewMomentCommentNotice
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment.NewMomentNotice
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.SocketInboundGeneralNoticePacketData

internal class NoticeAssembler {

    @Throws(UnrecognizedDataException::class)
    fun assemble(packetData: SocketInboundGeneralNoticePacketData): Notice {
        // Any type other than NEW_MOMENT and NEW_MOMENT_COMMENT raises UnrecognizedDataException,
        // which callers must catch or declare.
        return when (packetData.type) {
            Notice.Type.NEW_MOMENT -> assembleNewMomentNotice(packetData.data)
            Notice.Type.NEW_MOMENT_COMMENT -> assembleNewMomentComment(packetData.data)
            else -> throw UnrecognizedDataException()
        }
    }

    /**
     * Both builders copy the same three fields, and only the notice class differs.
     */
    private fun assembleNewMomentComment(data: SocketInboundGeneralNoticePacketData.Data): NewMomentCommentNotice {
        return NewMomentCommentNotice(data.senderUid, data.senderNickname, data.referenceId)
    }

    private fun assembleNewMomentNotice(data: SocketInboundGeneralNoticePacketData.Data): NewMomentNotice {
        return NewMomentNotice(data.senderUid, data.senderNickname, data.referenceId)
    }
}
