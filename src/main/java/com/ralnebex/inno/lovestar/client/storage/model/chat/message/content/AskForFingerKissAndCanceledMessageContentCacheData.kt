/*
 * Stateless singleton finger kiss content whose type is always ASK_FOR_FINGER_KISS_AND_CANCELED.
 * Its interface does not extend Nullable, so it has no isNull.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

object AskForFingerKissAndCanceledMessageContentCacheData : FingerKissMessageContentCacheData {

    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.ASK_FOR_FINGER_KISS_AND_CANCELED

}
