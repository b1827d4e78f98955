/*
 * Dispatches chat, status, vibration, bot and account events to the MessageListener objects held
 * in one ConcurrentLinkedQueue. Each typed fire overload or fireXxxEvent method wraps one listener
 * callback in a lambda and hands it to fire(Callback), which walks the queue in registration order
 * and runs the lambda for each non-null listener. getInstance returns one lazily created shared
 * manager, and consumers add or remove themselves with register and unregister, possibly while a
 * dispatch is running on another thread. Exceptions from listeners are logged and never reach the
 * code that fired the event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager;

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUnknownProtocolBatchMessageData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData;
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener;
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsMessageListenerManager;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusChangedEventData;
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketQuitChatRoomResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.me.SocketInboundGetMyLinkSignaturePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Listener manager for message receiving.
 */
public final class MessageListenerManager extends AbsMessageListenerManager {

    /**
     * Holds listeners in insertion order; the concurrent queue lets register, unregister and fire
     * run on different threads without external locking, and iterating it never throws
     * ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<MessageListener> listeners;

    /**
     * Public, so besides the shared instance from getInstance any caller can build a separate
     * manager, whose queue starts empty and is not shared with the singleton.
     */
    public MessageListenerManager() {
        listeners = new ConcurrentLinkedQueue<>();
    }

    public static MessageListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    public final void fireMessageReceivedEvent(LbMessage message) {
        fire(listener -> listener.onTalkMessage(message));
    }

    /**
     * These single-argument fire overloads are chosen at compile time by the declared type of the
     * argument, so each packet class maps to exactly one listener callback; the payload is handed
     * through unchanged.
     */
    public void fire(SocketInboundSwitchStatusPacketData socketSwitchStatusResponsePacketData) {
        fire(listener -> listener.onSwitchStatus(socketSwitchStatusResponsePacketData));
    }

    public void fire(SocketInboundHmPacketData socketOfflineMessagesPacketData) {
        fire(listener -> listener.onOfflineMessages(socketOfflineMessagesPacketData));
    }

    public void fire(IgnoreUnreadResponseData socketIgnoreUnreadResponsePacketData) {
        fire(listener -> listener.onSocketInboundIgnoreUnreadMessagesPacketReceived(socketIgnoreUnreadResponsePacketData));
    }

    public void fire(MessageSendFailedResponseData socketMessageSendFailed) {
        fire(listener -> listener.onMessageSendFailed(socketMessageSendFailed));
    }

    public void fire(CorrectChatRoomStatusResponseData correctChatRoomStatusResponsePacketData) {
        fire(listener -> listener.onCorrectChatRoomStatus(correctChatRoomStatusResponsePacketData));
    }

    public void fire(SocketInboundGetMyLinkSignaturePacketData socketInboundMyLinkSignaturePacketData) {
        fire(listener -> listener.onGetMyLinkSignature(socketInboundMyLinkSignaturePacketData));
    }

    public void fire(SocketConvoReadConfirmResponseData socketConvoReadConfirmResponsePacketData) {
        fire(listener -> listener.onReadMessage(socketConvoReadConfirmResponsePacketData));
    }

    /**
     * Runs action once per listener currently in the queue, in registration order; a listener
     * registered or removed during the pass may or may not be visited, since the queue's iterator
     * is weakly consistent.
     */
    public void fire(Callback<MessageListener> action) {
        try {
            for (MessageListener listener : getListeners()) {
                if (listener != null) {
                    action.execute(listener);
                }
            }
        } catch (Exception e) {
            // The try surrounds the whole loop, so the first listener that throws ends this
            // dispatch: the exception is logged and listeners later in the queue do not receive
            // the event.
            Logger.log(e);
        }
    }

    public void fire(UserStatusChangedEventData userStatusChangedEventData) {
        fire(listener -> listener.onFriendStatusChanged(userStatusChangedEventData));
    }

    public void fire(VibrateResponseData vibrateResponseData) {
        fire(listener -> listener.onVibrate(vibrateResponseData));
    }

    public void fire(ReplyVibrationResponseData replyVibrationResponsePacketData) {
        fire(listener -> listener.onReplyVibration(replyVibrationResponsePacketData));
    }

    public void fire(SocketInboundSetMessageReadPacketData socketSetMessageReadPacketReceivedEvent) {
        fire(listener -> listener.onSocketInboundSetMessageReadPacketReceived(socketSetMessageReadPacketReceivedEvent));
    }

    public void fire(SocketInboundEnterChatRoomPacketData socketInboundEnterChatRoomPacketData) {
        fire(listener -> listener.onEnterChatRoom(socketInboundEnterChatRoomPacketData));
    }

    public void fire(SocketQuitChatRoomResponseData socketInboundQuitChatRoomPacketData) {
        fire(listener -> listener.onQuitChatRoom(socketInboundQuitChatRoomPacketData));
    }

    public void fire(SocketInboundUnknownProtocolBatchMessageData socketInboundUnknownProtocolBatchMessagePacketData) {
        fire(listener -> listener.onSocketInboundUnknownProtocolBatchMessagePacketReceived(
                socketInboundUnknownProtocolBatchMessagePacketData));
    }

    public void fire(CrAbstractSocketInboundInlineBotQueryPacketData crAbstractSocketInboundInlineBotQueryPacketData) {
        fire(listener -> listener.onInlineBotQuery(crAbstractSocketInboundInlineBotQueryPacketData));
    }

    public void fire(SocketInboundGetRecommendedBotListPacketData socketInboundGetRecommendedBotListPacketData) {
        fire(listener -> listener.onGetRecommendedBotList(socketInboundGetRecommendedBotListPacketData));
    }

    public void fire(SocketInboundDataChangedPacketData socketInboundDataChangedPacketData) {
        fire(listener -> listener.onDataChanged(socketInboundDataChangedPacketData));
    }

    public void fireEditMessageEvent(LbMessage message) {
        fire(listener -> listener.onEditMessage(message));
    }

    public void fireGeneralNoticeReceivedEvent(Notice notice) {
        fire(listener -> listener.onGeneralNoticeReceived(notice));
    }

    public void fireMyUserDataChangedEvent(LbMeData myData) {
        fire(listener -> listener.onMyUserDataChanges(myData));
    }

    /**
     * Unlike most fire methods, each listener call here gets its own try/catch, so a listener that
     * throws in onGetNextPrivateChatMessages is logged and the remaining listeners still get the
     * response.
     */
    public void fireNextPrivateChatMessagesFetchedEvent(GetPrivateChatMessagesResponseData responseData) {
        fire(listener -> {
            try {
                listener.onGetNextPrivateChatMessages(responseData);
            } catch (Exception e) {
                Logger.log(e);
            }
        });
    }

    public void fireOnStartRequestTalkMessage() {
        // The method reference compiles because MessageListener is a subtype of
        // BaseMessageListener; this event carries no payload.
        fire(BaseMessageListener::onStartRequestTalkMessage);
    }

    /**
     * Same per-listener isolation as the next-page variant, applied to
     * onGetPreviousPrivateChatMessages.
     */
    public void firePreviousPrivateChatMessagesFetchedEvent(GetPrivateChatMessagesResponseData responseData) {
        fire(listener -> {
            try {
                listener.onGetPreviousPrivateChatMessages(responseData);
            } catch (Exception e) {
                Logger.log(e);
            }
        });
    }

    /**
     * Returns the live queue, not a copy, so changes made through it affect later dispatches
     * directly.
     */
    @Override
    public ConcurrentLinkedQueue<MessageListener> getListeners() {
        return listeners;
    }

    public void register(MessageListener messageListener) {
        if (messageListener != null) {
            // Membership uses equals, so registering the same listener again is a no-op and it is
            // notified only once per event; null is ignored by the outer check.
            if (!getListeners().contains(messageListener)) {
                getListeners().add(messageListener);
            }
        }
    }

    /**
     * Removes one equal element if present; unregistering a listener that was never registered, or
     * null, does nothing.
     */
    public void unregister(MessageListener messageListener) {
        if (messageListener != null) {
            getListeners().remove(messageListener);
        }
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE only when getInstance first touches
     * Holder, giving lazy, thread-safe creation without explicit locking.
     */
    private static class Holder {
        public static final MessageListenerManager INSTANCE = new MessageListenerManager();
    }
}
