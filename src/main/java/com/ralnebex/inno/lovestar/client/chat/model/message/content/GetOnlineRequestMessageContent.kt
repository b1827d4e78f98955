package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 对方请求自己上线
 */
class GetOnlineRequestMessageContent(processed: Boolean, text: String, expiryTime: Long) :
    AbstractVibrateRequestMessageContent(text, expiryTime, processed) {

    // override
    override val vibrationMessageType: VibrationMessageContent.Type
        get() = VibrationMessageContent.Type.GET_ONLINE_REQUEST
}
