/*
 * Greeting content pairs a greeting subtype with its text and always reports GREETING as its
 * content type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 打招呼类消息。
 */
class GreetingMessageContent(val greetingType: Type, val text: String) : AbstractMessageContent() {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.GREETING

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        GOODNIGHT(0),
        REPLY_GOODNIGHT(1),
        AWAKE(2);


        companion object {
            /**
             * An unmatched code such as 3 falls back to UNKNOWN, which uses -1.
             */
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
