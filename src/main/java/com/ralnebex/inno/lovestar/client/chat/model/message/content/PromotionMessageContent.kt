package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 推广消息
 */
class PromotionMessageContent(val text: String, val url: String, val imageUrl: String) :
    AbstractMessageContent() {

    // override
    override val contentType: MessageContent.Type
        get() = MessageContent.Type.PROMOTION
}
