package com.ralnebex.inno.lovestar.client.chat.model.common

/**
 * 未识别内容。
 *
 * @property type [Type.UNKNOWN] 类型。
 */
object UnrecognizedTextStyle : TextStyle {
    /**
     * Shared fallback; its UNKNOWN type keeps unknown styles apart from real ones.
     */
    override val type: TextStyle.Type
        get() = TextStyle.Type.UNKNOWN
}
