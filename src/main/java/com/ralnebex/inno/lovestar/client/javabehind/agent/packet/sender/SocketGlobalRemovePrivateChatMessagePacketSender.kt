/*
 * Sends a private chat message revoke packet, then updates its entry in ChatSendingPacketAgent.
 * The caller passes the send count: 1 first, higher on resends. The packet is always written
 * before the queue entry is touched.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRevokePrivateChatMessagePacket

class SocketGlobalRemovePrivateChatMessagePacketSender : AbstractSocketPacketSender() {

    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundRevokePrivateChatMessagePacket, sendTimes: Int) {
        send(packet)
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundRevokePrivateChatMessagePacket, sendTimes: Int) {
        // A count of 1 or less, including 0, counts as a first send and stores the packet with
        // count 1. A count of 2 below MAX_SEND_TIMES increments the stored count. A count equal to
        // MAX_SEND_TIMES drops the packet.
        if (isFirstTime(sendTimes)) { // 加入发送队列。
            ChatSendingPacketAgent.storeSendingPacket(packet, 1)
        } else {
            if (isMaxSendTimesNotReached(sendTimes)) { // 更新发送次数
                ChatSendingPacketAgent.increasePacketSendTimes(packet)
            } else { // 移除发送队列
                ChatSendingPacketAgent.drop(packet)
            }
        }
    }
}
