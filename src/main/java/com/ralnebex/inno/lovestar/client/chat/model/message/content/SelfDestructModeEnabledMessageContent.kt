/*
 * System content announcing that self-destruct mode was switched on, carrying selfDestructTime and
 * reporting the SELF_DESTRUCT_MODE_ENABLED subtype.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 阅后即焚被开启
 */
class SelfDestructModeEnabledMessageContent(val selfDestructTime: Int) :
    AbstractSystemMessageContent() {

    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED
}
