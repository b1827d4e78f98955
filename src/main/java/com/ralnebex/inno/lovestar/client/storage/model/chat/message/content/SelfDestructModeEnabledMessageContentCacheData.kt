/*
 * System content for self-destruct mode being enabled; unlike the disabled case it is a class, not
 * an object, because each instance carries its own selfDestructTime.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

class SelfDestructModeEnabledMessageContentCacheData(
    val selfDestructTime: Int
) : NotNullSystemMessageContentCacheData() {
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED
}
