package com.ralnebex.inno.lovestar.client.chat.model.common

/**
 * @property type [Type.HYPERLINK] 类型。
 * @property url [String] 内置于文本的超链接。
 * @property [isSharable] [Boolean] 是否可分享。
 */
class TextStyleHyperlink(val url: String, val isSharable: Boolean) : TextStyle {
    /**
     * Fixed HYPERLINK, so checking the TextStyle type identifies this class.
     */
    override val type: TextStyle.Type
        get() = TextStyle.Type.HYPERLINK
}
