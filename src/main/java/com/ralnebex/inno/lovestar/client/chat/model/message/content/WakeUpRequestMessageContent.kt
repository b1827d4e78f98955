package com.ralnebex.inno.lovestar.client.chat.model.message.content

class WakeUpRequestMessageContent(
        processed: Boolean,
        text: String,
        expiryTime: Long
) : AbstractVibrateRequestMessageContent(
        text = text,
        expiryTime = expiryTime,
        processed = processed
) {

    /**
     * WAKE_UP_REQUEST is in the request set, so isVibrationRequest() is true here.
     */
    override val vibrationMessageType: Type =
            Type.WAKE_UP_REQUEST

}
