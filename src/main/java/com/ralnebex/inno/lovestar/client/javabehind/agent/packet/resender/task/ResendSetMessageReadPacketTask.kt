/*
 * Shared step for resending set-message-read packets. Each step wraps the front entry's data in a
 * SocketOutboundSetMessageReadPacket and sends it, while subclasses decide which sender does the
 * sending.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketSetPrivateChatMessageReadPacketSender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundSetMessageReadPacket

abstract class ResendSetMessageReadPacketTask(
    interval: Int,
    private val dataList: MutableList<SocketOutboundResendSocketPacketData<SocketOutboundSetMessageReadPacketData>>
) : AbstractLoopDelayTask(interval) {

    override fun needContinue() =
        dataList.isNotEmpty()

    public override fun runOnce() {
        if (dataList.isNotEmpty()) {
            dataList.removeAt(0).let { dt ->
                getSender().send(SocketOutboundSetMessageReadPacket(dt.data), dt.sendTimes + 1)
            }
        }
    }

    /**
     * Called once per step, so a subclass that builds a new sender here uses one sender per
     * packet.
     */
    abstract fun getSender(): SocketSetPrivateChatMessageReadPacketSender
}
