/*
 * Presents a chat history held in a ChatMessageBox and keeps the bound view in step with it. A
 * ChatHistoryLoaderFlag holds the cursor, uuid and has-more markers that subclasses use to page
 * history at the head and foot. Socket replies update message status, cursor, timestamp and read
 * counts in place. Removals and resets arrive directly or as EventBus events, and every change
 * reaches the view through updateDataSource. Self-destruct enable and disable system messages get
 * special handling, so their notices can be hidden or burned.
 */
package com.lanvevo.presenter

import com.google.common.base.Optional
import com.lanvevo.chat.model.ChatMessageBox
import com.lanvevo.chat.model.ChatMessageViewModel
import com.lanvevo.chat.model.DataSourceChangedAction
import com.lanvevo.chat.model.RoomCursorRange
import com.lanvevo.chat.model.VibrationActionType
import com.lanvevo.core.ViewPresenter
import com.lanvevo.event.ProcessSelfDestructMessageEvent
import com.lanvevo.event.RemoveMessageFromViewModelEvent
import com.lanvevo.event.ResetChatMessagesEvent
import com.lanvevo.view.def.ChatHistoryLoaderPresenterViewDef
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.common.TextRange
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.misc.NullCoordinate
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import org.greenrobot.eventbus.Subscribe
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Subclasses supply the loading, sending, revoking and status-update logic. This base class only
 * works on messageBox and flag, and it talks to the view through updateDataSource.
 */
abstract class ChatMessagePresenter<ViewType : ChatHistoryLoaderPresenterViewDef>(
    view: ViewType,
    @JvmField var messageBox: ChatMessageBox
) : ViewPresenter<ViewType>(view) {

    /**
     * Shared paging state. It is replaced by nothing here, only mutated, and is partly restored by
     * flag.reset() in resetMessageFromLatest.
     */
    @JvmField
    protected var flag: ChatHistoryLoaderFlag = ChatHistoryLoaderFlag()

    /**
     * Inner class, so each instance belongs to one presenter. A cursor of -1 means no position has
     * been recorded yet. The head side starts with more to load and the foot side starts with
     * nothing, so isLoadFootMessagesEnd is true until a foot reset sets hasMoreFootMessage.
     */
    inner class ChatHistoryLoaderFlag {

        @JvmField
        var headCursor = -1L
        @JvmField
        var headMessageUuid: String? = null
        @JvmField
        var hasMoreHeadMessage = true
        @JvmField
        var footCursor = -1L
        var footUuid: String? = null
        @JvmField
        var hasMoreFootMessage = false
        @JvmField
        var isLoadingServerHistoryData = false
        @JvmField
        var isLoadingHistoryData = false
        @JvmField
        var autoAttemptLoadHistoryTimes = 0
        @JvmField
        var hasFetchAllServerHistoryMessage = false

        // Restores seven fields to their initial values. isLoadingServerHistoryData,
        // autoAttemptLoadHistoryTimes and hasFetchAllServerHistoryMessage are left as they are.
        inline fun reset() {
            isLoadingHistoryData = false
            headCursor = -1L
            headMessageUuid = null
            hasMoreHeadMessage = true
            footCursor = -1L
            footUuid = null
            hasMoreFootMessage = false
        }
    }

    /**
     * Looks for a trailing disable notice that closes a self-destruct period, and posts a
     * ProcessSelfDestructMessageEvent only if that message still has a view model. Otherwise it
     * does nothing.
     */
    fun checkToRemoveSystemDestructDisableMessageIfNeed() {
        val shouldBeBurnedSystemDestructDisableMessageUuid = getShouldBeBurnedSystemDestructDisableMessageUuid()
        if (shouldBeBurnedSystemDestructDisableMessageUuid != null) {
            val messageViewModel =
                messageBox.getMessageViewModelByUuid(shouldBeBurnedSystemDestructDisableMessageUuid)
            if (messageViewModel.isPresent) {
                post(ProcessSelfDestructMessageEvent(messageViewModel.get()))
            }
        }
    }

    /**
     * 删除消息
     * @param isNeedRemoveFromServer 是否需要从服务端删除
     */
    open fun removeMessageByUuid(uuid: String, isNeedRemoveFromServer: Boolean): Optional<LbMessage> {
        return messageBox.remove(uuid)
    }

    /**
     * 清空消息, 从服务端删除
     */
    abstract fun clearMessagesFromServer()

    /**
     *  清空presenter消息，隐藏顶部加载提示
     */
    protected fun clearMessages() {
        // Order matters: the box is emptied before RELOAD so that the view receives the empty
        // list. view!! throws if the view is already gone.
        messageBox.clear()
        updateDataSource(DataSourceChangedAction.RELOAD)
        view!!.hideHeaderLoadingIndicator()
    }

    /**
     * 特殊处理系统消息：
     *  自毁消息开启关闭算作系统消息
     *  自毁消息开启且有中间无效提示后，仅提示最近一次开启 销毁一次，
     */
    protected fun filterOfflineMessageForSystemMessage() {
        // Walks the messages from oldest to newest. An enable notice opens a run, ignorable system
        // messages extend it, and a disable notice closes it. Only closed runs are burned, meaning
        // the enable, the ignorables between and the disable. For example, [enable A, system B,
        // disable C, text D] removes A, B and C, but [enable A, text B, disable C] removes
        // nothing, because the text message abandons the run.
        val messages = messageBox.messages
        val processedMessageUuids: MutableList<String> = ArrayList()
        val selfDestructDisableBurnUuids: MutableList<String> = ArrayList()
        var isAlreadyEnable = false
        for (i in messages.indices) {
            val message = messages[i]
            if (!isAlreadyEnable) {
                if (isSystemMessageTypeSelfDestructEnable(message)) {
                    processedMessageUuids.add(message.uuid)
                    isAlreadyEnable = true
                }
            } else {
                if (isSystemMessageTypeIgnore(message)) {
                    processedMessageUuids.add(message.uuid)
                } else if (isSystemMessageTypeSelfDestructDisable(message)) {
                    processedMessageUuids.add(message.uuid)
                    selfDestructDisableBurnUuids.addAll(processedMessageUuids)
                    processedMessageUuids.clear()
                    isAlreadyEnable = false
                } else {
                    // Any other message inside a run, including a second enable, abandons the run.
                    // That message does not start a new run itself.
                    processedMessageUuids.clear()
                    isAlreadyEnable = false
                }
            }
        }
        // Only view models are removed, and updateDataSource is not called, so the caller decides
        // when the view refreshes.
        for (uuid in selfDestructDisableBurnUuids) {
            messageBox.removeViewModel(uuid)
        }
    }

    fun getMessageByUuid(uuid: String?): Optional<LbMessage> {
        return messageBox.getMessageByUuid(uuid)
    }

    fun getMessageViewModelByUuid(uuid: String?): Optional<ChatMessageViewModel> {
        return messageBox.getMessageViewModelByUuid(uuid)
    }

    fun getViewModel(cursor: Long?): Optional<ChatMessageViewModel> {
        return messageBox.getViewModel(cursor)
    }

    fun indexOfViewModel(viewModel: ChatMessageViewModel?): Int {
        return messageBox.indexOfViewModel(viewModel)
    }

    /**
     * True while hasMoreFootMessage is false, which is the initial state and the state after
     * flag.reset().
     */
    fun isLoadFootMessagesEnd(): Boolean {
        return !flag.hasMoreFootMessage
    }

    abstract fun loadFootHistoryMessage()

    abstract fun loadHeadHistoryMessage()

    /**
     * Load the history messages from cache.
     *
     * @param scrollToBottom 是否滚动到底部
     */
    protected abstract fun loadHistoryMessageFromCache(
        synchronous: Boolean,
        pages: Float,
        scrollToBottom: Boolean
    )

    /**
     * 按优化方向重置顶部和底部的加载标记
     */
    protected fun optimizeScreenMessages(range: RoomCursorRange?, onePageCount: Int) {
        // The box trims its messages around range and reports which side it cut. In the HEADER,
        // FOOTER and ALL cases, both has-more flags end up true and both head and foot markers are
        // recomputed from the remaining messages. Any other result leaves the flag untouched.
        val direction = messageBox.optimizeScreenMessages(range, onePageCount)
        when (direction) {
            ChatMessageBox.MessageOptimizationDirection.HEADER -> {
                flag.hasMoreHeadMessage = true
                resetHeadMessageUuid()
                flag.hasMoreFootMessage = true
                resetFootMessageUuid()
                flag.hasMoreFootMessage = true
                flag.hasMoreHeadMessage = true
                resetHeadMessageUuid()
                resetFootMessageUuid()
            }
            ChatMessageBox.MessageOptimizationDirection.FOOTER -> {
                flag.hasMoreFootMessage = true
                resetFootMessageUuid()
                flag.hasMoreFootMessage = true
                flag.hasMoreHeadMessage = true
                resetHeadMessageUuid()
                resetFootMessageUuid()
            }
            ChatMessageBox.MessageOptimizationDirection.ALL -> {
                flag.hasMoreFootMessage = true
                flag.hasMoreHeadMessage = true
                resetHeadMessageUuid()
                resetFootMessageUuid()
            }
            else -> {
            }
        }
    }

    abstract fun processVibrationMessage(vibrationMessage: LbMessage, actionType: VibrationActionType)

    /**
     * Looks the message up by uuid. Success marks it SERVER_RECEIVED and failure marks it FAILED,
     * and both copy the server's cursor and timestamp. The same Optional is returned so that
     * overrides can act on the updated message; an unknown uuid yields an absent Optional and no
     * change.
     */
    protected open fun processMessageSendConfirmResponseData(data: SocketInboundMessageServerReceivedPacketData): Optional<LbMessage> {
        val messageOptional = getMessageByUuid(data.uuid)
        if (messageOptional.isPresent) {
            val alreadySentMessage = messageOptional.get()
            if (data.isSucceeded) {
                alreadySentMessage.status = Message.Status.SERVER_RECEIVED
                alreadySentMessage.cursor = data.cursor
                alreadySentMessage.timestamp = data.timestamp
            } else {
                alreadySentMessage.status = Message.Status.FAILED
                alreadySentMessage.cursor = data.cursor
                alreadySentMessage.timestamp = data.timestamp
            }
        }
        return messageOptional
    }

    protected open fun processMessageSendFailedResponseData(data: MessageSendFailedResponseData) {
        val messageOptional = getMessageByUuid(data.uuid)
        if (messageOptional.isPresent) {
            messageOptional.get().status = Message.Status.FAILED
        }
    }

    /**
     * Applies a read receipt to sound, video and audio-file messages only, where
     * data.messageReadCount overwrites the listen or watch count. When the message was sent by
     * someone other than the current user, it is also marked as heard or seen by this user. For
     * audio files, this also requires the message to still have a view model.
     */
    protected open fun processSocketInboundSetMessageReadPacketData(data: SocketInboundSetMessageReadPacketData): Optional<LbMessage> {
        val messageOptional = getMessageByUuid(data.uuid)
        if (messageOptional.isPresent) {
            val message = messageOptional.get()
            if (message.content.contentType == MessageContent.Type.SOUND) {
                val content = message.content as AudioMessageContent
                content.listenedCount = data.messageReadCount
                if (message.senderId != Me.get().userId) {
                    content.setSelfListened()
                }
            } else if (message.content.contentType == MessageContent.Type.VIDEO) {
                val content = message.content as VideoMessageContent
                content.watchedCount = data.messageReadCount
                if (message.senderId != Me.get().userId) {
                    content.setWatched()
                }
            } else if (message.content.contentType == MessageContent.Type.AUDIO_FILE) {
                val content = message.content as AudioFileMessageContent
                content.setListenedCount(data.messageReadCount)
                if (message.senderId != Me.get().userId &&
                    (getMessageViewModelByUuid(data.uuid)).isPresent
                ) {
                    content.setListened(true)
                }
            }
        }
        return messageOptional
    }

    /**
     * The view is refreshed only when a view model was actually removed, so an unknown uuid causes
     * no update.
     */
    fun removeMessageViewModelByUuid(uuid: String?): Optional<ChatMessageViewModel> {
        val messageViewModel = messageBox.removeViewModel(uuid)
        if (messageViewModel.isPresent) {
            updateDataSource(DataSourceChangedAction.REMOVE)
        }
        return messageViewModel
    }

    /**
     * 删除多条消息
     * @param viewModels 消息列表
     * @param isNeedRemoveFromServer 是否需要从服务端删除消息
     */
    fun removeMessages(viewModels: List<ChatMessageViewModel>, isNeedRemoveFromServer: Boolean) {
        // The current head message is removed straight from the box, so overrides of
        // removeMessageByUuid, and with them isNeedRemoveFromServer, are not applied to it. All
        // other messages go through removeMessageByUuid.
        for (messageViewModel in viewModels) {
            if (messageViewModel.uuid == flag.headMessageUuid) {
                messageBox.remove(messageViewModel.uuid)
            } else {
                removeMessageByUuid(messageViewModel.uuid, isNeedRemoveFromServer)
            }
        }
        // A single REMOVE update is sent after the whole batch, even when the list is empty.
        updateDataSource(DataSourceChangedAction.REMOVE)
    }

    /**
     * 重置底部数据
     */
    protected fun resetFootMessageUuid() {
        // Records the newest message in the box as the foot, using its own cursor. An empty box
        // leaves the foot markers unchanged.
        val messages = messageBox.messages
        if (!messages.isEmpty()) {
            val footIndex = messages.size - 1
            val footMessage = messages[footIndex]
            flag.footCursor = footMessage.cursor
            flag.footUuid = footMessage.uuid
        }
    }

    /**
     * 重置底部数据
     */
    protected fun resetFootMessageUuid(messages: List<LbMessage>) {
        if (messages.isEmpty()) {
            return
        }
        // Takes the end of the list with the smaller cursor, whichever order the list is in, and
        // stores its cursor minus one. For cursors [10..20] or [20..10], the message at cursor 10
        // is chosen and footCursor becomes 9.
        val frontMessage = messages[0]
        var afterMessage = messages[messages.size - 1]
        if (frontMessage.cursor < afterMessage.cursor) {
            afterMessage = frontMessage
        }
        flag.footCursor = afterMessage.cursor - 1
        flag.footUuid = afterMessage.uuid
    }

    /**
     * 重置顶部数据
     */
    protected fun resetHeadMessageUuid() {
        // headMessageUuid is the first message in the box, whatever its status. headCursor comes
        // from the first message that is SERVER_RECEIVED or READ, skipping others such as sending
        // or failed ones. If there is no such message, headCursor keeps its old value.
        val messages = messageBox.messages
        if (!messages.isEmpty()) {
            flag.headMessageUuid = messages[0].uuid
        }
        for (message in messages) {
            if (message.status == Message.Status.SERVER_RECEIVED || message.status == Message.Status.READ) {
                flag.headCursor = message.cursor
                break
            }
        }
    }

    /**
     * 删除所有的消息缓存，并从最新消息加载
     */
    fun resetMessageFromLatest() {
        // Flags are reset and the box is emptied before the load, so the cache load starts with no
        // head or foot position. It is asynchronous (false), asks for 2 pages, and scrolls to the
        // bottom.
        flag.reset()
        messageBox.clear()
        loadHistoryMessageFromCache(false, 2F, true)
    }

    abstract fun resetChatMessages(messages: List<LbMessage>)

    /**
     * 发送的消息定位成功，设置坐标点
     * @param cor 坐标点
     */
    fun setSendingLocationMessageCoordinate(cor: Coordinate): List<LbMessage> {
        // Every location message still waiting for its attachment gets the coordinate and moves to
        // SENDING. Each one goes through updateMessageStatus, and the changed messages are
        // returned so the caller can send them. If none match, the list is empty.
        val messages: MutableList<LbMessage> = ArrayList()
        for (message in messageBox.messages) {
            if (message.content.contentType == MessageContent.Type.LOCATION &&
                message.status == Message.Status.SENDING_ATTACHMENT
            ) {
                message.status = Message.Status.SENDING
                message.content = LocationMessageContent(cor)
                updateMessageStatus(message)
                messages.add(message)
            }
        }
        return messages
    }

    /**
     * 发送的位置消息定位失败
     */
    fun setSendingLocationMessageFailure(): List<LbMessage> {
        // Same selection as above, but the matching messages become FAILED with a NullCoordinate,
        // so none of them is left waiting for a location.
        val messages: MutableList<LbMessage> = ArrayList()
        for (message in messageBox.messages) {
            if (message.content.contentType == MessageContent.Type.LOCATION &&
                message.status == Message.Status.SENDING_ATTACHMENT
            ) {
                message.status = Message.Status.FAILED
                message.content = LocationMessageContent(NullCoordinate.singleton())
                updateMessageStatus(message)
                messages.add(message)
            }
        }
        return messages
    }

    abstract fun revokeMessage(uuid: String, cursor: Long)

    protected fun shouldAutoAttemptLoadHistory(): Boolean {
        // True while the attempt count is 5 or less, so counts 0 through 5 allow an attempt and 6
        // stops it.
        return flag.autoAttemptLoadHistoryTimes <= 5
    }

    protected fun updateDataSource(action: DataSourceChangedAction) {
        // Skips the push once the view is destroyed. Otherwise it sends the box's full current
        // view-model list together with the kind of change.
        if (isViewNotDestroyed) {
            val list = messageBox.viewModels
            view!!.updateDataSource(list, action)
        }
    }

    /**
     * 更新消息状态
     */
    abstract fun updateMessageStatus(message: LbMessage)

    /**
     * 返回可以被自毁的系统消息（自毁关闭消息）
     */
    private fun getShouldBeBurnedSystemDestructDisableMessageUuid(): String? {
        // Scans from newest to oldest. Messages newer than the latest disable notice are skipped.
        // After that notice, ignorable system messages are skipped, and the uuid is returned only
        // if the next older relevant message is an enable notice. For example, [enable E, system
        // S, disable D, text T] returns D, [text X, disable D] returns null, and a lone [disable
        // D] returns D.
        val messages = messageBox.messages
        var systemDestructDisableMessageTemp: String? = null
        var i = messages.size
        while (--i >= 0) {
            val message = messages[i]
            val isSystemMessageTypeSelfDestructDisable = isSystemMessageTypeSelfDestructDisable(message)
            if (systemDestructDisableMessageTemp == null) {
                if (isSystemMessageTypeSelfDestructDisable) {
                    systemDestructDisableMessageTemp = message.uuid
                    continue
                }
            } else if (!isSystemMessageTypeIgnore(message)) {
                if (isSystemMessageTypeSelfDestructEnable(message)) {
                    return systemDestructDisableMessageTemp
                } else {
                    return null
                }
            }
        }
        return systemDestructDisableMessageTemp
    }

    @Subscribe
    fun handleRemoveMessageFromViewModelEvent(event: RemoveMessageFromViewModelEvent) {
        // One event can carry a single uuid, a list of messages, or both, and each part is
        // handled. The burn check then runs in every case, so a disable notice exposed by the
        // removal can be processed.
        if (!Strings.isNullOrEmpty(event.uuid)) {
            removeMessageByUuid(event.uuid, event.isNeedRemoveFromServer)
        }
        if (event.messages != null) {
            removeMessages(event.messages, event.isNeedRemoveFromServer)
        }
        checkToRemoveSystemDestructDisableMessageIfNeed()
    }

    @Subscribe
    fun handleResetChatMessagesEvent(event: ResetChatMessagesEvent) {
        resetChatMessages(event.messages)
    }

    /**
     * 是否忽略的系统消息
     */
    private fun isSystemMessageTypeIgnore(message: LbMessage): Boolean {
        // Ignorable means a system message of any type other than self-destruct enable or disable.
        // Non-system messages are never ignorable.
        return if (message.content.contentType == MessageContent.Type.SYSTEM) {
            val systemMessageContent = message.content as SystemMessageContent
            systemMessageContent.systemMessageType != SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED &&
                    systemMessageContent.systemMessageType != SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED
        } else {
            false
        }
    }

    /**
     * 是否关闭的系统消息
     */
    private fun isSystemMessageTypeSelfDestructDisable(message: LbMessage): Boolean {
        return if (message.content.contentType == MessageContent.Type.SYSTEM) {
            val systemMessageContent = message.content as SystemMessageContent
            systemMessageContent.systemMessageType == SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED
        } else {
            false
        }
    }

    /**
     * 是否开启的系统消息
     */
    private fun isSystemMessageTypeSelfDestructEnable(message: LbMessage): Boolean {
        return if (message.content.contentType == MessageContent.Type.SYSTEM) {
            val systemMessageContent = message.content as SystemMessageContent
            systemMessageContent.systemMessageType == SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED
        } else {
            false
        }
    }

    /**
     * DELAY_MILLIS_BEFORE_SHOW_SENDING_ICON is private and holds 500.
     */
    companion object {
        /**
         * 延迟显示发送中icon
         */
        private const val DELAY_MILLIS_BEFORE_SHOW_SENDING_ICON = 500

        /**
         * 替换字符串中的数据
         * @param data 需要替换的数据
         * @param target 被替换的源数据
         * @param replacement 替换成的内容
         * @param styledRanges 样式
         */
        protected fun replace(
            data: String,
            target: String,
            replacement: CharSequence,
            styledRanges: MutableList<StyledText.StyledRange>?
        ): String {
            // Only the first occurrence is handled: indexOf finds it and replaceFirst replaces it.
            // A range starting at the match grows by the length difference, and a range starting
            // at or after the match end is shifted by it. Example: "Hi @x!" with target "@x" (index 3)
            // replaced by "Alice" makes a range at 3 of length 2 into length 5, and moves a range
            // at 5 to 8. If styledRanges is null or empty, or the target is not found, no range is
            // changed.
            if (styledRanges != null && styledRanges.isNotEmpty()) {
                val fromIndex = data.indexOf(target)
                val targetLength = target.length
                val replacementLength = replacement.length
                if (fromIndex >= 0) {
                    // Ranges that begin before the match are left untouched. So are ranges that
                    // begin inside the match after its first character, since neither branch
                    // applies to them.
                    for ((i, styledRange) in styledRanges.withIndex()) {
                        //匹配的文字位于range起始位置
                        if (fromIndex == styledRange.range.offset) {
                            val range = TextRange(
                                fromIndex,
                                styledRange.range.length + replacementLength - targetLength
                            )
                            styledRanges[i] = StyledText.StyledRange(range, styledRange.style)
                        } else if (fromIndex + targetLength <= styledRange.range.offset) { //匹配的字段在range的前边，调整range坐标
                            val range = TextRange(
                                styledRange.range.offset + replacementLength - targetLength,
                                styledRange.range.length
                            )
                            styledRanges[i] = StyledText.StyledRange(range, styledRange.style)
                        }
                    }
                }
            }
            // Pattern.LITERAL makes regex characters in target match as plain text, and
            // quoteReplacement stops $ and \ in replacement from being read as group references.
            // The ranges above were computed against the original data, before this replacement.
            return Pattern.compile(target, Pattern.LITERAL).matcher(data)
                .replaceFirst(Matcher.quoteReplacement(replacement.toString()))
        }
    }
}
