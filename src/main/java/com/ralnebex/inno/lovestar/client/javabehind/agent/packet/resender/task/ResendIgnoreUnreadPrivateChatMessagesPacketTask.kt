/*
 * Resends queued ignore-unread packets, sending the front entry each step and rescheduling while
 * entries remain.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketIgnoreUnreadPrivateChatMessagesPacketSender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundIgnoreUnreadMessagesPacket

class ResendIgnoreUnreadPrivateChatMessagesPacketTask(
    interval: Int,
    private val dataList: MutableList<SocketOutboundResendSocketPacketData<SocketOutboundIgnoreUnreadMessagesPacketData>>
) : AbstractLoopDelayTask(interval) {

    override fun needContinue() =
        dataList.isNotEmpty()

    public override fun runOnce() {
        if (dataList.isNotEmpty()) {
            // removeAt(0) takes entries in list order and shrinks the list, and that shrinking is
            // what ends the loop.
            dataList.removeAt(0).let { dt ->
                SocketOutboundIgnoreUnreadMessagesPacket(dt.data).run {
                    // A new sender is built for each packet, and the count sent is the stored
                    // sendTimes plus one, so 0 becomes 1.
                    SocketIgnoreUnreadPrivateChatMessagesPacketSender().send(this, dt.sendTimes + 1)
                }
            }
        }
    }
}
