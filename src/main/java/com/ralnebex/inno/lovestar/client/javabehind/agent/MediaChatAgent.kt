/*
 * Gives media and video chat code one entry point for outgoing socket messages. Each send overload
 * takes one payload type, wraps it in the matching outbound packet and hands that packet to the
 * packet-taking send. The compiler picks the overload from the argument's declared type, so adding
 * a message kind means adding a payload class, a packet class and a matching overload here.
 * sendGetStickerListRequest is the only HTTP call and returns a CancellableFuture. The object
 * holds no state, and the order in which the messages are sent is left to callers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatGetChannelKeyPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatInitPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatResumePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatFaceFeaturePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchSucceededPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.media.HttpGetVideoChatStickerListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatGetChannelKeyPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatInitPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundMediaChatResumePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundVideoChatFaceFeaturePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundVideoChatStickerConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundVideoChatStickerPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundVideoChatTouchPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media.SocketOutboundVideoChatTouchSucceededPacket

/**
 * Every public send here takes payload data, never a packet, so the unqualified send(packet) calls
 * inside resolve to the packet-taking send and not to any of these overloads; none of them calls
 * itself.
 */
object MediaChatAgent : AbstractAgent() {
    fun send(data: SocketOutboundVideoChatStickerPacketData) {
        // The sticker and sticker-confirm payloads are distinct types with distinct packets, so
        // each needs its own overload even though the bodies match.
        send(SocketOutboundVideoChatStickerPacket(data))
    }

    fun send(data: SocketOutboundVideoChatStickerConfirmPacketData) {
        send(SocketOutboundVideoChatStickerConfirmPacket(data))
    }

    /**
     * The accept, end, init, reject, request, resume and channel-key payloads follow the same
     * pattern: one new packet per call, built around the data as passed, with no validation at
     * this level.
     */
    fun send(data: SocketOutboundMediaChatAcceptPacketData) {
        send(SocketOutboundMediaChatAcceptPacket(data))
    }

    fun send(data: SocketOutboundMediaChatEndPacketData) {
        send(SocketOutboundMediaChatEndPacket(data))
    }

    /**
     * The touch-succeeded payload is separate from the plain touch payload further down, and each
     * maps to its own packet class.
     */
    fun send(data: SocketOutboundVideoChatTouchSucceededPacketData) {
        send(SocketOutboundVideoChatTouchSucceededPacket(data))
    }

    /**
     * The face-feature payload is wrapped and sent the same way; nothing is computed from it here.
     */
    fun send(data: SocketOutboundVideoChatFaceFeaturePacketData) {
        send(SocketOutboundVideoChatFaceFeaturePacket(data))
    }

    fun send(data: SocketOutboundMediaChatGetChannelKeyPacketData) {
        send(SocketOutboundMediaChatGetChannelKeyPacket(data))
    }

    fun send(data: SocketOutboundMediaChatInitPacketData) {
        send(SocketOutboundMediaChatInitPacket(data))
    }

    /**
     * The space before the parameter list is only formatting; this is an ordinary overload like
     * the others.
     */
    fun send (data: SocketOutboundMediaChatRejectPacketData) {
        send(SocketOutboundMediaChatRejectPacket(data))
    }

    fun send(data: SocketOutboundMediaChatRequestPacketData) {
        send(SocketOutboundMediaChatRequestPacket(data))
    }

    fun send(data: SocketOutboundMediaChatResumePacketData) {
        send(SocketOutboundMediaChatResumePacket(data))
    }

    /**
     * This overload takes the plain touch payload, which is a different type from the
     * touch-succeeded payload handled above.
     */
    fun send(data: SocketOutboundVideoChatTouchPacketData) {
        send(SocketOutboundVideoChatTouchPacket(data))
    }

    /**
     * 视频聊天获取贴纸列表
     */
    fun sendGetStickerListRequest(callback: HttpCallback?): CancellableFuture {
        // Unlike the overloads above, this request goes over HTTP and returns the packet's
        // CancellableFuture; the callback is passed through and may be null.
        return HttpGetVideoChatStickerListPacket(callback).send()
    }
}
