package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent

/**
 * 正在打或者已经打完的游戏被中止时的系统消息
 */
class LbInterruptedRecognizedGameMessageContent(game: LbRecognizedGameMessageContent.Game,
                                                /**
                                                 * 游戏消息的子类型. Unlike the ended variants, the sub-type is not fixed but
                                                 * comes from the constructor, because an interruption can hit a running or a
                                                 * finished game.
                                                 */
                                                override val gameMessageType: GameMessageContent.Type,
                                                /** 中止游戏的房主 UID  */
                                                val operatorUid: Long) : LbAbstractRecognizedGameMessageContent(game) {
}
