/*
 * Singleton system content with no payload, reporting the screenshot-in-self-destruct subtype; one
 * shared instance serves every such message.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 阅后即焚截屏消息
 */
object ScreenshotTakenMessageContent : AbstractSystemMessageContent() {

    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE
}
