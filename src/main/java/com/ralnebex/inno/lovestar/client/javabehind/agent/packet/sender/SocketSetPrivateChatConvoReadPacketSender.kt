/*
 * Sends a packet that marks a private chat conversation as read. It then updates
 * ChatSendingPacketAgent from the caller's send count: first send stores it, later sends under the
 * limit increment its count, and the send at the limit drops it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.convo.SocketOutboundSetConvoReadPacket

/**
 * 通知服务器设置单聊会话中的消息已读。
 */
class SocketSetPrivateChatConvoReadPacketSender : AbstractSocketPacketSender() {
    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundSetConvoReadPacket, sendTimes: Int) {
        send(packet)
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundSetConvoReadPacket, sendTimes: Int) {
        // Because isFirstTime accepts any count of 1 or less, a caller passing 0 is still treated
        // as a first send.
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
