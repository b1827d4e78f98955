/*
 * Predefined content carries only a predefined subtype, POKE being the sole known one, and reports
 * PREDEFINED as its content type.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 预定义消息。
 */
class PredefinedMessageContent(val type: Type) : AbstractMessageContent() {

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.PREDEFINED

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        POKE(0);


        companion object {
            /**
             * Any code other than 0 resolves to UNKNOWN.
             */
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
