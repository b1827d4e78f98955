/*
 * Inbound media chat request. Besides the session id held by the base, it names the sender and
 * their device and carries a signature with its expiry time, a timestamp, the channel key, the
 * video chat room and the media type. All fields are fixed when the object is built.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.base.AbstractSocketInboundDataWithSessionId
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType

class SocketInboundMediaChatRequestPacketData(
    sessionId: String,
    val resultCode: Int,
    // 请求发起人uid
    val senderUid: Long,
    // 请求发起人uid签名
    val senderSignature: String,
    // 用于签名过期时间
    val expiryTime: Long,
    // 请求发起人设备id
    val referenceUuid: String,
    val timestamp: Long,
    val channelKey: String,
    val videoChatRoomId: Long,
    val type: ChatMediaType
) : AbstractSocketInboundDataWithSessionId(sessionId)
