/*
 * Sends a packet that asks the server to ignore unread private chat messages. It then records the
 * packet in ChatSendingPacketAgent, using the send count the caller passes for this attempt.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundIgnoreUnreadMessagesPacket

/**
 * 通知服务器忽略单聊未读消息。
 */
class SocketIgnoreUnreadPrivateChatMessagesPacketSender: AbstractSocketPacketSender() {
    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundIgnoreUnreadMessagesPacket, sendTimes: Int) {
        send(packet)
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundIgnoreUnreadMessagesPacket, sendTimes: Int) {
        if (isFirstTime(sendTimes)) { // 加入发送队列。
            ChatSendingPacketAgent.storeSendingPacket(packet, 1)
        } else {
            // The limit is checked with a strict less-than. A resend whose count equals
            // MAX_SEND_TIMES is removed from the agent's queue here, after it has already been
            // written to the connection.
            if (isMaxSendTimesNotReached(sendTimes)) { // 更新发送次数
                ChatSendingPacketAgent.increasePacketSendTimes(packet)
            } else { // 移除发送队列
                ChatSendingPacketAgent.drop(packet)
            }
        }
    }
}
