/*
 * Stores the game for every recognized game message and reports GAME as the content type, so
 * subclasses only have to supply gameMessageType and their own fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

/**
 * 识别出来的游戏消息内容的抽象基类
 */
abstract class LbAbstractRecognizedGameMessageContent(override val game: LbRecognizedGameMessageContent.Game) : AbstractMessageContent(), LbRecognizedGameMessageContent {
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.GAME
}
