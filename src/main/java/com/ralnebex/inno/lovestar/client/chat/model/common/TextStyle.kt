/*
 * Tags a styled span of text with a Type; from maps any unlisted wire code to UNKNOWN instead of
 * failing.
 */
package com.ralnebex.inno.lovestar.client.chat.model.common

/**
 * 文本中一段的样式。
 *
 * @property type [Type] 类型（"tp"）。
 */
interface TextStyle {
    val type: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        HYPERLINK(1);

        companion object {
            @JvmStatic
            fun from(value: Int): Type = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
