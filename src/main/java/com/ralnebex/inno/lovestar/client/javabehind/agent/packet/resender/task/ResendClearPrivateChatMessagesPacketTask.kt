/*
 * Resends queued clear-messages packets one per step, taking each entry from the front of its
 * list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketClearPrivateChatMessagesPacketSender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundClearMessagesPacket

class ResendClearPrivateChatMessagesPacketTask(
    interval: Int,
    private val dataList: MutableList<SocketOutboundResendSocketPacketData<SocketOutboundClearMessagesPacketData>>
) : AbstractLoopDelayTask(interval) {

    /**
     * Checked after each step, so the task stops rescheduling once the last entry has been sent.
     */
    override fun needContinue() =
        dataList.isNotEmpty()

    override fun runOnce() {
        if (dataList.isNotEmpty()) {
            dataList.removeAt(0).let {
                SocketOutboundClearMessagesPacket(it.data).run {
                    // The attempt count passed on is one more than the stored one, so an entry
                    // stored with sendTimes 1 goes out as attempt 2.
                    getSender().send(this, it.sendTimes + 1)
                }
            }
        }
    }

    private fun getSender() = SocketClearPrivateChatMessagesPacketSender()
}
