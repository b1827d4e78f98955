/*
 * Runs the chat data sync for the current user and tracks its progress.
 * sendGetChatPanelDataRequest sends an initial-messages request when the panel data is not yet
 * initialized, and a changed-data request otherwise. Inbound results enter through handle: code 0
 * is processed, and code 1 triggers a full request. While a response says more data is needed,
 * another full request follows. A reply whose uuid matches the latest request, arriving while the
 * status is sent-not-finished, completes the sync. requestStatus and lastRequestUuid are the state
 * shared by these steps.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundGetChangedDataPacketDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.model.type.OfflineMessageRequestStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundGetChangedDataPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundGetInitialChatPanelMessagesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundOptimizedGetChangedDataPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.SocketInboundHmPacketProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.util.MaxCursorFinder

object ChangedDataAgent: AbstractAgent() {

    /**
     * Moves from NOT_REQUESTED to REQUEST_SENT_NOT_FINISHED when the first request is sent, and to
     * FINISHED in setRequestProcessFinished. Nothing in this object sets it back to NOT_REQUESTED.
     */
    var requestStatus: OfflineMessageRequestStatus = OfflineMessageRequestStatus.NOT_REQUESTED
    /**
     * Holds the uuid of the most recently sent request and is cleared again on completion.
     */
    private var lastRequestUuid = ""

    fun handle(data: SocketInboundHmPacketData) {
        // Result codes other than 0 and 1 are ignored.
        when (data.resultCode) {
            0 -> onGetChangedDataSucceeded(data)
            1 -> sendFullGetChangedDataRequest()
        }
    }

    val isRequestFinished: Boolean
        get() = OfflineMessageRequestStatus.FINISHED == requestStatus

    val isRequestSentButNotFinished: Boolean
        get() = OfflineMessageRequestStatus.REQUEST_SENT_NOT_FINISHED == requestStatus

    /**
     * Entry point for a sync: the chosen request depends on whether UserRegistry reports the chat
     * panel data as initialized.
     */
    fun sendGetChatPanelDataRequest() {
        UserRegistry.storeLastMessageHistoryRequestAllFinished(myUserId, false)

        if (UserRegistry.isChatPanelDataInitialized(myUserId)) {
            if (UserRegistry.isLastMessageHistoryRequestAllFinished(myUserId)) {
                sendOptimizedGetChangedDataRequest()
            } else {
                sendFullGetChangedDataRequest()
            }
        } else {
            sendGetInitialChatPanelMessagesRequest()
        }
    }

    private fun onGetChangedDataSucceeded(data: SocketInboundHmPacketData) {
        // The packet is processed before any follow-up is chosen, so its data is applied even when
        // more requests are sent.
        SocketInboundHmPacketProcessor().process(data)
        val chatData: HmChatData? = data.chatData
        // A result-0 packet must carry chatData; the !! throws NullPointerException otherwise.
        chatData!!.apply {
            // Only responses covering all conversations can trigger follow-up requests or
            // completion.
            if (this.isRequestForAllConvos) {
                if (data.needToRequestRestData()) {
                    UserRegistry.storeLastMessageHistoryRequestAllFinished(myUserId, false)
                    sendFullGetChangedDataRequest()
                } else if (Strings.equals(data.uuid, lastRequestUuid) && isRequestSentButNotFinished) {
                    UserRegistry.storeLastMessageHistoryRequestAllFinished(myUserId, true)
                    setRequestProcessFinished()
                    // The status request is skipped when there is no bound user id.
                    MeAgent.getBoundUserId()?.let { UserAgent.sendGetUserStatusRequest(it) }
                    UserRegistry.storeHmProgressFinishedAfterReconnected(myUserId, true)
                    // Failed packets are resent only after the sync is marked finished.
                    SocketPackageResendAgent.resendFailedPackets()
                }
            }
        }
    }

    private fun sendFullGetChangedDataRequest() {
        // Each of the three senders does nothing when chat room and user data are not initialized,
        // leaving the status and uuid untouched.
        if (UserRegistry.isMyChatRoomAndUserDataInitialized(myUserId)) {
            val data = SocketOutboundGetChangedDataPacketDataAssembler.assembleGetChangedDataPacketData()
            if (OfflineMessageRequestStatus.NOT_REQUESTED == requestStatus)
                requestStatus = OfflineMessageRequestStatus.REQUEST_SENT_NOT_FINISHED
            // Overwritten on every send, so only the newest request's reply can complete the sync.
            lastRequestUuid = data.uuid
            send(SocketOutboundGetChangedDataPacket(data))
        }
    }

    private fun sendGetInitialChatPanelMessagesRequest() {
        if (UserRegistry.isMyChatRoomAndUserDataInitialized(myUserId)) {
            val data = SocketOutboundGetChangedDataPacketDataAssembler.assembleGetInitialChatPanelMessagesPacketData()
            if (OfflineMessageRequestStatus.NOT_REQUESTED == requestStatus)
                requestStatus = OfflineMessageRequestStatus.REQUEST_SENT_NOT_FINISHED
            lastRequestUuid = data.uuid
            // Set regardless of the previous value, so an initial-messages request moves even a
            // FINISHED status back to sent-not-finished.
            requestStatus = OfflineMessageRequestStatus.REQUEST_SENT_NOT_FINISHED
            send(SocketOutboundGetInitialChatPanelMessagesPacket(data))
        }
    }

    private fun sendOptimizedGetChangedDataRequest() {
        if (UserRegistry.isMyChatRoomAndUserDataInitialized(myUserId)) {
            val data = SocketOutboundGetChangedDataPacketDataAssembler.assembleGetChangedDataPacketData()
            if (OfflineMessageRequestStatus.NOT_REQUESTED == requestStatus)
                requestStatus = OfflineMessageRequestStatus.REQUEST_SENT_NOT_FINISHED
            lastRequestUuid = data.uuid
            // The cursor is derived from the assembled packet data and sent alongside it.
            val maxCursor = MaxCursorFinder().getMaxCursor(data)
            send(SocketOutboundOptimizedGetChangedDataPacket(data, maxCursor))
        }
    }

    private fun setRequestProcessFinished() {
        // Clearing the uuid stops any later reply from matching and completing the sync a second
        // time.
        requestStatus = OfflineMessageRequestStatus.FINISHED
        lastRequestUuid = ""
    }

}
