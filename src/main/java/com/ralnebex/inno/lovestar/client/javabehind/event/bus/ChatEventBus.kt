/*
 * Publishes chat events on a private EventBus instance that is separate from
 * EventBus.getDefault(), so only subscribers registered on this instance, reached through
 * getEventBus, receive them. Each post method wraps its arguments in a new event object and posts
 * it at once, and subscribers pick events by that object's class. Message changes are keyed by
 * room id plus message uuid, while read and clear updates carry a room id and a cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.bus

import com.ralnebex.inno.lovestar.client.core.event.bus.AbstractEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PreviousPrivateChatMessagesReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PrivateChatMessageReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageRemovedByMyselfEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageRevokedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageSentEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessageServerReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessagesReadByMyselfEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.MessagesReadByOthersEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

import org.greenrobot.eventbus.EventBus

object ChatEventBus : AbstractEventBus() {

    /**
     * Created once with the object and never replaced, so registrations made through getEventBus
     * last for the life of the process.
     */
    private val eventBus = EventBus()

    override fun getEventBus(): EventBus = eventBus

    fun postClearMessagesEvent(roomId: Long, cursor: Long) {
        eventBus.post(ClearMessagesEvent(roomId, cursor))
    }

    fun postMessageReceivedEvent(message: LbMessage) {
        eventBus.post(PrivateChatMessageReceivedEvent(message))
    }

    fun postMessageRemovedByMyselfEvent(roomId: Long, uuid: String) {
        eventBus.post(MessageRemovedByMyselfEvent(roomId, uuid))
    }

    fun postMessageRevokedEvent(roomId: Long, operatorUid: Long, uuid: String) {
        eventBus.post(MessageRevokedEvent(roomId, operatorUid, uuid))
    }

    fun postMessageSentEvent(message: LbMessage) {
        eventBus.post(MessageSentEvent(message))
    }

    /**
     * Unlike postMessageSentEvent, which carries the whole message, this event identifies the
     * message only by room id and uuid, together with a cursor and a timestamp.
     */
    fun postMessageServerReceivedEvent(roomId: Long, uuid: String, cursor: Long, timestamp: Long) {
        eventBus.post(MessageServerReceivedEvent(roomId, uuid, cursor, timestamp))
    }

    fun postMessagesReadByMyselfEvent(roomId: Long, cursor: Long) {
        eventBus.post(MessagesReadByMyselfEvent(roomId, cursor))
    }

    fun postMessagesReadByOthersEvent(roomId: Long, cursor: Long) {
        eventBus.post(MessagesReadByOthersEvent(roomId, cursor))
    }

    fun postPrevMessagesReceivedEvent(roomId: Long, messageList: List<LbMessage>) {
        eventBus.post(PreviousPrivateChatMessagesReceivedEvent(roomId, messageList))
    }
}
