/*
 * Writes plain text moment content as a JSON object with "msg" holding the text and "tp" holding
 * the type value.
 */
package com.ralnebex.inno.lovestar.client.api.common.serializer.moment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentTextContent

object MomentTextContentSerializer {

    @JvmStatic
    fun serialize(content: MomentTextContent): JsonObject = JsonBuilder()
        .append("msg", content.text)
        .append("tp", content.type.value)
        .build()

}
