/*
 * Holds one game's display and rule data. Type gives the game's team layout and Result gives a
 * match outcome, and each is decoded from an integer code by its from function.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.game

/**
 * 小游戏数据模型
 *
 */
class LbGame(
    val id: String,
    val name: String,
    val shortenedName: String,
    val iconUrlExPfx: String,
    val iconUrlExPfxV2: String,
    val type: Type,
    val titleImageUrlExPfx: String,
    val rule: String,
    val totalOnline: Long
) {

    enum class Result(val value: Int) {
        UNKNOWN(0), WIN(1), LOSE(2), DRAW(3), NONE(4);

        /**
         * Any code that matches no entry, such as 7, falls back to UNKNOWN instead of throwing.
         */
        companion object {
            @JvmStatic
            fun from(value: Int) = values().find { it.value == value } ?: UNKNOWN
        }
    }

    /**
     * Here 0 means ONE_VS_ONE and UNKNOWN is -1, unlike Result, where 0 is UNKNOWN.
     */
    enum class Type(val value: Int) {
        UNKNOWN(-1), ONE_VS_ONE(0), TWO_VS_TWO(1);

        companion object {
            @JvmStatic
            fun from(value: Int) = values().find { it.value == value } ?: UNKNOWN
        }
    }
}
