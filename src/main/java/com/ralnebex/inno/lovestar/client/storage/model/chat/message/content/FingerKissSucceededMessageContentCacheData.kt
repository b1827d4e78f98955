/*
 * Finger kiss content of type FINGER_KISS_SUCCEEDED that carries data. duration, rank and
 * abovePercentage are stored as given, with no range checks, so any Int is accepted.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent

class FingerKissSucceededMessageContentCacheData(
    val duration: Int,
    val rank: Int,
    val abovePercentage: Int
) : FingerKissMessageContentCacheData {

    override val fingerKissMessageType: FingerKissMessageContent.Type
        get() = FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED

}
