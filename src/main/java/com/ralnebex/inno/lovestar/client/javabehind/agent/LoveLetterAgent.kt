/*
 * Groups the love-letter operations for the current user. It reads the unread-letter list held
 * locally, and it deletes letters and marks them read through ChatAgent with the LOVE_LETTER
 * message type. It also builds request packets, sent either over HTTP (returning a
 * CancellableFuture and reporting to the caller's HttpCallback) or over the socket through send.
 * The unread list and its update time are read from UserRegistry under myUserId, and
 * sendClearUnreadLoveLetterListRequest clears that same entry.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundCreateLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter.SocketOutboundClearUnreadLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter.HttpCheckFreeLoveLetterPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter.HttpCreateLoveLetterPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter.HttpGetLoveLetterListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter.HttpGetLoveLetterPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.loveletter.SocketOutboundClearUnreadLoveLetterListPacket

object LoveLetterAgent : AbstractAgent() {
    /**
     * Returns what UserRegistry holds for myUserId; a null result is passed to the caller as is,
     * not replaced with an empty list.
     */
    fun getUnreadLoveLetterList(): List<Long>? =
        UserRegistry.getUnreadLoveLetterList(myUserId)

    /**
     * Reads the same myUserId entry as getUnreadLoveLetterList; null passes through unchanged.
     */
    fun getUnreadLoveLetterListUpdateTime(): Long? =
        UserRegistry.getUnreadLoveLetterListUpdateTime(myUserId)

    /**
     * 删除情书
     */
    fun removeLetter(
        uuid: String,
        cursor: Long,
        roomId: Long
    ) {
        // Deletion goes through the general chat message removal, so a letter is identified like
        // any chat message, by uuid, cursor and roomId, with only the type fixed to LOVE_LETTER.
        ChatAgent.removeMessage(
            uuid, cursor,
            roomId, MessageContent.Type.LOVE_LETTER
        )
    }

    /**
     * 检查是否可以创建免费情书
     */
    fun sendCheckFreeLoveLetterRequest(callback: HttpCallback?): CancellableFuture {
        // The callback goes to the packet unchanged and may be null; the returned future is the
        // packet's own send result.
        return HttpCheckFreeLoveLetterPacket(callback).send()
    }

    /**
     * 通知服务器清空未读情书列表
     */
    fun sendClearUnreadLoveLetterListRequest() {
        // The socket payload carries only the current user's id.
        val outboundData = SocketOutboundClearUnreadLoveLetterListPacketData(myUserId)
        send(SocketOutboundClearUnreadLoveLetterListPacket(outboundData))
        // The local unread list is cleared once send returns, and no server reply is awaited here,
        // so getUnreadLoveLetterList sees the cleared state as soon as this method ends.
        UserRegistry.clearUnreadLoveLetterList(myUserId)
    }

    /**
     * 创建情书
     */
    fun sendCreateLoveLetterRequest(
        backgroundMusicId: Int,
        backgroundColor: String,
        textColor: String,
        pageList: List<String>,
        callback: HttpCallback?
    ): CancellableFuture {
        // The four values go into the payload as given; pageList keeps its order and is not
        // checked here for emptiness.
        val outboundData = HttpOutboundCreateLoveLetterPacketData(
            backgroundMusicId, backgroundColor, textColor, pageList
        )
        return HttpCreateLoveLetterPacket(
            callback,
            outboundData
        ).send()
    }

    /**
     * 获取情书列表
     */
    fun sendGetLoveLetterListRequest(
        cursor: Long?,
        callback: HttpCallback?
    ): CancellableFuture {
        // A null cursor is put into the payload as null; this method supplies no default position.
        val outboundData = HttpOutboundGetLoveLetterListPacketData(cursor)
        return HttpGetLoveLetterListPacket(
            callback,
            outboundData
        ).send()
    }

    /**
     * 根据ID获取一封情书
     */
    fun sendGetLoveLetterRequest(
        letterId: Long,
        callback: HttpCallback?
    ): CancellableFuture {
        val outboundData = HttpOutboundGetLoveLetterPacketData(letterId)
        return HttpGetLoveLetterPacket(
            callback,
            outboundData
        ).send()
    }

    /**
     * 设置情书已读
     */
    fun setLetterRead(
        roomId: Long,
        uuid: String?,
        cursor: Long
    ) {
        // The local message is marked read before the read request is sent, and both steps receive
        // the same uuid, which may be null.
        ChatAgent.setLoveLetterMessageRead(uuid)
        // roomId fills two argument positions, and the literal 1 and LOVE_LETTER are fixed, so
        // callers choose only the room, uuid and cursor.
        ChatAgent.sendSetMessageReadRequest(
            roomId, uuid, cursor, roomId,
            1, MessageContent.Type.LOVE_LETTER
        )
    }
}
