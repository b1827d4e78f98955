/*
 * Stateless singleton finger kiss content whose type is always
 * CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED. It carries no fields and no isNull, because its
 * interface is not Nullable.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

object FingerKissConnectionEstablishedButNotSucceededMessageContentCacheData
    : FingerKissMessageContentCacheData {

    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() =
            FingerKissMessageContent.Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED

}
