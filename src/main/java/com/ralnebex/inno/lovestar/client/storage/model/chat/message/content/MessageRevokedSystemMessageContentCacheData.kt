/*
 * System message content whose type is always REVOKE_MESSAGE. It stores operatorUserId unchanged,
 * and each instance holds its own value because it is a class.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

class MessageRevokedSystemMessageContentCacheData(
    val operatorUserId: Long
) : NotNullSystemMessageContentCacheData() {

    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.REVOKE_MESSAGE

}
