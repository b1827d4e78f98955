/*
 * Runs the self-destruct ("burn after read") mode of a private chat with one user. State lives in
 * the shared PrivateChatContext, so other presenters on the same context see the same flag and
 * timer. initBurnReadModel loads the settings from PrivateChatFacade, and the open and close
 * requests change them through an HTTP callback that applies the result only after success.
 * viewDidLoad registers a chat event listener that keeps the burn timer in step with removals.
 * viewDidUnload unregisters it and drops self-destruct messages past a cursor.
 */
package com.lanvevo.presenter.user

import com.lanvevo.presenter.peertopeer.PeerChatBurnReadPresenter
import com.lanvevo.view.def.peer.PeerChatBurnReadPresentViewDef
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRemoveMessageByMyselfRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData

class PrivateChatBurnReadPresenter(
    view: PeerChatBurnReadPresentViewDef,
    privateChatContext: PrivateChatPresenters.PrivateChatContext
) : PeerChatBurnReadPresenter(view, privateChatContext.messageBox, privateChatContext.userId) {
    private val context: PrivateChatPresenters.PrivateChatContext
    private val userId: Long
    /**
     * Read once when the presenter is built, so it holds the read position from before this screen
     * was shown.
     */
    private val readCursor: Long
    /**
     * Null until viewDidLoad, so viewDidUnload can only unregister a listener that was registered.
     */
    private var privateBurnChatEventListener: PrivateBurnChatEventListenerImpl? = null

    override fun getRoomType(): RoomType = RoomType.PRIVATE_CHAT

    override fun isSelfDestructEnable(): Boolean = context.isSelfDestructEnable

    init {
        this.userId = privateChatContext.userId
        this.context = privateChatContext
        this.readCursor = PrivateChatFacade.getReadCursor(userId)
    }

    /**
     * A stored destruct time is used only while the mode is on. With the mode off and a stored
     * time of 30, the context gets 0.
     */
    override fun initBurnReadModel() {
        val selfDestructModeEnabled = PrivateChatFacade.isMessageSelfDestructModeEnabled(userId)
        val selfDestructTime = PrivateChatFacade.getMessageSelfDestructTime(userId)
        val messageSelfDestructSystemMessageDestructTime = PrivateChatFacade.getMessageSelfDestructSystemMessageDestructTime(userId)
        setIsSelfDestructEnable(selfDestructModeEnabled)
        if (selfDestructModeEnabled) {
            setMessageSelfDestructTime(selfDestructTime)
        } else {

            setMessageSelfDestructTime(0)
        }
        // The system-message destruct time is applied whether the mode is on or off.
        timerTask.setSystemMessageDestructTime(messageSelfDestructSystemMessageDestructTime)

        view.updateSelfBurnedReadModel(selfDestructModeEnabled)
    }

    /**
     * Reloads the model when offline data reports a change to this room. Each matching entry
     * triggers a reload, so a room listed twice reloads twice.
     */
    override fun processOfflineMessagesResponseData(data: SocketInboundHmPacketData) {
        val versatileSocketInboundHmPacketData = data.changedChatRoomData
        if (versatileSocketInboundHmPacketData != null) {
            val chatRoomDataList = versatileSocketInboundHmPacketData.privateChatRoomDataList
            if (chatRoomDataList != null) {
                for (privateChatRoomData in chatRoomDataList) {
                    if (privateChatRoomData.roomId == roomId) {
                        initBurnReadModel()
                    }
                }
            }
        }
    }

    override fun sendCloseSelfDestructModeRequest() {
        // When the mode is already off, no request is sent; the view is only refreshed to match.
        if (!isSelfDestructEnable) {
            view.updateSelfBurnedReadModel(isSelfDestructEnable)
            return
        }
        // The callback keeps the target state, because the response alone does not say which
        // change was asked for.
        val data = HttpOutboundSetChatRoomSelfDestructModePacketData(userId, false)
        PrivateChatFacade.sendSetSelfDestructModeRequest(SetDestructModeRequestHttpCallback(false), data)
    }

    override fun sendOpeSelfDestructModeRequest() {
        if (isSelfDestructEnable) {
            view.updateSelfBurnedReadModel(isSelfDestructEnable)
            return
        }
        val data = HttpOutboundSetChatRoomSelfDestructModePacketData(userId, true)
        PrivateChatFacade.sendSetSelfDestructModeRequest(SetDestructModeRequestHttpCallback(true), data)
    }

    /**
     * This writes to the shared context rather than a field, so isSelfDestructEnable reads the new
     * value at once.
     */
    override fun setIsSelfDestructEnable(isSelfDestructModel: Boolean) {
        context.setIsSelfDestructEnable(isSelfDestructModel)
    }

    override fun setMessageSelfDestructTime(messageSelfDestructTime: Int) {
        context.messageSelfDestructTime = messageSelfDestructTime
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        val listener = PrivateBurnChatEventListenerImpl()
        this.privateBurnChatEventListener = listener
        ChatEventManager.register(listener)
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        val listener = privateBurnChatEventListener
        if (listener != null) {
            ChatEventManager.unregister(listener)
        }
        // Drops only from the lower of the two cursors. With readCursor 120 and head 100, messages
        // after 100 are dropped; with head -1, those after 120 are dropped.
        val head = context.messageBox.headMessageCursor
        // -1 means the box has no head message yet
        val headCursor = if (head == -1L) readCursor else Math.min(readCursor, head)
        PrivateChatFacade.dropAllSelfDestructMessagesAfterCursor(userId, headCursor)
    }

    // ################################################# Event #################################################
    private fun handle(event: ReceiveRemoveMessageByMyselfRequestEvent) {
        // For a private chat the room id is compared with the peer's user id.
        if (event.roomId == userId) {
            timerTask.removeBurnMessageByUUID(event.messageUuid)
        }
    }

    private fun handle(event: ClearMessagesEvent) {
        if (event.roomId == userId) {
            timerTask.clear()
        }
    }

    private fun handle(event: ReceiveRevokeMessageRequestEvent) {
        // Failed revokes are ignored, so the message's burn timer keeps running.
        if (event.roomId == userId && event.isOperationSuccessful) {
            timerTask.removeBurnMessageByUUID(event.messageUuid)
        }
    }

    private fun processSetSelfDestructResponse(responseData: HttpInboundPacketData, enabled: Boolean) {
        // Responses that arrive after the view is destroyed change nothing. On success, the local
        // flag changes only after the server confirms it.
        if (isViewNotDestroyed) {
            if (responseData.isOperationSuccessful) {
                setIsSelfDestructEnable(enabled)
                view.updateSelfBurnedReadModel(enabled)
            } else {
                view.showSetSelfDestructResponseTip(responseData)
            }
        }
    }

    /**
     * Forwards the three event types to the presenter's handlers.
     */
    private inner class PrivateBurnChatEventListenerImpl : EmptyPrivateChatEventListener() {

        override fun on(event: ReceiveRemoveMessageByMyselfRequestEvent) {
            this@PrivateChatBurnReadPresenter.handle(event)
        }

        override fun on(event: ClearMessagesEvent) {
            this@PrivateChatBurnReadPresenter.handle(event)
        }

        override fun on(event: ReceiveRevokeMessageRequestEvent) {
            this@PrivateChatBurnReadPresenter.handle(event)
        }
    }

    /**
     * Created once per request, with the state that request asked for.
     */
    inner class SetDestructModeRequestHttpCallback(private val enable: Boolean) : HttpCallback {
        override fun execute(packetData: HttpInboundPacketData) {
            this@PrivateChatBurnReadPresenter.processSetSelfDestructResponse(packetData, this.enable)
        }
    }
}
