/*
 * Base for chat messages that report a finished game: it adds the result, rank, show-off image URL
 * and button visibility flags, and always reports the ENDED game sub-type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

open class AbstractGameEndedMessageContent(
        game: LbRecognizedGameMessageContent.Game,
        /** 游戏结果  */
        val result: LbGame.Result,
        /** 段位按钮是否可见  */
        val isRankButtonVisible: Boolean,
        /** 分享按钮是否可见  */
        val isShowOffButtonVisible: Boolean,
        /** 分享背景大图的下载 URL  */
        val showOffBackgroundImageUrl: String,
        /** 我的段位  */
        val rank: Int) : LbAbstractRecognizedGameMessageContent(game) {
    /**
     * Fixed here, unlike the interrupted message, which receives its sub-type from the caller.
     */
    override val gameMessageType: GameMessageContent.Type
        get() = GameMessageContent.Type.ENDED
}
