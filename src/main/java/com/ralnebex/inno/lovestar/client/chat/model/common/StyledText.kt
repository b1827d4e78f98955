package com.ralnebex.inno.lovestar.client.chat.model.common

/**
 * @property plainText [String] 纯文本。
 * @property styledRangeList [List] 需要展示的样式范围列表。
 */
class StyledText(val plainText: String, val styledRangeList: List<StyledRange> = emptyList()) {
    /**
     * 文本中某处的样式。
     * @property range [TextRange] 样式的范围。
     * @property style [TextStyle] 样式内容。
     */
    class StyledRange(val range: TextRange, val style: TextStyle)
}
