/*
 * Plain holder of sender and receiver uids, a sticker id and a
 * SocketVideoChatStickerConfirmProtocol download result; it has no packet base class.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media.SocketVideoChatStickerConfirmProtocol

class SocketOutboundVideoChatStickerConfirmPacketData(
        val senderUid: Long,
        val receiverUid: Long,
        val stickerId: Int,
        val downloadResult: SocketVideoChatStickerConfirmProtocol.DownloadResult)
