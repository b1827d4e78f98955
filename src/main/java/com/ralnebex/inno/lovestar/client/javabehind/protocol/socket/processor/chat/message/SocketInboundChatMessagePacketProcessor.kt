/*
 * Handles one inbound private-chat message packet. It first updates sender user data, the
 * per-dialogist received cursor, the message cache and the read state of sent messages. Then it
 * turns the packet into an LbMessage, branches on content type to update the search index,
 * self-destruct markers or the vibration cursor, and finally notifies listeners. The class has no
 * fields and all state lives in the agents and caches it calls, so each process call stands alone.
 * Listeners are notified last, after the message has already been handed to ChatAgent.store or
 * found in the cache.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatSearchAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.cache.convo.ChatConvoMemCacheDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.PrivateChatMessageCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal class SocketInboundChatMessagePacketProcessor {
    fun process(data: ServerChatMessageData) {
        processUserData(data)
        storeLastReceivedMessageCursor(data)
        storeMessage(data)
        processChatRoomSentMessageReadStatus(data)

        // Assembly and notification run even when storeMessage found the uuid already cached, so a
        // repeated packet still reaches the type handlers and fires a received event.
        val message: LbMessage = PrivateChatMessageAssembler.assemble(data)

        // Only TEXT and IMAGE content is indexed for search; every other content type, apart from
        // SYSTEM and VIBRATION, passes straight on to the event.
        when (message.content.contentType) {
            MessageContent.Type.TEXT, MessageContent.Type.IMAGE -> {
                ChatSearchAgent.storeTextAndImageMessageSearchIndexData(message)
            }
            MessageContent.Type.SYSTEM -> {
                onSystemMessageReceived(message)
            }
            MessageContent.Type.VIBRATION -> {
                onVibrationMessageReceived(message)
            }
            else -> {
                // no-op
            }
        }

        triggerMessageReceivedEvent(message)
    }

    /**
     * This is looked up again on each call, and one packet calls it several times.
     */
    private fun getMyUserId(): Long {
        return UtilityFactory.getMe().userId
    }

    ////////////////////////
    //  Pre-process data  //
    ////////////////////////

    private fun processUserData(data: ServerChatMessageData) {
        // The cache is updated before the check below, so the check already sees whatever sender
        // data this packet carried.
        UserCacheDataUpdater.update(data.senderData)
        requestSenderInfoIfUserDataNotCached(data.senderData)
    }

    private fun requestSenderInfoIfUserDataNotCached(data: ServerChatMessageData.SenderData) {
        val senderUserId = data.userId

        // No request is sent for my own user id, or for a sender whose full data is already
        // cached; the packet's signature goes along with the request.
        if (senderUserId != getMyUserId() &&
            !UserAgent.isFullUserDataCached(senderUserId)
        ) {
            UserAgent.sendGetUserInfoRequest(senderUserId, data.signature)
        }
    }

    private fun storeLastReceivedMessageCursor(data: ServerChatMessageData) {
        // If the message is sent by me, the message was sent to the other party, otherwise the other party sent the
        // message
        val dialogistUid = if (data.senderData.userId == getMyUserId()) data.receiverUid else data.senderData.userId
        ChatCursorAgent.storeLastReceivedMessageCursorIfLater(dialogistUid, data.cursor)
    }

    private fun storeMessage(data: ServerChatMessageData) {
        // A cached uuid means the message is a repeat or an echo of my own send. The only case
        // acted on is my own vibration request, whose server timestamp, cursor and SERVER_RECEIVED
        // status are written over the cached entry.
        if (ChatAgent.isMessageDataCached(data.uuid)) {
            if (data.senderData.userId == getMyUserId() &&
                data.contentType == MessageContent.Type.VIBRATION.value &&
                VibrationMessageContent.Type.from(data.contentSubType).isVibrationRequest
            ) {
                /* If the message is:
                1) A vibration request message, and
                2) Sent by me, which notifies me that the message has been sent successfully
                The message status should be updated to "sent" */
                ChatAgent.updateMessageData(
                    data.roomId,
                    data.uuid,
                    data.timestamp,
                    data.cursor,
                    Message.Status.SERVER_RECEIVED
                )
            }
        } else {
            // Only a newly stored message updates the conversation; an already cached uuid never
            // reaches this branch.
            ChatAgent.store(PrivateChatMessageCacheDataBuilder.build(data))

            // Update the conversation when the message is stored.
            updateConversation(data)
        }
    }

    private fun processChatRoomSentMessageReadStatus(data: ServerChatMessageData) {
        // The dialogist here comes from roomId, not from the sender/receiver rule used in
        // storeLastReceivedMessageCursor.
        val dialogistUid = data.roomId
        val dialogistCursor = data.cursor

        // Sync others read cursor
        if (dialogistUid == getMyUserId()) {
            // Set sent messages before cursor read
            setSentMessageBeforeCursorRead(dialogistUid, dialogistCursor)

            // Mark the conversation read up to the cursor
            ConvoAgent.setPrivateChatConvoRead(dialogistUid, dialogistCursor)
        } else {
            // Set sent messages before previous received uuid read
            setSentMessagesBeforePreviousReceivedUuidRead(data)
        }
    }

    private fun updateConversation(data: ServerChatMessageData) {
        // A JsonException while building the conversation is logged and swallowed. The message is
        // already stored at that point, and processing of the packet continues.
        try {
            val conversation = ChatConvoMemCacheDataAssembler.assemble(data)
            ConvoAgent.storeIfLater(conversation)
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    ///////////////////////////////////
    //  Message type handling        //
    ///////////////////////////////////

    private fun onSystemMessageReceived(message: LbMessage) {
        // The cast depends on the caller, which only routes SYSTEM content here; a different
        // content class would throw ClassCastException.
        val systemMessageType = (message.content as SystemMessageContent).systemMessageType

        @Suppress("EnumEntryName")
        when (systemMessageType) {
            // Each self-destruct system message records its own cursor for the dialogist: the zone
            // start, the zone end, or a screenshot taken inside the zone.
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED -> {
                onSelfDestructModeEnabledSystemMessageReceived(message)
            }
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED -> {
                onSelfDestructModeDisabledSystemMessageReceived(message)
            }
            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE -> {
                onSelfDestructScreenshotTakenSystemMessageReceived(message)
            }
            else -> {
                // no-op
            }
        }
    }

    private fun onVibrationMessageReceived(message: LbMessage) {
        // Only incoming vibration requests update the stored vibrate-request cursor; my own
        // requests and other vibration subtypes are ignored.
        if (isBeVibratedMessage(message)) {
            ChatAgent.storeLastVibrateRequestMessageCursor(
                message.dialogistUid,
                message.cursor
            )
        }
    }

    /**
     * The content-type check comes before the cast, so the predicate does not throw on
     * non-vibration content.
     */
    private fun isBeVibratedMessage(message: LbMessage): Boolean = Message.Direction.IN == message.direction &&
            MessageContent.Type.VIBRATION == message.content.contentType &&
            (message.content as VibrationMessageContent).vibrationMessageType.isVibrationRequest

    ///////////////////////////////////////////////////////////////////////////
    // SELF_DESTRUCT_MODE_ENABLED,SELF_DESTRUCT_MODE_DISABLED,SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE
    ///////////////////////////////////////////////////////////////////////////

    private fun onSelfDestructModeEnabledSystemMessageReceived(message: LbMessage) {
        ChatAgent.storeMessageSelfDestructZoneStart(
            message.dialogistUid,
            message.cursor
        )
    }

    private fun onSelfDestructModeDisabledSystemMessageReceived(message: LbMessage) {
        ChatAgent.storeMessageSelfDestructZoneEnd(
            message.dialogistUid,
            message.cursor
        )
    }

    private fun onSelfDestructScreenshotTakenSystemMessageReceived(systemMessage: LbMessage) {
        ChatAgent.storeMessageSelfDestructScreenshotTakenSystemMessageCursor(
            systemMessage.dialogistUid,
            systemMessage.cursor
        )
    }

    //////////////////////
    //  Read & Unread   //
    //////////////////////

    private fun setSentMessageBeforeCursorRead(userId: Long, cursor: Long) {
        ChatAgent.setSentMessagesBeforeCursorRead(userId, cursor)
    }

    private fun setSentMessagesBeforePreviousReceivedUuidRead(data: ServerChatMessageData) {
        // A packet without previousReceivedUuid changes no read status in this branch.
        data.previousReceivedUuid?.let { setSentMessagesBeforeUuidRead(data.roomId, it) }
    }

    private fun setSentMessagesBeforeUuidRead(userId: Long, previousReceivedUuid: String) {
        ChatAgent.setSentMessagesBeforeUuidRead(userId, previousReceivedUuid)
    }

    /////////////////
    //  Callbacks  //
    /////////////////

    private fun triggerMessageReceivedEvent(message: LbMessage) {
        // The listener manager is notified first and the event bus second, both with the same
        // assembled message.
        MessageListenerManager.getInstance().fireMessageReceivedEvent(message)
        ChatEventBus.postMessageReceivedEvent(message)
    }
}
