/*
 * Declares the callbacks for media and video chat socket packets: init, request, accept, start,
 * reject, resume, end and channel key, plus touch, touch succeeded, sticker, sticker confirm and
 * face feature. All thirteen share the name onPacketReceived alongside whatever
 * SocketEventListener declares, so the parameter type alone picks the method. The interface states
 * no order among these packets; any sequencing is up to callers and implementers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatInitPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData

/**
 * Kotlin resolves overloads at compile time, so code holding a packet as a shared supertype
 * reaches none of these without a cast or type check; adding a packet type means adding an
 * overload here that every implementer must then supply.
 */
interface VideoChatEventListener : SocketEventListener {
    /**
     * Touch and sticker each come as two types, a plain one and a Succeeded or Confirm one, and
     * each gets its own overload.
     */
    fun onPacketReceived(data: SocketInboundVideoChatTouchSucceededPacketData)
    fun onPacketReceived(data: SocketInboundVideoChatStickerConfirmPacketData)
    fun onPacketReceived(data: SocketInboundVideoChatStickerPacketData)
    fun onPacketReceived(data: SocketInboundVideoChatFaceFeaturePacketData)
    fun onPacketReceived(data: SocketInboundMediaChatGetChannelKeyPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatRequestPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatAcceptPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatStartPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatRejectPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatResumePacketData)
    fun onPacketReceived(data: SocketInboundVideoChatTouchPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatEndPacketData)
    fun onPacketReceived(data: SocketInboundMediaChatInitPacketData)
}
