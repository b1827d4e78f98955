/*
 * System message content that holds free text and always reports the GENERAL system subtype.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

class GeneralSystemMessageContent(val text: String) : AbstractSystemMessageContent() {

    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.GENERAL
}
