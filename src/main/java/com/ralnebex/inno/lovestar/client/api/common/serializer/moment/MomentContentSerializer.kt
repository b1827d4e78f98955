/*
 * Converts moment content into JSON by switching on its type tag. TEXT and IMAGE go to their own
 * serializers, and any other type becomes an empty object, so unsupported content is sent with no
 * fields.
 */
package com.ralnebex.inno.lovestar.client.api.common.serializer.moment

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentImageContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentTextContent

object MomentContentSerializer {

    fun serialize(content: MomentContent): JsonObject = content.run {
        // The type tag alone picks the branch. Each branch then casts to the matching subclass,
        // which throws if the tag and the runtime class disagree.
        return when (this.type) {
            MomentContent.Type.TEXT
                -> MomentTextContentSerializer.serialize(content as MomentTextContent)
            MomentContent.Type.IMAGE
                -> MomentImageContentSerializer.serialize(content as MomentImageContent)
            else -> Serializer.createJsonObject()
        }
    }

}
