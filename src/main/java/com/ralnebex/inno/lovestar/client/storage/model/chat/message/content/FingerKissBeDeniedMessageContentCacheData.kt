/*
 * Stateless singleton finger kiss content whose type is always FINGER_KISS_BE_DENIED. It carries
 * no fields beyond that type.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

object FingerKissBeDeniedMessageContentCacheData : FingerKissMessageContentCacheData {

    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.FINGER_KISS_BE_DENIED

}
