package com.ralnebex.inno.lovestar.client.chat.model.common

/**
 * 文本中的一段：起始位置与长度（字符数）。
 */
data class TextRange(val offset: Int, val length: Int)
