/*
 * Turns vibration chat messages, namely get-online and wake-up requests, into outbound socket
 * packets, and sends replies to such requests. send(LbMessage) is the entry point: it checks the
 * content type, casts to the concrete content by vibrationMessageType, then stores the message
 * through ChatAgent before sending. Each request packet is built from myUserId, the content text,
 * the message uuid and dialogistUid. Any other message returns false and is neither stored nor
 * sent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateGetOnlinePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateWakeUpPacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate.SocketOutboundGetOnlineRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate.SocketOutboundWakeUpRequestPacket

object VibrationAgent : AbstractAgent() {
    fun isSendingPrivateChatVibrateRequestAvailable(roomId: Long): Boolean {
        // Availability is decided entirely by ChatAgent for the given room id.
        return ChatAgent.isSendingVibrationMessageAvailable(roomId)
    }

    fun send(data: SocketOutboundReplyGetOnlineRequestPacketData?) {
        // data!! throws NullPointerException on null; the same holds for the wake-up reply
        // overload below.
        send(SocketOutboundReplyGetOnlineRequestPacket(data!!))
    }

    fun send(data: SocketOutboundReplyWakeUpRequestPacketData?) {
        send(SocketOutboundReplyWakeUpRequestPacket(data!!))
    }

    /**
     * Returns true only for the two handled vibration subtypes, after the message has been stored
     * and sent.
     */
    fun send(message: LbMessage): Boolean {
        if (MessageContent.Type.VIBRATION == message.content.contentType) {
            // The cast relies on VIBRATION content always being a VibrationMessageContent; any
            // other class throws ClassCastException.
            val vibrationMessageContent = message.content as VibrationMessageContent
            when (vibrationMessageContent.vibrationMessageType) {
                VibrationMessageContent.Type.GET_ONLINE_REQUEST -> {
                    sendGetOnlineRequest(message, vibrationMessageContent as GetOnlineRequestMessageContent)
                    return true
                }
                VibrationMessageContent.Type.WAKE_UP_REQUEST -> {
                    sendWakeUpRequest(message, vibrationMessageContent as WakeUpRequestMessageContent)
                    return true
                }
                else -> {
                }
            }
        }
        // This is reached for non-vibration content and for vibration subtypes other than the two
        // above.
        return false
    }

    /**
     * These private overloads differ from the public reply overloads only by parameter type, so
     * the static type of the data picks the packet class.
     */
    private fun send(data: SocketOutboundVibrateGetOnlinePacketData) {
        send(SocketOutboundGetOnlineRequestPacket(data))
    }

    private fun send(data: SocketOutboundVibrateWakeUpPacketData) {
        send(SocketOutboundWakeUpRequestPacket(data))
    }

    private fun sendGetOnlineRequest(message: LbMessage, content: GetOnlineRequestMessageContent) {
        // Storing comes before sending, and the packet reuses message.uuid, so the stored message
        // and the packet share one identifier.
        ChatAgent.store(message)
        send(SocketOutboundVibrateGetOnlinePacketData(myUserId, content.text, message.uuid, message.dialogistUid))
    }

    private fun sendWakeUpRequest(message: LbMessage, content: WakeUpRequestMessageContent) {
        // This follows the same store-then-send order and field order as the get-online request,
        // only with the wake-up packet types.
        ChatAgent.store(message)
        send(SocketOutboundVibrateWakeUpPacketData(myUserId, content.text, message.uuid, message.dialogistUid))
    }
}
