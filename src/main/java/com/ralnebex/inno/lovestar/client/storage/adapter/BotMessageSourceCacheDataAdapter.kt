/*
 * Each property is a getter that reads the wrapped source on every access, so the adapter holds no
 * state beyond the source reference and copies nothing at construction.
 */
package com.ralnebex.inno.lovestar.client.storage.adapter

import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.BotMessageSourceCacheData

/**
 * Exposes a [BotMessageSource] as [BotMessageSourceCacheData].
 */
class BotMessageSourceCacheDataAdapter(private val source: BotMessageSource) : BotMessageSourceCacheData {

    override val inlineQueryUuid: String
        get() = source.inlineQueryUuid

    override val messageId: String
        get() = source.messageId

    override val userId: Long
        get() = source.userId

    override val isInvisible: Boolean
        get() = source.isInvisible
}
