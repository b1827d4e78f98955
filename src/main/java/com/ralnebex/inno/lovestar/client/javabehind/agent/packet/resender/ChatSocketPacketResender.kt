/*
 * Drains every queue of chat packets that ChatSendingPacketAgent still holds by starting one
 * resend task per packet kind. resendFailedPackets fetches the pending entries for clear-messages,
 * set-message-read, set-conversation-read, remove-message and ignore-unread packets, in that
 * order. It copies each list and hands it to its own task, and every task gets the same interval.
 * Each task's run sends one entry at once on the calling thread, then reschedules itself on the UI
 * thread until its copy is empty, so the five queues drain side by side, one entry per task per
 * step.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task.ResendClearPrivateChatMessagesPacketTask
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task.ResendIgnoreUnreadPrivateChatMessagesPacketTask
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task.ResendRemovePrivateChatMessagePacketTask
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task.ResendSetPrivateChatConvoReadPacketTask
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task.ResendSetPrivateChatMessageReadPacketTask

object ChatSocketPacketResender {

    /**
     * Delay passed to each task and on to UIThread.delayExecute between two sends from the same
     * queue.
     */
    const val SOCKET_PACKET_RESEND_INTERVAL = 50
    const val MAX_SEND_TIMES = 3

    /**
     * Starts the five tasks one after another; each task's first send happens inside this call and
     * later sends are scheduled. An empty queue sends nothing and schedules nothing.
     */
    fun resendFailedPackets() {
        resendFailedClearMessagesPackets()
        resendFailedSetMessageReadPackets()
        resendFailedSetConversationReadPackets()
        resendFailedRemoveMessagePackets()
        resendFailedIgnoreUnreadMessagesPackets()
    }

    private fun resendFailedIgnoreUnreadMessagesPackets() {
        val dataList = ChatSendingPacketAgent.getAllIgnoreUnreadMessagesPacket()
        // toMutableList gives the task its own list to remove from, so draining it leaves the list
        // returned by ChatSendingPacketAgent unchanged.
        ResendIgnoreUnreadPrivateChatMessagesPacketTask(
            SOCKET_PACKET_RESEND_INTERVAL, dataList.toMutableList()
        ).run()
    }

    private fun resendFailedRemoveMessagePackets() {
        // let passes the fetched list to the factory below, and run starts the task right away.
        ChatSendingPacketAgent.getAllRemoveMessagePacket().let(::createResendRemoveMessagePacketTask).run()
    }

    private fun createResendRemoveMessagePacketTask(dataList: List<SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>>) =
        ResendRemovePrivateChatMessagePacketTask(
            SOCKET_PACKET_RESEND_INTERVAL, dataList.toMutableList()
        )

    private fun resendFailedSetConversationReadPackets() {
        ChatSendingPacketAgent.getAllSetConvoReadPacket().let(::createResendSetConvoReadPacketTask).run()
    }

    private fun createResendSetConvoReadPacketTask(dataList: List<SocketOutboundResendSocketPacketData<SocketOutboundSetConvoReadPacketData>>) =
        ResendSetPrivateChatConvoReadPacketTask(
            SOCKET_PACKET_RESEND_INTERVAL, dataList.toMutableList()
        )

    private fun resendFailedSetMessageReadPackets() {
        ChatSendingPacketAgent.getAllSetMessageReadPacket().let(::createResendSetMessageReadPacketTask).run()
    }

    private fun createResendSetMessageReadPacketTask(dataList: List<SocketOutboundResendSocketPacketData<SocketOutboundSetMessageReadPacketData>>) =
        ResendSetPrivateChatMessageReadPacketTask(
            SOCKET_PACKET_RESEND_INTERVAL, dataList.toMutableList()
        )

    private fun resendFailedClearMessagesPackets() {
        ChatSendingPacketAgent.getAllSendingClearMessagesPacket().let(::createResendClearMessagesPacketTask).run()
    }

    private fun createResendClearMessagesPacketTask(dataList: List<SocketOutboundResendSocketPacketData<SocketOutboundClearMessagesPacketData>>) =
        ResendClearPrivateChatMessagesPacketTask(
            SOCKET_PACKET_RESEND_INTERVAL, dataList.toMutableList()
        )
}
