package com.ralnebex.inno.lovestar.client.storage.model

/**
 * 建立的只有content字段的索引
 */
class OneContentColumnIndexCacheData (
    val rowId: Long,
    val content: String
)
