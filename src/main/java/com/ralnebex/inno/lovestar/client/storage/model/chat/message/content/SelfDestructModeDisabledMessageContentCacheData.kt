/*
 * Field-less singleton for system content marking self-destruct mode as disabled; it inherits
 * isNull as false from its base class.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

object SelfDestructModeDisabledMessageContentCacheData : NotNullSystemMessageContentCacheData() {
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED
}
