/*
 * Inbound confirmation for a video chat sticker. It repeats the sender, receiver, result code and
 * sticker id of the sticker payload and adds a download result, whose type is nested in
 * SocketVideoChatStickerConfirmProtocol.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media.SocketVideoChatStickerConfirmProtocol

class SocketInboundVideoChatStickerConfirmPacketData(
    sessionId: String,
    // 贴纸发起者
    val senderUid: Long,
    // 贴纸接收者
    val receiverUid: Long,
    val resultCode: Int,
    val stickerId: Int,
    val downloadResult: SocketVideoChatStickerConfirmProtocol.DownloadResult
) : AbstractSocketInboundDataWithSessionId(sessionId)
