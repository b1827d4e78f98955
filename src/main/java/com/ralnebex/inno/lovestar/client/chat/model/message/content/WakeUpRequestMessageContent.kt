/*
 * Vibration request content for waking up. It passes the processed flag, text and expiry time to
 * the shared base class and fixes its type to WAKE_UP_REQUEST, for which isVibrationRequest is
 * true.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

class WakeUpRequestMessageContent(
        processed: Boolean,
        text: String,
        expiryTime: Long
) : AbstractVibrateRequestMessageContent(
        text = text,
        expiryTime = expiryTime,
        isProcessed = processed
) {

    override val vibrationMessageType: VibrationMessageContent.Type =
            VibrationMessageContent.Type.WAKE_UP_REQUEST

}
