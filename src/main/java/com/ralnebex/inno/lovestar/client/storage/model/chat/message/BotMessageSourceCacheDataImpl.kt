/*
 * Plain holder for BotMessageSourceCacheData. userId goes to the UserIdContainerImpl constructor,
 * and the other three values are stored as given.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

class BotMessageSourceCacheDataImpl(
    userId: Long,
    override val inlineQueryUuid: String,
    override val messageId: String,
    override val isInvisible: Boolean
) : UserIdContainerImpl(userId), BotMessageSourceCacheData
