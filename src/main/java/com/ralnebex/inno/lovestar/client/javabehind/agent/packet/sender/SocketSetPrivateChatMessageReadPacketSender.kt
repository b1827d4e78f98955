/*
 * Sends a packet that marks a private chat message as read. It then keeps ChatSendingPacketAgent's
 * entry for it in step with the caller's send count (1 first, 2, 3 and so on on resends).
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundSetMessageReadPacket

/**
 * 通知服务器设置单聊消息已读。
 */
class SocketSetPrivateChatMessageReadPacketSender : AbstractSocketPacketSender() {
    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundSetMessageReadPacket, sendTimes: Int) {
        send(packet)
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundSetMessageReadPacket, sendTimes: Int) {
        // A new entry always starts at count 1, whatever the caller passed. Later calls either
        // increment that count or drop the packet once the caller's count reaches MAX_SEND_TIMES.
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
