/*
 * Contract for cached vibration message content: each implementation reports a
 * VibrationMessageContent type plus the isNull flag from Nullable.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

interface VibrationMessageContentCacheData : Nullable {
    val vibrationMessageType: VibrationMessageContent.Type
}
