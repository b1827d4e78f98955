/*
 * Delivers private-chat happenings to every registered PrivateChatEventListener. Each post method
 * captures its arguments in a Callback, and that callback's execute builds the matching event
 * object and passes it to the listener's on overload. fire runs the callback for each listener in
 * the private queue, synchronously on the posting thread and in registration order. register and
 * unregister may be called from any thread, and a change made while fire is iterating may or may
 * not affect that pass. The HTTP post goes to a separate listener method,
 * onHttpInboundPacketReceived, rather than on.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.MessageDroppedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.MessageUnreadCountChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PrivateChatMessagesReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PrivateChatNotificationSettingChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input.ChatStartInputEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input.ChatStopInputEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageServerReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRemoveMessageByMyselfRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData

import java.util.concurrent.ConcurrentLinkedQueue

object ChatEventManager {

    /**
     * Private here, unlike the calendar manager, so register and unregister are the only ways to
     * change who is notified.
     */
    private val listeners: ConcurrentLinkedQueue<PrivateChatEventListener> = ConcurrentLinkedQueue<PrivateChatEventListener>()

    /************************************ Post Event ************************************/
    fun postStartInputEvent(roomId: Long, inputType: InputType) {
        // The event is constructed inside execute, so each listener gets its own instance, and
        // with no listeners none is built.
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(ChatStartInputEvent(roomId, inputType))
            }
        })
    }

    fun postStopInputEvent(roomId: Long, inputType: InputType) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(ChatStopInputEvent(roomId, inputType))
            }
        })
    }

    /**
     * Every listener's event is built from the same messages argument, which groups LbMessage
     * lists under Long keys.
     */
    fun postMessagesReceivedEvent(messages: Map<Long, List<LbMessage>>) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(PrivateChatMessagesReceivedEvent(messages))
            }
        })
    }

    /**
     * Arguments reach MessageServerReceivedEvent in this order; roomId, cursor and timestamp are
     * all Long, so swapping two of them at a call site still compiles.
     */
    fun postMessageServerReceivedEvent(roomId: Long,
                                       uuid: String,
                                       cursor: Long,
                                       timestamp: Long) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(MessageServerReceivedEvent(roomId, uuid, cursor, timestamp))
            }
        })
    }

    fun postMessageDroppedEvent(roomId: Long, uuid: String) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(MessageDroppedEvent(roomId, uuid))
            }
        })
    }

    /**
     * Unlike the other posts, roomId comes fifth here, after the operator fields, and is passed in
     * that same position to ReceiveRevokeMessageRequestEvent.
     */
    fun postReceiveRevokeMessageRequestEvent(messageUuid: String,
                                             messageCursor: Long,
                                             operatorUserId: Long,
                                             operatorNickname: String,
                                             roomId: Long,
                                             resultCode: Int) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(
                        ReceiveRevokeMessageRequestEvent(
                                messageUuid,
                                messageCursor,
                                operatorUserId,
                                operatorNickname,
                                roomId,
                                resultCode,
                        )
                )
            }
        })
    }

    /**
     * Here roomId leads, while the revoke post above puts it fifth, so check argument order at
     * call sites.
     */
    fun postReceiveRemoveMessageByMyselfRequestEvent(roomId: Long,
                                                     messageUuid: String,
                                                     cursor: Long) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(ReceiveRemoveMessageByMyselfRequestEvent(roomId, messageUuid, cursor))
            }
        })
    }

    fun postClearMessagesEvent(roomId: Long, cursor: Long) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(ClearMessagesEvent(roomId, cursor))
            }
        })
    }

    /**
     * Keyed by dialogistUid rather than a room id, unlike the other posts; the duration is passed
     * through unchanged.
     */
    fun postNotificationSettingChangedEvent(dialogistUid: Long, disableNotificationDuration: Long) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(PrivateChatNotificationSettingChangedEvent(dialogistUid, disableNotificationDuration))
            }
        })
    }

    /**
     * The event holds only roomId; no count value is carried with it.
     */
    fun postMessageUnreadCountChangedEvent(roomId: Long) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.on(MessageUnreadCountChangedEvent(roomId))
            }
        })
    }

    /**
     * Skips on and calls onHttpInboundPacketReceived with the raw response data, without wrapping
     * it in an event object.
     */
    fun postHttpInboundPacketReceivedEvent(data: LbGetChatFileListResponseData) {
        fire(object : Callback<PrivateChatEventListener> {
            override fun execute(listener: PrivateChatEventListener) {
                listener.onHttpInboundPacketReceived(data)
            }
        })
    }

    /************************************ Register ************************************/
    fun register(listener: PrivateChatEventListener) {
        // Uses the same duplicate check as the calendar manager, with equality by equals, so a
        // second register of an equal listener is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes one matching entry; unregistering a listener that was never added does nothing.
     */
    fun unregister(listener: PrivateChatEventListener) {
        listeners.remove(listener)
    }

    // A listener that throws is logged and does not stop delivery to the others.
    private fun fire(callback: Callback<PrivateChatEventListener>) {
        // Catches Exception only; an Error from a listener propagates out of fire to the poster
        // and skips the remaining listeners.
        listeners.forEach { listener ->
            try {
                callback.execute(listener)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
