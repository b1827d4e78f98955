/*
 * Base class for cached chat message records. Subclasses pass every ChatMessageCacheData field
 * through the protected constructor. The bot source text is normalized once, at construction, and
 * never recomputed.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message

abstract class AbstractMessageCacheData protected constructor(
    override val uuid: String,
    override val type: Int,
    override val cursor: Long,
    override val timestamp: Long,
    override val direction: Int,
    override val alternativeMessage: String,
    override val minVersion: String,
    override val isDoNotCount: Boolean,
    override val status: Message.Status,
    override var content: String,
    _rawBotMessageSourceData: String?
) : ChatMessageCacheData {

    // Blank source data is stored as null
    override val rawBotMessageSourceData: String? = if (
        _rawBotMessageSourceData != null && !_rawBotMessageSourceData.isBlank()
    ) {
        // Non-blank text is kept exactly as given, without trimming, so "  x " stays "  x ".
        _rawBotMessageSourceData
    } else {
        // A null input, an empty string or whitespace-only input such as three spaces all end up
        // here.
        null
    }
}
