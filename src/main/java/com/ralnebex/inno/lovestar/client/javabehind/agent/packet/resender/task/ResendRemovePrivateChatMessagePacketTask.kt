/*
 * Resends queued remove-message entries, choosing for each entry between the local sender for a
 * removal by the user and the global sender for a revoke. Each step takes the front entry, checks
 * its removeType and builds the matching outbound packet from the data cast to its concrete type.
 * Rescheduling continues while entries remain, including after an entry of another type is
 * skipped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketGlobalRemovePrivateChatMessagePacketSender
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketLocalRemovePrivateChatMessagePacketSender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRemovePrivateChatMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRevokePrivateChatMessagePacket

class ResendRemovePrivateChatMessagePacketTask(
    interval: Int,
    private val dataList: MutableList<SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>>
) : AbstractLoopDelayTask(interval) {

    override fun needContinue() =
        dataList.isNotEmpty()

    public override fun runOnce() {
        if (dataList.isNotEmpty()) {
            // The entry is removed before its type is checked, so an entry whose type matches
            // neither branch is dropped without being sent.
            val removeData = dataList.removeAt(0)
            when (removeData.data.removeType) {
                RemoveType.REMOVE_BY_MYSELF -> sendLocalRemoveMessageRequest(removeData)
                RemoveType.REVOKE -> sendGlobalRemoveMessageRequest(removeData)
                else -> Unit
            }
        }
    }

    /**
     * Sends a revoke; the data must be a SocketOutboundRevokeMessagePacketData, since the cast
     * throws for any other subclass.
     */
    private fun sendGlobalRemoveMessageRequest(resendData: SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>) {
        val removeData = resendData.data as SocketOutboundRevokeMessagePacketData

        SocketOutboundRevokePrivateChatMessagePacket(removeData).run {
            SocketGlobalRemovePrivateChatMessagePacketSender().send(this, resendData.sendTimes + 1)
        }
    }

    /**
     * Sends a removal by the user; it requires SocketOutboundRemoveMessageByMyselfPacketData data
     * and passes the stored sendTimes plus one to the local sender.
     */
    private fun sendLocalRemoveMessageRequest(resendData: SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>) {
        val removeData = resendData.data as SocketOutboundRemoveMessageByMyselfPacketData

        SocketOutboundRemovePrivateChatMessagePacket(removeData).run {
            SocketLocalRemovePrivateChatMessagePacketSender().send(this, resendData.sendTimes + 1)
        }
    }
}
