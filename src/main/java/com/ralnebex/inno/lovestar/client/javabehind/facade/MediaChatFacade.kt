/*
 * Routes media and video chat actions to MediaChatAgent. Each socket action has its own method
 * typed to one packet class, and all of them funnel into the same MediaChatAgent.send(data), so
 * the packet object alone carries what is sent. These socket calls return nothing, so callers get
 * no handle to cancel or await them. Only the sticker list goes through a separate agent method,
 * which takes an HttpCallback and returns a CancellableFuture.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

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
import com.ralnebex.inno.lovestar.client.javabehind.agent.MediaChatAgent

object MediaChatFacade {
    /**
     * The parameter type limits callers to an accept packet, even though send itself is shared by
     * every action here.
     */
    fun sendAcceptRequest(data: SocketOutboundMediaChatAcceptPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendEndRequest(data: SocketOutboundMediaChatEndPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendFaceFeatureRequest(data: SocketOutboundVideoChatFaceFeaturePacketData) {
        MediaChatAgent.send(data)
    }

    fun sendGetChannelKeyRequest(data: SocketOutboundMediaChatGetChannelKeyPacketData) {
        MediaChatAgent.send(data)
    }

    /**
     * This is the only method here that takes a callback and returns a future, and it returns the
     * agent's future unchanged.
     */
    fun sendGetStickerListRequest(callback: HttpCallback?): CancellableFuture {
        return MediaChatAgent.sendGetStickerListRequest(callback)
    }

    /**
     * Forwards the init packet through the same shared send path.
     */
    fun sendInitRequest(data: SocketOutboundMediaChatInitPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendRejectRequest(data: SocketOutboundMediaChatRejectPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendResumeRequest(data: SocketOutboundMediaChatResumePacketData) {
        MediaChatAgent.send(data)
    }

    /**
     * Named start but typed to the media chat request packet; no other method here sends that
     * packet.
     */
    fun sendStartRequest(data: SocketOutboundMediaChatRequestPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendStickerConfirmRequest(data: SocketOutboundVideoChatStickerConfirmPacketData) {
        MediaChatAgent.send(data)
    }

    /**
     * Sends the sticker packet itself, while sendStickerConfirmRequest sends its separate confirm
     * packet.
     */
    fun sendStickerRequest(data: SocketOutboundVideoChatStickerPacketData) {
        MediaChatAgent.send(data)
    }

    fun sendTouchRequest(data: SocketOutboundVideoChatTouchPacketData) {
        MediaChatAgent.send(data)
    }

    /**
     * The touch-succeeded packet has its own method, separate from sendTouchRequest, though both
     * reach the same send.
     */
    fun sendTouchSucceededRequest(data: SocketOutboundVideoChatTouchSucceededPacketData) {
        MediaChatAgent.send(data)
    }
}
