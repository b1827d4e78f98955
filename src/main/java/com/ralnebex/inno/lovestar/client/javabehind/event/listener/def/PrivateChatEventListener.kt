/*
 * Declares the callbacks for private chat events: received messages, clears, server receipts,
 * removals and revocations, notification setting changes, typing start and stop, unread counts and
 * dropped messages, plus one file list response. Ten methods are overloads named on, chosen at
 * compile time by the argument's declared type, so a caller holding an event as a broader type
 * must cast before calling.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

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

interface PrivateChatEventListener {
    fun on(event: PrivateChatMessagesReceivedEvent)
    fun on(event: ClearMessagesEvent)
    fun on(event: MessageServerReceivedEvent)
    fun on(event: ReceiveRemoveMessageByMyselfRequestEvent)
    fun on(event: ReceiveRevokeMessageRequestEvent)
    fun on(event: PrivateChatNotificationSettingChangedEvent)
    /**
     * The only method not named on; it takes an HTTP asset response, not an event, while media and
     * link lists from that package go to MessageListener.
     */
    fun onHttpInboundPacketReceived(data: LbGetChatFileListResponseData)
    fun on(event: ChatStartInputEvent)
    fun on(event: ChatStopInputEvent)
    fun on(event: MessageUnreadCountChangedEvent)
    fun on(event: MessageDroppedEvent)
}
