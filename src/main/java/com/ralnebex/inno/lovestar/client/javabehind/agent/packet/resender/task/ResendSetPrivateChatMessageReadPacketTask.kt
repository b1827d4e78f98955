/*
 * Set-message-read resend task that supplies the private chat sender to the shared step in
 * ResendSetMessageReadPacketTask; the parent holds and drains the list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketSetPrivateChatMessageReadPacketSender

class ResendSetPrivateChatMessageReadPacketTask(
    interval: Int,
    dataList: MutableList<SocketOutboundResendSocketPacketData<SocketOutboundSetMessageReadPacketData>>
) : ResendSetMessageReadPacketTask(interval, dataList) {
    /**
     * Returns a new sender on each call.
     */
    override fun getSender() = SocketSetPrivateChatMessageReadPacketSender()
}
