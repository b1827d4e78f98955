/*
 * Contract for cached system message content: each implementation reports a SystemMessageContent
 * type and, through Nullable, an isNull flag.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

interface SystemMessageContentCacheData : Nullable {
    val systemMessageType: SystemMessageContent.Type
}
