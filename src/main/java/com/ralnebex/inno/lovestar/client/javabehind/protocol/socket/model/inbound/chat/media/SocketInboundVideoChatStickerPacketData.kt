/*
 * Inbound video chat sticker payload with sender, receiver, result code and sticker id, with the
 * session id passed to the shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId

class SocketInboundVideoChatStickerPacketData(
    sessionId: String,
    // 贴纸发起者
    val senderUid: Long,
    // 贴纸接收者
    val receiverUid: Long,
    val resultCode: Int,
    val stickerId: Int
) : AbstractSocketInboundDataWithSessionId(sessionId)
