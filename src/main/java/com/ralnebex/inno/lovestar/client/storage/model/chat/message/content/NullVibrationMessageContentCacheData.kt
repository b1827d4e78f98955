/*
 * Single shared object for absent vibration message content: isNull reports true and the vibration
 * type falls back to UNKNOWN, so callers can check isNull instead of handling null.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

object NullVibrationMessageContentCacheData : VibrationMessageContentCacheData {
    override val isNull: Boolean = true

    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.UNKNOWN
}
