/*
 * Plain holder of sender uid, receiver uid and sticker id, with no base class.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

class SocketOutboundVideoChatStickerPacketData(
        val senderUid: Long,
        val receiverUid: Long,
        val stickerId: Int)
