/*
 * Builds a moment's text content from the "msg" string of the JSON object that the content
 * dispatcher chose by its "tp" code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.content

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentTextContent

object MomentTextContentParser {

    fun parse(jsonObject: JsonObject): MomentTextContent {
        val text = JsonParser.getStringOrEmpty(jsonObject, "msg")
        return MomentTextContent(text)
    }
}
