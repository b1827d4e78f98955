/*
 * Presents a one-to-one chat with the user identified by userId. It keeps that chat's messages and
 * their view models in the shared message box, and fills the box from local cache pages requested
 * through PrivateChatFacade, from server history chunks and from live socket events. Listeners are
 * created and registered in init and unregistered in viewDidUnload. Their callbacks run process
 * methods that filter each LbMessage into a view model with PrivateChatMessageFilter, add it to
 * messageBox, and then call updateDataSource or onMessageStatusChanged on the view. Paging state
 * lives in the inherited flag object: head and foot cursors and uuids, loading flags and hasMore
 * flags. Load requests set these flags and response handlers clear them. Cache reads and
 * read-cursor updates run as Job objects on the context's jobQueue when there is one, otherwise
 * inline, and a revoke request is guarded by a 15-second timeout on the UI thread.
 */
package com.lanvevo.presenter.user

import com.google.common.base.Optional
import com.lanvevo.chat.PrivateChatMessageFilter
import com.lanvevo.chat.model.ChatMessageViewModel
import com.lanvevo.chat.model.DataSourceChangedAction
import com.lanvevo.chat.model.VibrationActionType
import com.lanvevo.core.Job
import com.lanvevo.event.SocketInboundSetMessageReadEvent
import com.lanvevo.presenter.peertopeer.PearChatMessagePresenter
import com.lanvevo.view.def.user.PrivateChatMessagePresenterViewDef
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketVibrateProtocol
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpUpdateBadgeProtocol
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractVibrateRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateBadgePacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.ReplyVibrationType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType
import com.ralnebex.inno.lovestar.client.core.thread.UIThread
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.LbSocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptySocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRemoveMessageByMyselfRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.VibrationFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketPrivateChatConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData

import org.greenrobot.eventbus.Subscribe

/**
 * privateChatContext supplies the dialogist's userId, the message box handed to the superclass,
 * and an optional jobQueue used for every cache read and read-cursor update.
 */
class PrivateChatMessagePresenter(
  viewDef: PrivateChatMessagePresenterViewDef,
  protected var privateChatContext: PrivateChatPresenters.PrivateChatContext,
) : PearChatMessagePresenter<PrivateChatMessagePresenterViewDef>(viewDef, privateChatContext.messageBox) {
  /**
   * The other participant of the chat; incoming data is matched against it as senderId,
   * dialogistUid, roomId or convo roomId, and it is copied from the context once in init.
   */
  protected var userId: Long

  // 消息撤回
  private var revokingMessageUuid: String? = null
  /**
   * Non-null only between revokeMessage and the revoke response or timeout;
   * revokeMessageDidTimeout checks it so a timeout that fires after cancellation does nothing.
   */
  private var timeoutRunnable: RevokeTimeout? = null
  /**
   * Set when the header handler issues one extra head load after a short page; nothing in this
   * class resets it, so that extra load happens at most once per presenter.
   */
  private var hasLoadTwice = false
  /**
   * The three listener fields keep the exact instances that were registered, so
   * unregisterEventListeners can remove the same objects.
   */
  private var listener: EmptyMessageListener? = null
  private var chatEventListener: PrivateChatEventListener? = null
  private var socketEventListener: LbSocketEventListener? = null

  /**
   * userId must be assigned before registration, because callbacks can start arriving once the
   * listeners are registered and every handler compares against userId.
   */
  init {
    userId = privateChatContext.userId
    initEventListeners()
    registerEventListeners()
  }

  /**
   * Handles a live message. Three independent checks follow: it is appended only when the foot is
   * already caught up and the box accepts it, it counts toward read state if it is incoming, and
   * it answers a vibration request. If hasMoreFootMessage is true, the message is left for foot
   * paging to pick up from storage, which avoids a gap between the shown messages and the new one.
   */
  fun addMessage(message: LbMessage) {
    val filter = view!!.chatMessageViewModelFilter
    val messageViewModel = PrivateChatMessageFilter.filter(userId, message, filter)

    if (messageViewModel != null && !flag.hasMoreFootMessage && messageBox.addToMessageBox(message)) {
      processMessage(messageViewModel, message, userId)
      messageBox.addToViewModels(messageViewModel)
      updateDataSource(DataSourceChangedAction.ONLINE_MESSAGE)
      checkToRemoveSystemDestructDisableMessageIfNeed()
    }

    // -1 as the offline cursor lets the last received message's cursor win the max in
    // updateUnreadCount; false limits the update to local storage.
    if (messageViewModel != null && message.direction == Message.Direction.IN) {
      updateUnreadCount(false, -1)

      // Marks the referenced message and every older SERVER_RECEIVED message in the box as READ,
      // stopping at the first one already READ.
      if (message.previousReceivedUuid != null) {
        setPreUuidMessageRead(message.previousReceivedUuid!!)
      }
    }

    // A newly arrived get-online or wake-up request is answered by processLatestVibration, which
    // re-reads the newest stored request rather than using this message directly.
    if (messageViewModel != null && message.content.contentType == MessageContent.Type.VIBRATION) {
      val vibrationMessage = message.content as VibrationMessageContent?

      if (vibrationMessage!!.vibrationMessageType == VibrationMessageContent.Type.GET_ONLINE_REQUEST
          || vibrationMessage.vibrationMessageType == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
        processLatestVibration()
      }
    }
  }

  /**
   * Clears the conversation through the facade and then empties the local box and view.
   */
  override fun clearMessagesFromServer() {
    PrivateChatFacade.clearConversation(userId)
    clearMessages()
  }

  /**
   * Walks the box from newest to oldest and returns the uuid of the first message sent by the
   * dialogist, or null when they have sent nothing that is loaded.
   */
  fun getPreviousReceivedUuid(): String? {
    val filteredReadyMessages = messageBox.messages

    for (i in filteredReadyMessages.indices.reversed()) {
      val msg = filteredReadyMessages[i]

      if (msg.senderId == userId) {
        return msg.uuid
      }
    }
    return null
  }

  override fun loadFootHistoryMessage() {
    loadNextHistoryMessage(false)
  }

  override fun loadHeadHistoryMessage() {
    // Asks for three screens of older messages; loadMoreHistoryMessageFromTop converts the
    // multiplier to the cache page size.
    loadMoreHistoryMessageFromTop(3, false)
  }

  /**
   * Page size is pageMultiplier times one screen, truncated; for example 1.5 × 20 gives 30. The
   * job only issues the request, and isLoadingHistoryData stays true until a response handler
   * clears it.
   */
  override fun loadHistoryMessageFromCache(
    synchronous: Boolean,
    pageMultiplier: Float,
    scrollToBottom: Boolean,
  ) {
    flag.isLoadingHistoryData = true
    val job: Job = PreLoadHistoryJob(
      (pageMultiplier * view!!.oneScreenPageHistoryCount()).toInt(), scrollToBottom)
    val jobQueue = privateChatContext.jobQueue

    // With a queue, synchronous decides between runSync and runAsync. Without a queue, the job
    // runs on the calling thread.
    if (jobQueue != null) {
      if (synchronous) {
        jobQueue.runSync(job)
      } else {
        jobQueue.runAsync(job)
      }
    } else {
      job.run()
    }
  }

  /**
   * Handles a page of older cached messages for this dialogist while the view exists. An empty
   * page means the cache is exhausted, so loading falls through to the server. A non-empty page is
   * merged and the head uuid moves to the oldest loaded message, so the next page continues from
   * there. The loading flag is cleared before the short-page retry, because
   * loadMoreHistoryMessageFromTop refuses to start while it is set. For example, 12 messages with
   * a 20-message screen triggers one extra three-screen load.
   */
  protected fun processHeaderGetPrivateChatMessagesResponseData(data: GetPrivateChatMessagesResponseData) {
    if (data.dialogistUid == userId && isViewNotDestroyed) {
      if (data.messages.size == 0) {
        flag.hasMoreHeadMessage = false
        flag.isLoadingHistoryData = false
        // The flag is cleared first so later cache paging is not blocked; the server path uses its
        // own isLoadingServerHistoryData guard.
        loadHistoryMessageFromServer()
      } else {
        flag.hasMoreHeadMessage = true
        processHistoryMessages(data.messages,
          DataSourceChangedAction.DATABASE_HEADER_FETCHER)
        resetHeadMessageUuid()
        flag.isLoadingHistoryData = false

        if (!flag.hasFetchAllServerHistoryMessage) {
          view!!.showHeaderLoadingIndicator()
        }

        if (data.messages.size < view!!.oneScreenPageHistoryCount() && !hasLoadTwice) {
          hasLoadTwice = true
          loadHeadHistoryMessage()
        }
      }
    }
  }

  /**
   * Ignores confirmations for other room types. When the dialogist is the current user, the
   * confirmed message is set to READ at once, since nobody else will read it. Every branch returns
   * Optional.absent(), so callers get no message back from this override.
   */
  override fun processMessageSendConfirmResponseData(
    data: SocketInboundMessageServerReceivedPacketData,
  ): Optional<LbMessage> {
    if (data.roomType == RoomType.PRIVATE_CHAT) {
      val messageOptional = super.processMessageSendConfirmResponseData(data)

      if (userId == Me.get().userId) {
        if (messageOptional.isPresent) {
          messageOptional.get().status = Message.Status.READ
        }
      }

      // The view model is looked up by uuid after super has updated the message, so the view
      // redraws with the new status.
      val messageViewModelOptional = getMessageViewModelByUuid(data.uuid)

      if (messageViewModelOptional.isPresent) {
        view!!.onMessageStatusChanged(messageViewModelOptional.get()!!)
      }
    }
    return Optional.absent()
  }

  /**
   * super applies the failure to the message, and the matching view model is then redrawn.
   */
  override fun processMessageSendFailedResponseData(data: MessageSendFailedResponseData) {
    if (data.roomType == RoomType.PRIVATE_CHAT) {
      super.processMessageSendFailedResponseData(data)
      val messageViewModelOptional = getMessageViewModelByUuid(data.uuid)
      if (messageViewModelOptional.isPresent) {
        view!!.onMessageStatusChanged(messageViewModelOptional.get()!!)
      }
    }
  }

  /**
   * Only private-chat packets are handled. The view is refreshed for the read message, and
   * messages with a positive selfDestructTime are also posted as SocketInboundSetMessageReadEvent
   * for subscribers.
   */
  override fun processSocketInboundSetMessageReadPacketData(data: SocketInboundSetMessageReadPacketData): Optional<LbMessage> {
    if (data.roomType == RoomType.PRIVATE_CHAT) {
      val messageOptional = super.processSocketInboundSetMessageReadPacketData(data)!!

      if (messageOptional.isPresent) {
        val messageViewModelOptional = getMessageViewModelByUuid(data.uuid)
        if (messageViewModelOptional!!.isPresent) {
          view!!.onMessageStatusChanged(messageViewModelOptional.get()!!)
        }

        val message = messageOptional.get()

        if (message!!.selfDestructTime > 0) {
          post(SocketInboundSetMessageReadEvent(messageOptional.get()))
        }

        return messageOptional
      } else {
        return Optional.absent()
      }
    }
    return Optional.absent()
  }

  /**
   * Replies to a vibration request from the dialogist. Own messages, non-vibration contents and
   * contents already marked processed are skipped. AGREE maps to AGREED and DECLINE to DECLINED;
   * any other action leaves replyType null, so nothing is sent. A reply is sent only while
   * expiryTime, in epoch milliseconds, is still ahead of the clock. After sending, the content is
   * rebuilt with true as its first argument, keeping text and expiryTime, and the message is
   * persisted.
   */
  override fun processVibrationMessage(vibrationMessage: LbMessage, actionType: VibrationActionType) {
    if (vibrationMessage!!.senderId == Me.get().userId) {
      return
    }

    if (vibrationMessage.content.contentType != MessageContent.Type.VIBRATION) {
      return
    }

    val content = vibrationMessage.content as VibrationMessageContent
    val vibrateMessageContent = content as AbstractVibrateRequestMessageContent?

    if (vibrateMessageContent == null || vibrateMessageContent.isProcessed) {
      return
    }

    var replyType: ReplyVibrationType? = null

    if (actionType != null) {
      when (actionType) {
        VibrationActionType.AGREE -> replyType = ReplyVibrationType.AGREED

        VibrationActionType.DECLINE -> replyType = ReplyVibrationType.DECLINED
        else -> {}
      }
    }

    if (replyType != null && vibrateMessageContent.expiryTime > System.currentTimeMillis() && !vibrateMessageContent.isProcessed) {
      if (content.vibrationMessageType == VibrationMessageContent.Type.GET_ONLINE_REQUEST) {
        val data = SocketOutboundReplyGetOnlineRequestPacketData(
          Me.get().userId, replyType, vibrationMessage.uuid, vibrateMessageContent.expiryTime,
          vibrationMessage.senderId)

        VibrationFacade.send(data)

        vibrationMessage.content = GetOnlineRequestMessageContent(true,
          vibrateMessageContent.text, vibrateMessageContent.expiryTime)
        PrivateChatFacade.update(vibrationMessage)
      } else if (content.vibrationMessageType == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
        val data = SocketOutboundReplyWakeUpRequestPacketData(
          Me.get().userId, replyType, vibrationMessage.uuid, vibrateMessageContent.expiryTime,
          vibrationMessage.senderId)

        VibrationFacade.send(data)

        vibrationMessage.content = WakeUpRequestMessageContent(true,
          vibrateMessageContent.text, vibrateMessageContent.expiryTime)
        PrivateChatFacade.update(vibrationMessage)
      }
    }
  }

  /**
   * super removes the message from the box. Its cursor is read before storage is touched, because
   * both facade calls identify the message by uuid and cursor. needRemoveFromServer chooses
   * between a server removal, which also passes the content type, and a drop from local storage
   * only.
   */
  override fun removeMessageByUuid(uuid: String, needRemoveFromServer: Boolean): Optional<LbMessage> {
    val messageOptional = super.removeMessageByUuid(uuid, needRemoveFromServer)

    if (messageOptional!!.isPresent) {
      updateDataSource(DataSourceChangedAction.REMOVE)

      val cursor = messageOptional.get()!!.cursor

      if (needRemoveFromServer) {
        PrivateChatFacade.removeMessage(userId, uuid, cursor, messageOptional.get()!!.content.contentType)
      } else {
        PrivateChatFacade.dropMessageFromLocalStorage(userId, uuid, cursor)
      }
    }
    return messageOptional
  }

  /**
   * Rebuilds the box from the given list. Unlike addMessage, it does not consult
   * hasMoreFootMessage. Afterwards, hasMoreFootMessage is recomputed: if the newest stored cursor
   * equals flag.footCursor, for example 120 and 120, the foot is caught up and later live messages
   * go straight into the box. A null stored cursor is treated as more to load.
   */
  override fun resetChatMessages(messages: List<LbMessage>) {
    messageBox.clear()
    val filter = view!!.chatMessageViewModelFilter

    for (msg in messages) {
      val messageViewModel = PrivateChatMessageFilter.filter(userId, msg, filter)

      if (messageViewModel != null && messageBox.addToMessageBox(msg)) {
        processMessage(messageViewModel, msg, userId)
        messageBox.addToViewModels(messageViewModel)
      }
    }
    resetHeadMessageUuid()
    resetFootMessageUuid()
    flag.hasMoreHeadMessage = true
    val cursor = PrivateChatFacade.getLastMessageCursor(userId)

    if (cursor != null) {
      flag.hasMoreFootMessage = cursor != flag.footCursor
    } else {
      flag.hasMoreFootMessage = true
    }

    updateDataSource(DataSourceChangedAction.RELOAD)
    checkToRemoveSystemDestructDisableMessageIfNeed()
  }

  /**
   * Only one revoke is tracked at a time, so any earlier pending timeout is cancelled first. The
   * response handler matches revokingMessageUuid; if no response arrives within 15 000 ms,
   * RevokeTimeout reports a timeout to the view.
   */
  override fun revokeMessage(uuid: String, cursor: Long) {
    cancelRevokeTimeout()
    revokingMessageUuid = uuid
    timeoutRunnable = RevokeTimeout()
    UIThread.delayExecute(timeoutRunnable, (15 * 1000).toLong())
    PrivateChatFacade.sendRevokeMessageRequest(userId, uuid, cursor)
  }

  override fun updateMessageStatus(message: LbMessage) {
    PrivateChatFacade.update(message)
  }

  /**
   * Becoming visible pushes the read cursor to the server and updates the badge; coming back to
   * the foreground only updates local storage.
   */
  override fun viewDidAppear() {
    super.viewDidAppear()
    updateUnreadCount(true, -1)
  }

  override fun viewDidEnterForeground() {
    super.viewDidEnterForeground()
    updateUnreadCount(false, -1)
  }

  /**
   * Any pending vibration request is answered first. Then 1.5 screens are loaded from cache
   * asynchronously and the view scrolls to the bottom.
   */
  override fun viewDidLoad() {
    super.viewDidLoad()
    processLatestVibration()
    loadHistoryMessageFromCache(false, 1.5f, true)
  }

  override fun viewDidUnload() {
    super.viewDidUnload()
    unregisterEventListeners()
  }

  /**
   * The uuid is cleared even when no timer is pending, so a late response no longer matches.
   */
  private fun cancelRevokeTimeout() {
    if (timeoutRunnable != null) {
      UIThread.cancelExecute(timeoutRunnable)
      timeoutRunnable = null
    }

    revokingMessageUuid = null
  }

  @Subscribe
  private fun handle(event: ClearMessagesEvent) {
    // Events for other rooms are ignored.
    if (event.roomId == userId) {
      this.clearMessages()
    }
  }

  /**
   * Only the response to this presenter's pending revoke notifies the view and stops the timer.
   * When resultCode is 0, the stored copy of the message replaces the loaded one, whoever sent the
   * revoke.
   */
  @Subscribe
  private fun handle(event: ReceiveRevokeMessageRequestEvent) {
    if (event.roomId == userId) {
      val messageUuid = event.messageUuid

      if (revokingMessageUuid != null && Strings.equals(messageUuid, revokingMessageUuid)) {
        cancelRevokeTimeout()
        view!!.onResponseRevokeMessage(event)
      }

      if (event.resultCode == 0) {
        val revokedMessage = PrivateChatFacade.getMessage(messageUuid)
        val messageOptional = this.getMessageByUuid(messageUuid)

        if (revokedMessage != null && messageOptional.isPresent) {
          val filter = view!!.chatMessageViewModelFilter
          val viewModel = PrivateChatMessageFilter.filter(userId, revokedMessage, filter)

          if (viewModel != null) {
            val idx = messageBox.replaceMessageReturnViewModelIndex(messageUuid, revokedMessage, viewModel)

            // A negative index means nothing was replaced, so the view is not reloaded.
            if (idx >= 0) {
              view!!.updateDataSource(messageBox.viewModels, DataSourceChangedAction.RELOAD)
            }
          }
        }
      }
    }
  }

  /**
   * Calls super directly with false so the message leaves only the box. This class's override,
   * which would also call PrivateChatFacade, is bypassed.
   */
  @Subscribe
  private fun handle(event: ReceiveRemoveMessageByMyselfRequestEvent) {
    if (event.roomId == userId) {
      super.removeMessageByUuid(event.messageUuid, false)
      updateDataSource(DataSourceChangedAction.REMOVE)
    }
  }

  private fun initEventListeners() {
    listener = MessageListener()
    chatEventListener = PrivateChatEventListenerImpl()
    socketEventListener = SocketEventListenerImpl()
  }

  /**
   * Asks the server for older messages unless all have been fetched or a request is already in
   * flight. The first received cursor replaces flag.headCursor only when it is positive; otherwise
   * the previous head cursor is sent. The reply is handled in process through onOfflineMessages,
   * which clears the in-flight flag.
   */
  private fun loadHistoryMessageFromServer() {
    if (!flag.hasFetchAllServerHistoryMessage && !flag.isLoadingServerHistoryData) {
      flag.isLoadingServerHistoryData = true
      val cursor = PrivateChatFacade.getFirstReceivedMessageCursor(userId)

      if (cursor > 0) {
        flag.headCursor = cursor
      }
      PrivateChatFacade.sendGetPreviousMessagesRequest(userId, flag.headCursor)
    } else {
      // If no request can be made, the spinner is hidden so it does not stay up.
      view!!.hideHeaderLoadingIndicator()
    }
  }

  /**
   * Starts a cache load only when older cached messages may exist, a head uuid is known and no
   * load is running. The second check runs independently, so the spinner can be shown and then
   * hidden in the same call when all server history is fetched.
   */
  private fun loadMoreHistoryMessageFromTop(multiplier: Int, scrollToBottom: Boolean) {
    if (flag.hasMoreHeadMessage && flag.headMessageUuid != null && !flag.isLoadingHistoryData) {
      flag.isLoadingHistoryData = true
      view!!.showHeaderLoadingIndicator()
      loadHistoryMessageFromCache(false, multiplier.toFloat(), scrollToBottom)
    }

    if (flag.headMessageUuid == null || flag.hasFetchAllServerHistoryMessage) {
      view!!.hideHeaderLoadingIndicator()
    }
  }

  /**
   * Requests two screens of newer messages after flag.footCursor; the isLoadingHistoryData guard
   * keeps a second request from overlapping.
   */
  private fun loadNextHistoryMessage(scrollToBottom: Boolean) {
    if (!flag.isLoadingHistoryData && flag.hasMoreFootMessage) {
      flag.isLoadingHistoryData = true
      val job: Job = NextHistoryMessageLoadJob(2, scrollToBottom)
      val jobQueue = privateChatContext.jobQueue

      if (jobQueue != null) {
        jobQueue.runAsync(job)
      } else {
        job.run()
      }
    }
  }

  /**
   * Applies a server history chunk for this room. If the server asks for a reset, the box and
   * flags are wiped and two screens are reloaded from cache. A NEW_2_OLD chunk filled in older
   * messages, so head paging is reopened from cache. Any other chunk brought newer messages. If
   * the foot was caught up, it is reopened from the chunk and paged forward, scrolling only if the
   * view was already at the bottom.
   */
  private fun process(chatData: HmChatConvoData, requestType: SocketHmProtocol.RequestType) {
    flag.hasFetchAllServerHistoryMessage = chatData.isEnd
    flag.isLoadingHistoryData = false
    flag.isLoadingServerHistoryData = false

    if (chatData.isEnd) {
      view!!.hideHeaderLoadingIndicator()
    }

    val messages = chatData.messageList
    val count = messages.size

    if (chatData.isShouldClearPreviousMessages) {
      messageBox.clear()
      flag.reset()
      this.loadHistoryMessageFromCache(false, 2f, false)
    } else {
      if (chatData.direction == SocketHmProtocol.Direction.NEW_2_OLD) {
        flag.hasMoreHeadMessage = true
        this.loadHistoryMessageFromCache(false, 2f, false)
      } else {
        if (!flag.hasMoreFootMessage) {
          flag.hasMoreFootMessage = true
          resetFootMessageUuid(messages)
          loadNextHistoryMessage(view!!.isScrollAtBottom)
        }

        // The max of the first and last cursors is used, so the result is the same whichever order
        // the list holds. For example, 50..57 gives 57 either way.
        if (count > 0) {
          // 聊天室更新未读数量
          updateUnreadCount(true, Math.max(messages[0].cursor, messages[count - 1].cursor))
        }
      }
    }
  }

  /**
   * The is-check also rejects null. Only edits for this dialogist whose uuid is already in the box
   * are applied, replacing the loaded message and its view model in place.
   */
  private fun processEditMessage(message: LbMessage?) {
    if (message is LbMessage && message.roomType == RoomType.PRIVATE_CHAT) {
      val userId = message.dialogistUid

      if (userId == this.userId) {
        val messageUuid = message.uuid
        val messageOptional = getMessageByUuid(messageUuid)

        if (messageOptional.isPresent) {
          val filter = view!!.chatMessageViewModelFilter
          val viewModel = PrivateChatMessageFilter.filter(userId, message, filter)

          if (viewModel != null) {
            val idx = messageBox.replaceMessageReturnViewModelIndex(messageUuid, message, viewModel)

            if (idx >= 0) {
              view!!.updateDataSource(messageBox.viewModels, DataSourceChangedAction.RELOAD)
            }
          }
        }
      }
    }
  }

  /**
   * Handles a page of newer cached messages for this dialogist while the view exists. An empty
   * page closes foot paging. A non-empty page is merged, the foot uuid is moved, and
   * hasMoreFootMessage is recomputed against the newest stored cursor, as in resetChatMessages.
   */
  private fun processFooterGetPrivateChatMessagesResponseData(data: GetPrivateChatMessagesResponseData) {
    if (data.dialogistUid == userId && data.messages != null && isViewNotDestroyed) {
      // process buffered vibration
      processLatestVibration()

      if (data.messages.isEmpty()) {
        flag.hasMoreFootMessage = false
        flag.isLoadingHistoryData = false
      } else {
        setPreCursorMessageRead(data.messages[0].cursor) // 关键代码，将聊天室已读状态置红
        processHistoryMessages(data.messages, DataSourceChangedAction.DATABASE_FOOTER_FETCHER)
        resetFootMessageUuid()
        val cursor = PrivateChatFacade.getLastMessageCursor(userId)

        if (cursor != null) {
          flag.hasMoreFootMessage = cursor != flag.footCursor
        } else {
          flag.hasMoreFootMessage = true
        }
        flag.isLoadingHistoryData = false
      }
    }
  }

  /**
   * Returns how many messages passed the filter, including duplicates the box rejected. Offline
   * filtering, screen optimisation and the view refresh run only when at least one message passed
   * the filter.
   */
  private fun processHistoryMessages(messages: List<LbMessage>, action: DataSourceChangedAction): Int {
    var filteredCount = 0
    val filter = view!!.chatMessageViewModelFilter
    var messageViewModel: ChatMessageViewModel?
    for (message in messages) {
      messageViewModel = PrivateChatMessageFilter.filter(userId, message, filter)
      if (messageViewModel != null) {
        ++filteredCount

        if (messageBox.addToMessageBox(message)) {
          processMessage(messageViewModel, message, userId)
          messageBox.addToViewModels(messageViewModel)
        }
      }
    }

    if (filteredCount > 0) {
      filterOfflineMessageForSystemMessage()
      optimizeScreenMessages(view!!.screenMessageCursorRange(), view!!.oneScreenPageHistoryCount())
      updateDataSource(action)
    }
    return filteredCount
  }

  /**
   * Re-reads the newest stored vibrate request for this dialogist and answers it with AGREE.
   * processVibrationMessage drops it if it is own, already processed or expired.
   */
  private fun processLatestVibration() {
    val lastLbVibrationMessage = PrivateChatFacade.getLastVibrateRequestMessage(userId)

    if (lastLbVibrationMessage == null || lastLbVibrationMessage.content.contentType != MessageContent.Type.VIBRATION) {
      return
    }

    val vibrationMessage = lastLbVibrationMessage.content as VibrationMessageContent?

    if (vibrationMessage!!.vibrationMessageType == VibrationMessageContent.Type.GET_ONLINE_REQUEST
        || vibrationMessage.vibrationMessageType == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
      processVibrationMessage(lastLbVibrationMessage, VibrationActionType.AGREE)
    }
  }

  /**
   * Uses the first convo entry whose roomId matches and stops scanning there. The entry is applied
   * only while the view exists. Afterwards, more server history is requested automatically when
   * the chunk was older history that is not the end, head paging is closed, the box holds fewer
   * than LIMIT_LOAD_MESSAGE_COUNT messages, and shouldAutoAttemptLoadHistory still allows it.
   */
  private fun processOfflineMessagesResponseData(data: SocketInboundHmPacketData) {
    var myPrivateChatHmChatData: HmChatConvoData? = null

    if (data.chatData?.privateChatConvoListData != null) {
      val allPrivateChats = data.chatData!!.privateChatConvoListData

      for (chatData in allPrivateChats!!.dataList) {
        if (chatData.roomId == userId) {
          if (isViewNotDestroyed) {
            process(chatData, data.chatData!!.privateChatConvoListData!!.requestType)
            myPrivateChatHmChatData = chatData
          }
          break
        }
      }
    }

    if (isViewNotDestroyed && myPrivateChatHmChatData != null && myPrivateChatHmChatData.direction == SocketHmProtocol.Direction.NEW_2_OLD && !flag.hasMoreHeadMessage && messageBox.size() < LIMIT_LOAD_MESSAGE_COUNT
        && !myPrivateChatHmChatData.isEnd) {
      if (shouldAutoAttemptLoadHistory()) {
        flag.autoAttemptLoadHistoryTimes++
        loadHistoryMessageFromServer()
      }
    }
  }

  /**
   * Clears the server-loading flag first, so a request issued before authentication does not block
   * loadHistoryMessageFromServer. The same auto-load conditions as for offline messages then
   * apply.
   */
  private fun processOnSocketAuthSuccess() {
    flag.isLoadingServerHistoryData = false

    if (!flag.hasMoreHeadMessage && !flag.hasFetchAllServerHistoryMessage && messageBox.size() < LIMIT_LOAD_MESSAGE_COUNT) {
      if (shouldAutoAttemptLoadHistory()) {
        flag.autoAttemptLoadHistoryTimes++
        loadHistoryMessageFromServer()
      }
    }
  }

  /**
   * Handles the dialogist's read confirmation. Walking from newest to oldest, messages newer than
   * the confirmed cursor are skipped unless their uuid is the confirmed one. The rest that are
   * SERVER_RECEIVED become READ, and visible rows are then redrawn.
   */
  private fun processSocketConvoReadConfirmResponseData(data: SocketConvoReadConfirmResponseData) {
    if (data.roomType == RoomType.PRIVATE_CHAT && data is SocketPrivateChatConvoReadConfirmResponseData && data.senderUid == userId) {
      val readyMessages = messageBox.messages

      for (i in readyMessages.indices.reversed()) {
        val msg = readyMessages[i]

        if (msg.cursor > data.cursor && !Strings.equals(msg.uuid, data.uuid)) {
          continue
        }

        if (msg.status == Message.Status.SERVER_RECEIVED) {
          if (msg.status == Message.Status.READ) {
            break
          }

          if (msg.status == Message.Status.SERVER_RECEIVED) {
            msg.status = Message.Status.READ
          }
        }
      }

      view!!.updateVisibleRendersStatus()
    }
  }

  /**
   * Only get-online and wake-up replies in private chat are applied. SUCCEEDED sets the loaded
   * message to SERVER_RECEIVED, and any other result sets it to FAILED.
   */
  private fun processVibrateResponseData(data: VibrateResponseData) {
    if (data.roomType == RoomType.PRIVATE_CHAT) {
      if (data.vibrationType == VibrationType.GET_ONLINE ||
          data.vibrationType == VibrationType.WAKE_UP) {
        val messageViewModelOptional = getMessageViewModelByUuid(data.uuid)

        if (messageViewModelOptional!!.isPresent) {
          val viewModel = messageViewModelOptional.get()
          val message = viewModel!!.message

          if (data.result == SocketVibrateProtocol.Result.SUCCEEDED) {
            message!!.status = Message.Status.SERVER_RECEIVED
          } else {
            message!!.status = Message.Status.FAILED
          }

          view!!.onMessageStatusChanged(messageViewModelOptional.get()!!)
        }
      }
    }
  }

  /**
   * listener is passed as is, while the other two are registered only when non-null.
   */
  private fun registerEventListeners() {
    MessageListenerManager.getInstance().register(listener)

    val chatEventListener = this.chatEventListener
    if (chatEventListener != null) {
      ChatEventManager.register(chatEventListener)
    }

    val socketEventListener = this.socketEventListener
    if (socketEventListener != null) {
      SocketEventManager.register(socketEventListener)
    }
  }

  /**
   * Reports the timeout only if the timer was not already cancelled by a response.
   */
  private fun revokeMessageDidTimeout() {
    if (timeoutRunnable != null) {
      view!!.onRevokeMessageDidTimeOut()
      cancelRevokeTimeout()
    }
  }

  /**
   * Walks from newest to oldest and, among messages at or below cursor, turns SERVER_RECEIVED into
   * READ. It returns at the first READ one, treating everything older as already read. For
   * example, with cursors 10 READ and 11, 12, 13 SERVER_RECEIVED, a cursor of 12 marks 12 and 11,
   * stops at 10 and leaves 13 alone.
   */
  private fun setPreCursorMessageRead(cursor: Long) {
    val readyMessages = messageBox.messages

    for (i in readyMessages.indices.reversed()) {
      val msg = readyMessages[i]

      if (msg.cursor <= cursor) {
        if (msg.status == Message.Status.READ) {
          return
        }

        if (msg.status == Message.Status.SERVER_RECEIVED) {
          msg.status = Message.Status.READ
        }
      }
    }
  }

  /**
   * Same walk as setPreCursorMessageRead, bounded by the cursor of the message with this uuid. It
   * does nothing if that message is not loaded, and redraws only when at least one status changed.
   */
  private fun setPreUuidMessageRead(uuid: String) {
    val messageOptional = getMessageByUuid(uuid)

    if (messageOptional.isPresent) {
      val cursor = messageOptional.get()!!.cursor
      var readCount = 0
      val readyMessages = messageBox.messages

      for (i in readyMessages.indices.reversed()) {
        val msg = readyMessages[i]

        if (msg.cursor > cursor) {
          continue
        }

        if (msg.status == Message.Status.READ) {
          break
        }

        if (msg.status == Message.Status.SERVER_RECEIVED) {
          msg.status = Message.Status.READ
          ++readCount
        }
      }

      if (readCount > 0) {
        view!!.updateVisibleRendersStatus()
      }
    }
  }

  private fun unregisterEventListeners() {
    MessageListenerManager.getInstance().unregister(listener)

    val chatEventListener = this.chatEventListener
    if (chatEventListener != null) {
      ChatEventManager.unregister(chatEventListener)
    }

    val socketEventListener = this.socketEventListener
    if (socketEventListener != null) {
      SocketEventManager.unregister(socketEventListener)
    }
  }

  /**
   * Does nothing unless the view is showing and not in background mode. The server branch uses the
   * larger of offlineMaxReceivedCursor and the last received cursor, and writes only when that
   * value exceeds the stored read cursor. For example, offline 40, last 45 and server 42 gives 45
   * > 42, so read state and the badge are sent. The local branch needs a last received message;
   * without one, an offline cursor alone changes nothing.
   */
  private fun updateUnreadCount(updateServerUnreadCount: Boolean, offlineMaxReceivedCursor: Long) {
    if (isViewAppear && !isBackgroundMode) {
      val job: Job = object : Job {
        override fun run() {
          val lastMessage = messageBox.lastReceivedMessage

          if (updateServerUnreadCount) { // from socket
            val serverReadCursor = PrivateChatFacade.getReadCursor(userId)
            var cursor: Long = offlineMaxReceivedCursor // from socket
            if (lastMessage.isPresent && lastMessage.get()!!.cursor > offlineMaxReceivedCursor) {
              cursor = lastMessage.get()!!.cursor
            }

            // 需要更新服务端的消息已读条数
            if (cursor > serverReadCursor) {
              PrivateChatFacade.setConversationRead(userId, cursor)

              // 更新服务端角标
              val totalUnreadCount = PrivateChatFacade.totalUnreadMessageCount
              val data = HttpOutboundUpdateBadgePacketData(totalUnreadCount,
                HttpUpdateBadgeProtocol.UpdateType.FOREGROUND)
              MiscFacade.sendUpdateBadgeRequest(data)
            }
          } else { // just update local DB.
            if (lastMessage.isPresent) {
              PrivateChatFacade.setConversationRead(userId, Math.max(lastMessage.get()!!.cursor, offlineMaxReceivedCursor))
            }
          }
        }
      }

      val jobQueue = privateChatContext.jobQueue

      if (jobQueue == null) {
        job.run()
      } else {
        jobQueue.runAsync(job)
      }
    }
  }

  /**
   * Forwards chat events to the handle overloads, which filter by room.
   */
  private inner class PrivateChatEventListenerImpl() : EmptyPrivateChatEventListener() {
    override fun on(event: ReceiveRemoveMessageByMyselfRequestEvent) {
      handle(event)
    }

    override fun on(event: ReceiveRevokeMessageRequestEvent) {
      handle(event)
    }

    override fun on(event: ClearMessagesEvent) {
      handle(event)
    }
  }

  /**
   * Only server-received confirmations are handled here, and they go through the same path as
   * MessageListener events.
   */
  private inner class SocketEventListenerImpl() : EmptySocketEventListener() {
    override fun onPacketReceived(data: SocketInboundMessageServerReceivedPacketData) {
      processMessageSendConfirmResponseData(data)
    }
  }

  /**
   * A positive headCursor selects cursor-based paging; otherwise paging starts from
   * headMessageUuid. The null-view check covers jobs that run after the view is gone. This job
   * only issues the request, and the page comes back through MessageListener.
   */
  private inner class PreLoadHistoryJob
  constructor(private val pageCount: Int, private val scrollToBottom: Boolean) : Job {
    override fun run() {
      if (view == null) {
        return
      }

      if (flag.headCursor > 0) {
        PrivateChatFacade.getPreviousMessagesFromCache(userId, flag.headCursor, pageCount)
      } else {
        PrivateChatFacade.getPreviousMessagesFromCache(userId, flag.headMessageUuid, pageCount)
      }

      if (scrollToBottom) {
        view!!.scrollToBottom()
      }
    }
  }

  /**
   * Requests one screen times pageCount after footCursor; for example 20 × 2 asks for 40 messages.
   */
  private inner class NextHistoryMessageLoadJob constructor(private val pageCount: Int,
    private val scrollToBottom: Boolean) : Job {

    override fun run() {
      if (view == null) {
        return
      }

      PrivateChatFacade.getNextMessages(
        userId, flag.footCursor, view!!.oneScreenPageHistoryCount() * pageCount)

      if (scrollToBottom) {
        view!!.scrollToBottom()
      }
    }
  }

  /**
   * Routes each callback to its process method; every handler filters by room or dialogist itself.
   */
  inner class MessageListener : EmptyMessageListener() {
    override fun onOfflineMessages(data: SocketInboundHmPacketData) {
      processOfflineMessagesResponseData(data)
    }

    override fun onGetPreviousPrivateChatMessages(data: GetPrivateChatMessagesResponseData) {
      processHeaderGetPrivateChatMessagesResponseData(data)
    }

    override fun onGetNextPrivateChatMessages(responseData: GetPrivateChatMessagesResponseData) {
      processFooterGetPrivateChatMessagesResponseData(responseData)
    }

    override fun onTalkMessage(talkMessage: LbMessage) {
      addMessage(talkMessage)
    }

    override fun onSocketAuthSuccess(transactionId: Long) {
      processOnSocketAuthSuccess()
    }

    override fun onVibrate(data: VibrateResponseData) {
      processVibrateResponseData(data)
    }

    override fun onReadMessage(data: SocketConvoReadConfirmResponseData) {
      processSocketConvoReadConfirmResponseData(data)
    }

    override fun onEditMessage(message: LbMessage) {
      processEditMessage(message)
    }

    override fun onSocketInboundSetMessageReadPacketReceived(data: SocketInboundSetMessageReadPacketData) {
      processSocketInboundSetMessageReadPacketData(data)
    }

    override fun onMessageSendFailed(data: MessageSendFailedResponseData) {
      processMessageSendFailedResponseData(data)
    }
  }

  /**
   * Posted by revokeMessage and cancelled by identity in cancelRevokeTimeout, so only the instance
   * stored in timeoutRunnable can be cancelled.
   */
  inner class RevokeTimeout : Runnable {
    override fun run() {
      revokeMessageDidTimeout()
    }
  }

  companion object {
    /**
     * Server history is loaded automatically only while the box holds fewer than this many
     * messages.
     */
    private const val LIMIT_LOAD_MESSAGE_COUNT = 10
  }
}
