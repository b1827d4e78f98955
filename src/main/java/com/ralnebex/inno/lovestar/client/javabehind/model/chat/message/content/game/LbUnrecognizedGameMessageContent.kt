/*
 * One shared object stands for every game message the client cannot decode, so it carries no game
 * data, unlike the classes implementing LbRecognizedGameMessageContent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

/**
 * 表示一条无法识别的游戏消息，其游戏类型无法识别、游戏子类型也无法识别
 *
 *
 * 此类属一类特殊的消息，[GameMessageContent.getGameMessageType]
 * 将返回 [GameMessageContent.Type.UNKNOWN] 且 [GameMessageContent.isNull] 将返回 `false`。
 *
 * @see GameMessageContent.isNull
 *
 * @see GameMessageContent.getGameMessageType
 */
object LbUnrecognizedGameMessageContent : GameMessageContent {
    override val gameMessageType: GameMessageContent.Type
        get() = GameMessageContent.Type.UNKNOWN

    override val isNull: Boolean
        get() = false

    /**
     * It still reports the GAME content type, the same as recognized game messages, even though no
     * game is known.
     */
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.GAME
}
