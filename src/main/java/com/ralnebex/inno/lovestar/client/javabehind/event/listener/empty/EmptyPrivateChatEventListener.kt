/*
 * Supplies empty bodies for the private-chat listener callbacks below, so a concrete listener can
 * extend this class and override only the callbacks it reacts to. Each method ignores its argument
 * and returns at once. These overrides are not final, so any subclass may replace them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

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
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData

/**
 * 以处理[PrivateChatEventListener]的子类中不被外部需要的事件。这样做的好处是可以让子类的代码更加简洁，不用逐一的写空处理方法。
 */
abstract class EmptyPrivateChatEventListener : PrivateChatEventListener {
    override fun on(event: MessageDroppedEvent) {
        // do nothing.
    }

    override fun on(event: MessageUnreadCountChangedEvent) {
        // do nothing.
    }

    /**
     * Received private messages are discarded here by default, so a subclass that displays or
     * stores them has to override this overload.
     */
    override fun on(event: PrivateChatMessagesReceivedEvent) {
        // do nothing.
    }

    override fun on(event: PrivateChatNotificationSettingChangedEvent) {
        // do nothing.
    }

    override fun on(event: ReceiveRemoveMessageByMyselfRequestEvent) {
        // do nothing.
    }

    override fun on(event: ReceiveRevokeMessageRequestEvent) {
        // do nothing.
    }

    override fun on(event: ClearMessagesEvent) {
        // do nothing.
    }

    override fun on(event: MessageServerReceivedEvent) {
        // do nothing.
    }

    /**
     * This method has its own name rather than sharing the on overloads, because it takes the chat
     * file-list HTTP response data itself instead of an event model. Overriding on(...) will not
     * catch it.
     */
    override fun onHttpInboundPacketReceived(data: LbGetChatFileListResponseData) {
        // do nothing.
    }

    /**
     * Input start and stop arrive through separate overloads, so a subclass that tracks whether
     * the peer is typing should override both this method and the next.
     */
    override fun on(event: ChatStartInputEvent) {
        // do nothing.
    }

    override fun on(event: ChatStopInputEvent) {
        // do nothing.
    }
}
