/*
 * Resends queued set-conversation-read packets one per step, from the front of the list, until
 * none remain.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketSetPrivateChatConvoReadPacketSender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.convo.SocketOutboundSetConvoReadPacket

class ResendSetPrivateChatConvoReadPacketTask(
    interval: Int,
    private val dataList: MutableList<SocketOutboundResendSocketPacketData<SocketOutboundSetConvoReadPacketData>>
) : AbstractLoopDelayTask(interval) {

    override fun needContinue() =
        dataList.isNotEmpty()

    override fun runOnce() {
        if (dataList.isNotEmpty()) {
            dataList.removeAt(0).let {
                // it is the removed entry and socketPacket is the packet built from its data; the
                // attempt count sent is sendTimes plus one.
                SocketOutboundSetConvoReadPacket(it.data).let { socketPacket ->
                    getSender().send(socketPacket, it.sendTimes + 1)
                }
            }
        }
    }

    /**
     * Builds a new sender on each call, one per packet sent.
     */
    private fun getSender() = SocketSetPrivateChatConvoReadPacketSender()
}
