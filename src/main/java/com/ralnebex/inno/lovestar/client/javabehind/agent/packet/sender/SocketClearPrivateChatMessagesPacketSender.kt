/*
 * Sends a packet that asks the server to clear private chat messages, then records it in
 * ChatSendingPacketAgent. The caller passes the send count: 1 on the first send, then 2, 3 and so
 * on for each resend.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundClearMessagesPacket

/**
 * 通知服务器清除单聊消息。
 */
class SocketClearPrivateChatMessagesPacketSender: AbstractSocketPacketSender() {
    /**
     * @param packet 待发送数据包。
     * @param sendTimes 发送次数。第一次发送该值为 1，重传为 2、3、...。
     */
    fun send(packet: SocketOutboundClearMessagesPacket, sendTimes: Int) {
        send(packet)
        // Runs after the write, so the send whose count reaches MAX_SEND_TIMES still goes out
        // before the packet is dropped from the queue.
        doCacheProcess(packet, sendTimes)
    }

    /**
     * 处理缓存（如发送队列、重传）。
     */
    private fun doCacheProcess(packet: SocketOutboundClearMessagesPacket, sendTimes: Int) {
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
