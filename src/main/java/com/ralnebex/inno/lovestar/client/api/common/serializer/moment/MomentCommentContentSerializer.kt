/*
 * Converts a moment comment's content into a JSON object by switching on its type tag. TEXT goes
 * to MomentCommentTextContentSerializer, and every other type yields an empty object.
 */
package com.ralnebex.inno.lovestar.client.api.common.serializer.moment

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentTextContent

object MomentCommentContentSerializer {

    fun serialize(content: MomentCommentContent): JsonObject = content.run {
        return when (this.type) {
            // The cast assumes content tagged TEXT is a MomentCommentTextContent. If it is not, a
            // ClassCastException is thrown.
            MomentCommentContent.Type.TEXT
                -> MomentCommentTextContentSerializer.serialize(content as MomentCommentTextContent)
            else -> Serializer.createJsonObject()
        }
    }

}
