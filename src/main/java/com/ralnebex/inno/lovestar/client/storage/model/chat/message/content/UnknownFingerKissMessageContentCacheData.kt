/*
 * Singleton finger-kiss content whose type is always UNKNOWN; unlike the Null objects beside it,
 * it declares no isNull override of its own.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

object UnknownFingerKissMessageContentCacheData : FingerKissMessageContentCacheData {
    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.UNKNOWN
}
