/*
 * Writes text comment content as a JSON object with two fields: the text under "msg" and the
 * type's value under "tp".
 */
package com.ralnebex.inno.lovestar.client.api.common.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentTextContent

object MomentCommentTextContentSerializer {

    @JvmStatic
    fun serialize(content: MomentCommentTextContent): JsonObject = JsonBuilder()
        .append("msg", content.text)
        .append("tp", content.type.value)
        .build()

}
