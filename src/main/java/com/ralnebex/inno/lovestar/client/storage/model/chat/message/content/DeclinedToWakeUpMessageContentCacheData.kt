/*
 * Stateless singleton for vibration content. isNull is false, and the type getter always returns
 * DECLINED_TO_WAKE_UP, so there is no per-message data.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

object DeclinedToWakeUpMessageContentCacheData : VibrationMessageContentCacheData {

    override val isNull = false

    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.DECLINED_TO_WAKE_UP

}
