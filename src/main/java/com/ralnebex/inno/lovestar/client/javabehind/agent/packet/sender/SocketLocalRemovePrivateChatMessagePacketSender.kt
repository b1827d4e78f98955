/*
 * Sends a packet that removes a private chat message. It then stores the packet in
 * ChatSendingPacketAgent, increments its stored count or drops it, depending on the caller's send
 * count.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRemovePrivateChatMessagePacket

class SocketLocalRemovePrivateChatMessagePacketSender : AbstractSocketPacketSender() {
    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundRemovePrivateChatMessagePacket, sendTimes: Int) {
        // The write comes before doCacheProcess, so the packet is on the wire even when this call
        // removes it from the sending queue.
        send(packet)
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundRemovePrivateChatMessagePacket, sendTimes: Int) {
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
