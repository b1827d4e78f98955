/*
 * Cached bot message source data: a user id, an inline query uuid, a message id and an
 * invisibility flag.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message

import com.ralnebex.inno.client.common.base.model.UserIdContainer

interface BotMessageSourceCacheData : UserIdContainer {

    val inlineQueryUuid: String

    val messageId: String

    val isInvisible: Boolean
}
