/*
 * Converts a single moment comment cache entry to and from a JSON object, and is called once per
 * array element by MomentCacheDataSerializer. Comment content is nested under mmntrlc, written by
 * MomentCommentContentSerializer and read back by MomentCommentContentParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.serializer.moment.MomentCommentContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.content.MomentCommentContentParser
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheDataImpl

object MomentCommentCacheDataSerializer {

    @JvmStatic
    fun deserialize(content: JsonObject): MomentCommentCacheData {
        val id = content.getLongOrNotSet("mmntrid")
        val senderId = content.getLongOrNotSet("uid")
        val timestamp = content.getLongOrNotSet("tmstp")
        // isNew is the one field written with appendIfTrue rather than append, and it is read back
        // here with getBooleanOrFalse under the same key, in.
        val isNew = content.getBooleanOrFalse("in")
        val commentContentObj = JsonParser.getJsonObject(content, "mmntrlc")
        val commentContent = MomentCommentContentParser.parse(commentContentObj)
        return MomentCommentCacheDataImpl(id, senderId, timestamp, isNew, commentContent)
    }

    @JvmStatic
    fun serialize(data: MomentCommentCacheData): JsonObject {
        // Keys must stay identical to those read in deserialize, because both sides refer to them
        // only as string literals.
        val content = JsonBuilder()
            .append("mmntrid", data.id)
            .append("uid", data.senderId)
            .append("tmstp", data.timestamp)
            .appendIfTrue("in", data.isNew)
            .append("mmntrlc", MomentCommentContentSerializer.serialize(data.content))
            .build()
        return content
    }
}
