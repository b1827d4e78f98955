/*
 * Stateless singleton system content signalling that self-destruct mode was turned off; all such
 * messages share this instance.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

object SelfDestructModeDisabledMessageContent : AbstractSystemMessageContent() {

    // override
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED
}
