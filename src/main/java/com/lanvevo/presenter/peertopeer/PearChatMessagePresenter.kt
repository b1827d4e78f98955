/*
 * Fills a chat message view model from a stored message and updates that message's read status.
 * Subclasses call processMessage once per loaded message, passing the peer's user id. The method
 * copies text, marks the message read where the rules allow, and posts an event for
 * self-destructing messages.
 */
package com.lanvevo.presenter.peertopeer

import com.lanvevo.chat.model.ChatBaseTextMessageViewModel
import com.lanvevo.chat.model.ChatMessageBox
import com.lanvevo.chat.model.ChatMessageViewModel
import com.lanvevo.event.ProcessSelfDestructMessageEvent
import com.lanvevo.presenter.ChatMessagePresenter
import com.lanvevo.view.def.ChatHistoryLoaderPresenterViewDef
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

abstract class PearChatMessagePresenter<ViewType : ChatHistoryLoaderPresenterViewDef>(
    view: ViewType,
    box: ChatMessageBox
) : ChatMessagePresenter<ViewType>(view, box) {


    protected fun processMessage(model: ChatMessageViewModel, message: LbMessage, userId: Long) {
        // For text content the model must be a ChatBaseTextMessageViewModel, or the cast throws;
        // text and displayText both get the same plain text, and the styled ranges are kept apart.
        if (message.content.contentType === MessageContent.Type.TEXT) {

            val firstMediaContent = message.content as TextMessageContent

            val baseTextMessageViewModel = model as ChatBaseTextMessageViewModel

            baseTextMessageViewModel.text = firstMediaContent.styledText.plainText
            baseTextMessageViewModel.displayText = firstMediaContent.styledText.plainText
            baseTextMessageViewModel.displayStyledRangeList = firstMediaContent.styledText.styledRangeList
        }

        val me = Me.get()
        // A chat whose peer is the current user counts as read once the server has received the
        // message.
        if (userId == me.userId && message.status === Message.Status.SERVER_RECEIVED) {
            message.status = Message.Status.READ
        }
        // Incoming messages are marked read no matter what their earlier status was.
        if (message.direction === Message.Direction.IN) {
            message.status = Message.Status.READ
        }
        // The status is set before the event is posted, so the event carries a model whose message
        // is already marked read.
        if (message.selfDestructTime > 0) {
            post(ProcessSelfDestructMessageEvent(model))
        }
    }

}
