/*
 * Declares the game accessor shared by recognized game messages, together with the game descriptor
 * hierarchy. Game stores the id, the names and the raw icon URL, and each concrete subclass fixes
 * its own LbGame.Type. TypeUnknownGame is the fallback for types the client cannot identify.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/**
 * 识别出来的游戏消息内容的基本接口，包含公共字段及方法
 */
interface LbRecognizedGameMessageContent : GameMessageContent {
    /**
     * 游戏信息
     */
    val game: Game

    /**
     * 表示一个游戏的类
     */
    abstract class Game(id: String, name: String, shortenedName: String, iconUrlExPfx: String) {
        /**
         * 游戏 ID
         */
        val id: String

        /**
         * 游戏名称
         */
        val name: String

        /**
         * 游戏简短版名称
         */
        val shortenedName: String

        /**
         * 图标下载 URL
         */
        val iconUrlExPfx: String

        /**
         * 游戏类型
         */
        abstract val type: LbGame.Type

        /**
         * This block must not read type: subclass overrides are initialized only after it
         * finishes, so type would still be unset here.
         */
        init {
            this.id = id
            this.name = name
            this.shortenedName = shortenedName
            this.iconUrlExPfx = iconUrlExPfx
        }
    }

    /**
     * OneVsOneGameEndedMessageContent accepts only this subclass in its constructor.
     */
    class Game1v1(
            id: String,
            name: String,
            shortenedName: String,
            iconUrlExPfx: String
    ) : Game(id, name, shortenedName, iconUrlExPfx) {
        override val type: LbGame.Type = LbGame.Type.ONE_VS_ONE
    }

    /**
     * TwoVsTwoGameEndedMessageContent accepts only this subclass in its constructor.
     */
    class Game2v2(id: String, name: String, shortenedName: String, iconUrlExPfx: String) : Game(id, name, shortenedName, iconUrlExPfx) {
        override val type: LbGame.Type = LbGame.Type.TWO_VS_TWO
    }

    /**
     * 客户端无法识别游戏类型时，可以将其归为 [TypeUnknownGame] 一类
     */
    class TypeUnknownGame(
            id: String,
            name: String,
            shortenedName: String,
            iconUrlExPfx: String
    ) : Game(id, name, shortenedName, iconUrlExPfx) {
        override val type: LbGame.Type = LbGame.Type.UNKNOWN
    }
}
