/*
 * String keys for revoked-message system content; SYSTEM_MESSAGE_TYPE uses tp, the same key as
 * RawSystemMessageContent.TYPE.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawMessageRevokedSystemMessageContent {
    const val OPERATOR_USER_ID = "user_id"
    const val SYSTEM_MESSAGE_TYPE = "tp"
}
