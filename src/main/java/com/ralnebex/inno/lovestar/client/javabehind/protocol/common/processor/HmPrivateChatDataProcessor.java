/*
 * Applies the private-chat part of an inbound chat payload to the local caches and then announces
 * it. process runs a fixed sequence over the conversation list: user data and signatures first,
 * then the clears and cursor-based drops, then message, conversation, cursor and count storage,
 * and finally unread-count and message-received events. The steps share no fields; state lives in
 * singleton agents and caches such as ChatAgent, ChatCursorAgent and LbChatCache, and in the
 * payload itself. Nothing happens when the payload carries no private-chat conversation list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.processor;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent;
import com.ralnebex.inno.lovestar.client.javabehind.assembler.cache.convo.ChatConvoMemCacheDataAssembler;
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.PrivateChatMessageCacheDataBuilder;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.UnreceivedUnreadChatMessageCountCache;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset.ChatMediaCache;
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.extractor.CursorExtractor;
import com.ralnebex.inno.lovestar.client.javabehind.extractor.SignatureExtractor;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor;
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMemCacheData;
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HmPrivateChatDataProcessor extends AbstractHmDataProcessor {

    public void process(HmChatData data) {
        // A null list object means the payload has no private-chat part, and every step below is
        // skipped.
        if (data.getPrivateChatConvoListData() != null) {
            List<HmChatConvoData> dataList = data.getPrivateChatConvoListData().getDataList();
            UserCacheDataUpdater.INSTANCE.updateSenderData(dataList);
            storeUserSignature(dataList);
            // Clearing and the clear-cursor drops run before storeMessages, so removal of older
            // data happens ahead of storing this batch's messages.
            clearExpiredData(dataList);
            processOutboundMessageReadCursors(dataList);
            dropMessagesBeforeCleanCursors(dataList);
            processVibrationRequestMessages(dataList);
            storeMessages(dataList);
            // Conversation summaries are stored only when the payload answers a request for all
            // private-chat conversations.
            if (data.isRequestForAllPrivateChatConvos()) {
                storeConvos(dataList, data);
            }
            storeFirstReceivedMessageCursors(dataList);
            storeNotReceivedUnreadMessageCount(dataList);
            storeReadCursors(dataList);
            requestUnavailableDialogistInformation(dataList);
            storeLastVibrateRequestMessageCursor(dataList);
            getChatAgent().storeClearCursors(dataList);
            getChatAgent().storeOppositeReadCursors(dataList);
            storeServerConfirmedReadCursors(dataList);
            storeMessageSelfDestructZone(dataList);
            // The events follow the cache updates above; only the last-received cursor store comes
            // after them.
            triggerMessageUnreadCountChangedEvent(dataList);
            triggerMessagesReceivedEvent(dataList);
            storeLastReceivedPrivateChatMessageCursors(dataList);
        }
    }

    /**
     * Clears the data for those conversations whose previous messages should be cleared.
     * @param list the conversation data list
     */
    private void clearExpiredData(List<HmChatConvoData> list) {
        // A set collapses repeated room ids, so each flagged room is cleared once even if it
        // appears in several entries.
        Set<Long> set = new HashSet<>();
        for (HmChatConvoData data : list) {
            if (data.isShouldClearPreviousMessages()) {
                set.add(data.getRoomId());
            }
        }
        if (!set.isEmpty()) {
            // Media for all flagged rooms is cleared in one call; messages and the first-received
            // cursor are then dropped room by room.
            getChatMediaCache().clear(getMyUserId(), set);
            for (long roomId : set) {
                LbChatCache.INSTANCE.dropMessagesInChatRoom(getMyUserId(), roomId);
                // This runs before storeFirstReceivedMessageCursors in process, which may store a
                // new value for the room from this batch.
                getChatCursorAgent().dropFirstReceivedMessageCursor(roomId);
            }
        }
    }

    /**
     * Drops, for each conversation that carries a clear cursor, the cached messages before that
     * cursor; conversations without one are left alone.
     */
    private void dropMessagesBeforeCleanCursors(List<HmChatConvoData> list) {
        for (HmChatConvoData data : list) {
            Long clearMessageCursor = data.getClearMessageCursor();
            if (clearMessageCursor != null) {
                dropMessagesBeforeCursor(data.getRoomId(), clearMessageCursor);
            }
        }
    }

    private void dropMessagesBeforeCursor(long roomId, long cursor) {
        LbChatCache.INSTANCE.dropMessageBeforeCursor(getMyUserId(), roomId, cursor);
        // Each drop posts an unread-count change for its room, so unread counts are refreshed
        // after the removal.
        getChatAgent().postMessageUnreadCountChangedEvent(roomId);
    }

    /**
     * Builds a room id to messages map for the received event, leaving out conversations with no
     * messages; the lists and the map are immutable copies, so later changes to the payload lists
     * don't show through. If a room id repeats, the later entry wins.
     */
    private ImmutableMap<Long, ImmutableList<LbMessage>> extractAllMessages(List<HmChatConvoData> list) {
        Map<Long, ImmutableList<LbMessage>> map = new HashMap<>();
        for (HmChatConvoData data : list) {
            if (!data.getMessageList().isEmpty()) {
                map.put(data.getRoomId(), ImmutableList.copyOf(data.getMessageList()));
            }
        }
        return ImmutableMap.copyOf(map);
    }

    /**
     * Maps room id to the outbound read cursor; null cursors are skipped and a repeated room keeps
     * the last value seen.
     */
    private Map<Long, Long> extractOutboundMessageReadCursorMap(List<HmChatConvoData> list) {
        Map<Long, Long> map = new HashMap<>();
        for (HmChatConvoData data : list) {
            Long outboundMessageReadCursor = data.getOutboundMessageReadCursor();
            if (outboundMessageReadCursor != null) {
                map.put(data.getRoomId(), outboundMessageReadCursor);
            }
        }
        return map;
    }

    private ChatAgent getChatAgent() {
        return ChatAgent.INSTANCE;
    }

    private ChatCursorAgent getChatCursorAgent() {
        return ChatCursorAgent.INSTANCE;
    }

    private ChatMediaCache getChatMediaCache() {
        return ChatMediaCache.INSTANCE;
    }

    private ChatEventManager getEventManager() {
        return ChatEventManager.INSTANCE;
    }

    private UnreceivedUnreadChatMessageCountCache getUnreceivedUnreadMessageCountCache() {
        return UnreceivedUnreadChatMessageCountCache.INSTANCE;
    }

    private UserAgent getUserAgent() {
        return UserAgent.INSTANCE;
    }

    /**
     * Same test as LbMessage.isVibrationRequestMessage: the cast is reached only when the content
     * type is vibration.
     */
    private boolean isVibrationRequestMessage(LbMessage message) {
        return MessageContent.Type.VIBRATION == message.getContent().getContentType()
                && ((VibrationMessageContent) message.getContent()).getVibrationMessageType().isVibrationRequest();
    }

    /**
     * Marks sent messages up to each cursor as read in the message cache, then records the same
     * cursor as the last read message in each room's conversation summary.
     */
    private void processOutboundMessageReadCursors(Map<Long, Long> map) {
        LbChatCache.INSTANCE.setSentMessagesBeforeCursorRead(getMyUserId(), map);
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            ChatConvoCache.INSTANCE.setLastMessageRead(entry.getKey(), entry.getValue());
        }
    }

    private void processOutboundMessageReadCursors(List<HmChatConvoData> list) {
        Map<Long, Long> map = extractOutboundMessageReadCursorMap(list);
        // An empty map leaves both caches untouched.
        if (!map.isEmpty()) {
            processOutboundMessageReadCursors(map);
        }
    }

    /**
     * Confirms our own vibration requests that came back from the server, matched by uuid. Only
     * outbound vibration requests whose local status is SENDING or FAILED change; a missing status
     * counts as UNKNOWN and is skipped, as is any other status. The server's timestamp and cursor
     * are passed along with SERVER_RECEIVED, so for example a request held as FAILED that shows up
     * here becomes SERVER_RECEIVED.
     */
    private void processVibrationRequestMessages(List<HmChatConvoData> list) {
        ChatAgent agent = ChatAgent.INSTANCE;
        for (HmChatConvoData data : list) {
            for (LbMessage message : data.getMessageList()) {
                if (message.isVibrationRequestMessage() && Message.Direction.OUT == message.getDirection()) {
                    Message.Status messageStatus = agent.getMessageStatus(message.getUuid());
                    if (messageStatus == null) {
                        messageStatus = Message.Status.UNKNOWN;
                    }
                    if (Message.Status.SENDING != messageStatus && Message.Status.FAILED != messageStatus) {
                        continue;
                    }
                    agent.updateMessageData(
                            data.getRoomId(),
                            message.getUuid(),
                            message.getTimestamp(),
                            message.getCursor(),
                            Message.Status.SERVER_RECEIVED
                    );
                }
            }
        }
    }

    /**
     * Asks the server for user info on each dialogist whose full data isn't cached, skipping the
     * room equal to our own id.
     */
    private void requestUnavailableDialogistInformation(List<HmChatConvoData> list) {
        UserAgent userAgent = getUserAgent();
        for (HmChatConvoData data : list) {
            long roomId = data.getRoomId();
            if (getMyUserId() != roomId && !userAgent.isFullUserDataCached(roomId)) {
                // Signature choice: the first message data's sender signature when the
                // conversation carries message data, else the cached signature if non-empty, else
                // none, which reaches the request as null.
                Optional<String> optional = data.getMessageDataList().isEmpty()
                        ? Strings.isNullOrEmpty(userAgent.getSignature(roomId))
                                ? Optional.absent()
                                : Optional.of(userAgent.getSignature(roomId))
                        : Optional.of(data.getMessageDataList().get(0).getSenderData().getSignature());
                getUserAgent().sendGetUserInfoRequest(EmptyHttpCallback.INSTANCE, roomId, optional.orNull());
            }
        }
    }

    /**
     * Stores one summary per conversation, built from the first message in its list, skipping
     * conversations with no messages and those the same payload marks as removed, so a removal in
     * this payload isn't undone here.
     */
    private void storeConvos(List<HmChatConvoData> list, HmChatData data) {
        List<ChatConvoMemCacheData> convoCacheDataList = new ArrayList<>();
        for (HmChatConvoData convoData : list) {
            if (!convoData.getMessageList().isEmpty() && !data.isConvoRemoved(
                    RoomType.PRIVATE_CHAT, convoData.getRoomId())) {
                convoCacheDataList.add(ChatConvoMemCacheDataAssembler.assemble(convoData.getMessageList().get(0)));
            }
        }
        if (!convoCacheDataList.isEmpty()) {
            // The whole batch goes to storeIfLater in one call, and the call is skipped when no
            // conversation qualifies.
            ChatConvoCache.INSTANCE.storeIfLater(convoCacheDataList);
        }
    }

    private void storeFirstReceivedMessageCursors(List<HmChatConvoData> list) {
        ChatCursorAgent chatCursorAgent = getChatCursorAgent();
        for (HmChatConvoData data : list) {
            // When paging from new to old, the first-received cursor is set to the smallest cursor
            // of this page without comparison, and a page marked as the end stores 0 instead.
            if (data.getDirection() == SocketHmProtocol.Direction.NEW_2_OLD) {
                if (data.isEnd()) {
                    chatCursorAgent.storeFirstReceivedMessageCursor(data.getRoomId(), 0L);
                    continue;
                }
                if (!data.getMessageDataList().isEmpty()) {
                    long extractMinMessageCursor = CursorExtractor.extractMinMessageCursor(data.getMessageDataList());
                    chatCursorAgent.storeFirstReceivedMessageCursor(data.getRoomId(), extractMinMessageCursor);
                }
                continue;
            }
            // In other directions the smallest cursor goes through the IfEarlier store rather than
            // being set outright.
            if (!data.getMessageDataList().isEmpty()) {
                long extractMinMessageCursor = CursorExtractor.extractMinMessageCursor(data.getMessageDataList());
                chatCursorAgent.storeFirstReceivedMessageCursorIfEarlier(data.getRoomId(), extractMinMessageCursor);
            }
        }
    }

    /**
     * Records, per room, the highest cursor received, taken as the larger of the first and last
     * entries; only the two ends are compared, so the list is taken to be sorted one way or the
     * other. For example cursors 120, 110, 100 give 120, and 100, 110, 120 give 120 too.
     */
    private void storeLastReceivedPrivateChatMessageCursors(List<HmChatConvoData> list) {
        if (!list.isEmpty()) {
            Map<Long, Long> map = new HashMap<>();
            for (HmChatConvoData data : list) {
                long roomId = data.getRoomId();
                List<ServerChatMessageData> messageDataList = data.getMessageDataList();
                int size = messageDataList.size();
                if (size > 0) {
                    long cursor = messageDataList.get(0).getCursor();
                    // size becomes the last index; with a single message both reads hit the same
                    // entry.
                    size--;
                    long max = Math.max(cursor, messageDataList.get(size).getCursor());
                    map.put(roomId, max);
                }
            }
            if (!map.isEmpty()) {
                ChatCursorAgent.INSTANCE.storeLastReceivedMessageCursorIfLater(map);
            }
        }
    }

    /**
     * Collects, per dialogist, the cursor of a vibration request; a later request in list order
     * overwrites an earlier one for the same dialogist. The store is called even when the map is
     * empty.
     */
    private void storeLastVibrateRequestMessageCursor(List<HmChatConvoData> list) {
        Map<Long, Long> map = new HashMap<>();
        for (HmChatConvoData data : list) {
            for (LbMessage message : data.getMessageList()) {
                if (isVibrationRequestMessage(message)) {
                    map.put(message.getDialogistUid(), message.getCursor());
                }
            }
        }
        LbChatCache.INSTANCE.storeLastVibrateRequestMessageCursor(getMyUserId(), map);
    }

    /**
     * Scans system messages for self-destruct markers and stores their cursors per dialogist:
     * enabled marks a zone start, disabled a zone end, and a screenshot notice has its cursor kept
     * separately; other system types are ignored.
     */
    private void storeMessageSelfDestructZone(HmChatConvoData data) {
        for (LbMessage message : data.getMessageList()) {
            if (MessageContent.Type.SYSTEM == message.getContent().getContentType()) {
                SystemMessageContent content = (SystemMessageContent) message.getContent();
                switch (content.getSystemMessageType()) {
                    case SELF_DESTRUCT_MODE_ENABLED:
                        getChatAgent().storeMessageSelfDestructZoneStart(
                                message.getDialogistUid(), message.getCursor());
                        break;
                    case SELF_DESTRUCT_MODE_DISABLED:
                        getChatAgent().storeMessageSelfDestructZoneEnd(
                                message.getDialogistUid(), message.getCursor());
                        break;
                    case SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE:
                        getChatAgent().storeMessageSelfDestructScreenshotTakenSystemMessageCursor(
                                message.getDialogistUid(), message.getCursor());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void storeMessageSelfDestructZone(List<HmChatConvoData> list) {
        for (HmChatConvoData data : list) {
            storeMessageSelfDestructZone(data);
        }
    }

    /**
     * Builds cache rows from each conversation's raw message data, using the outbound read cursor
     * or 0 when it is absent, and writes all rows in one store call. The unread-count event for a
     * room is posted while building, before that batch store runs.
     */
    private void storeMessages(List<HmChatConvoData> list) {
        List<PrivateChatMessageCacheDataImpl> messageCacheDataList = new ArrayList<>();
        for (HmChatConvoData data : list) {
            if (!data.getMessageDataList().isEmpty()) {
                Long outboundMessageReadCursor = data.getOutboundMessageReadCursor();
                messageCacheDataList.addAll(PrivateChatMessageCacheDataBuilder.build(
                        data.getMessageDataList(),
                        outboundMessageReadCursor != null ? outboundMessageReadCursor : 0L
                ));
                getChatAgent().postMessageUnreadCountChangedEvent(data.getRoomId());
            }
        }
        if (!messageCacheDataList.isEmpty()) {
            LbChatCache.INSTANCE.store(getMyUserId(), messageCacheDataList);
        }
    }

    /**
     * Rooms whose count is null are not passed to the cache; the store is skipped when no room has
     * a count.
     */
    private void storeNotReceivedUnreadMessageCount(List<HmChatConvoData> list) {
        Map<Long, Integer> map = new HashMap<>();
        for (HmChatConvoData data : list) {
            if (data.getNotReceivedUnreadMessageCount() != null) {
                map.put(data.getRoomId(), data.getNotReceivedUnreadMessageCount());
            }
        }
        if (!map.isEmpty()) {
            getUnreceivedUnreadMessageCountCache().store(map);
        }
    }

    /**
     * Stores all inbound read cursors at once, then posts an unread-count change for each room in
     * the map.
     */
    private void storeReadCursor(Map<Long, Long> map) {
        getChatAgent().storeReadCursor(map);
        for (long roomId : map.keySet()) {
            getChatAgent().postMessageUnreadCountChangedEvent(roomId);
        }
    }

    /**
     * Only rooms with a non-null inbound read cursor enter the map; storeReadCursor runs even when
     * the map is empty.
     */
    private void storeReadCursors(List<HmChatConvoData> list) {
        Map<Long, Long> map = new HashMap<>();
        for (HmChatConvoData data : list) {
            if (data.getInboundMessageReadCursor() != null) {
                map.put(data.getRoomId(), data.getInboundMessageReadCursor());
            }
        }
        storeReadCursor(map);
    }

    /**
     * ChatAgent extracts read cursors from the same list, and they are stored as server-confirmed
     * only if there are any.
     */
    private void storeServerConfirmedReadCursors(List<HmChatConvoData> list) {
        ImmutableMap<Long, Long> map = getChatAgent().extractReadCursorMap(list);
        if (!map.isEmpty()) {
            getChatCursorAgent().storeServerConfirmedReadCursors(map);
        }
    }

    /**
     * Sender signatures gathered from the conversations are copied into a HashMap before being
     * handed to UserAgent.
     */
    private void storeUserSignature(List<HmChatConvoData> list) {
        HashMap map = new HashMap<>(SignatureExtractor.extractSenderSignature(list));
        getUserAgent().storeSignature(map);
    }

    /**
     * Posts an unread-count change for every room in the batch whether or not anything in it
     * changed, so a room can receive this several times within one process call.
     */
    private void triggerMessageUnreadCountChangedEvent(List<HmChatConvoData> list) {
        for (HmChatConvoData data : list) {
            getChatAgent().postMessageUnreadCountChangedEvent(data.getRoomId());
        }
    }

    /**
     * Posts one received event covering all rooms with messages, then a separate previous-messages
     * event for each conversation paged from new to old, even when its message list is empty.
     */
    private void triggerMessagesReceivedEvent(List<HmChatConvoData> list) {
        ImmutableMap<Long, ImmutableList<LbMessage>> map = extractAllMessages(list);
        if (!map.isEmpty()) {
            getEventManager().postMessagesReceivedEvent(map);
        }
        for (HmChatConvoData data : list) {
            if (data.getDirection() == SocketHmProtocol.Direction.NEW_2_OLD) {
                ChatEventBus.INSTANCE.postPrevMessagesReceivedEvent(data.getRoomId(), data.getMessageList());
            }
        }
    }

}
