/*
 * Vibration request content of type GET_ONLINE_REQUEST that holds text and expiryTime. The
 * processed constructor argument is forwarded to the base class and read back as isProcessed, and
 * isNull is fixed to false.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

class GetOnlineRequestMessageContentCacheData(
    processed: Boolean,
    val text: String,
    val expiryTime: Long
) : AbstractVibrationRequestMessageContentCacheData(processed) {

    override val isNull = false

    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.GET_ONLINE_REQUEST

}
