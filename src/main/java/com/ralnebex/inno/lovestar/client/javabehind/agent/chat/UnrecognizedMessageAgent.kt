/*
 * Detects server messages this client cannot interpret and stores them in the cache under the
 * current user. A message counts as unrecognized when its content type is UNKNOWN, or when it is
 * SYSTEM, MEDIA_CHAT or FINGER_KISS with a subtype that maps to that type's UNKNOWN.
 * storeIfUnrecognized runs this check, parses the JSON with UnrecognizedMessageParser, and hands
 * any non-null result to CacheProxy.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.LbServerMessageDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.UnrecognizedMessageParser
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

object UnrecognizedMessageAgent : AbstractAgent() {

    fun isMessageUnrecognized(jsonObject: JsonObject): Boolean {
        val type = MessageContent.Type.from(LbServerMessageDataParser.getContentType(jsonObject))
        // Only these three types are checked at the subtype level. Any other known type returns
        // false whatever its subtype. Example: a SYSTEM message whose subtype maps to
        // SystemMessageContent.Type.UNKNOWN returns true.
        return when (type) {
            MessageContent.Type.UNKNOWN -> true
            MessageContent.Type.SYSTEM -> SystemMessageContent.Type.from(LbServerMessageDataParser.getContentSubType(jsonObject)) == SystemMessageContent.Type.UNKNOWN
            MessageContent.Type.MEDIA_CHAT -> MediaChatMessageContent.Type.from(LbServerMessageDataParser.getContentSubType(jsonObject)) == MediaChatMessageContent.Type.UNKNOWN
            MessageContent.Type.FINGER_KISS -> FingerKissMessageContent.Type.from(LbServerMessageDataParser.getContentSubType(jsonObject)) == FingerKissMessageContent.Type.UNKNOWN
            else -> false
        }
    }

    fun storeIfUnrecognized(jsonObject: JsonObject) {
        if (isMessageUnrecognized(jsonObject)) {
            val data: UnrecognizedMessageCacheData = UnrecognizedMessageParser.parse(jsonObject)
            // When the parser reports a null result, nothing is stored and no error is raised.
            if (!data.isNull) {
                // The user id comes from Me.get() at the time of the call, not from myUserId.
                val me = Me.get()
                CacheProxy.storeUnrecognizedMessageData(me.userId, data)
            }
        }
    }
}
