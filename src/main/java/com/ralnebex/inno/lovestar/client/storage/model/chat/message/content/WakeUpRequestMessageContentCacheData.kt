/*
 * Cached wake-up request vibration content holding text and an expiryTime; processed is only
 * passed on to the AbstractVibrationRequestMessageContentCacheData constructor and is not kept as
 * a property here, and isNull is set false in this class rather than by a NotNull base.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

class WakeUpRequestMessageContentCacheData(
    processed: Boolean,
    val text: String,
    val expiryTime: Long
) : AbstractVibrationRequestMessageContentCacheData(processed) {
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.WAKE_UP_REQUEST

    override val isNull: Boolean = false
}
