/*
 * Reads the integer "tp" code from a moment JSON object, maps it through MomentContent.Type and
 * hands the whole object to the text or image parser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.content

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentNotSupportedContent

object MomentContentParser {

    fun parse(jsonObject: JsonObject): MomentContent {
        val value = jsonObject.getIntegerOrDefault("tp", MomentContent.Type.UNKNOWN.value)
        // Text and image both read "msg" from this same object; any Type other than TEXT or IMAGE
        // yields the shared not-supported object.
        return when (MomentContent.Type.from(value)) {
            MomentContent.Type.TEXT -> MomentTextContentParser.parse(jsonObject)
            MomentContent.Type.IMAGE -> MomentImageContentParser.parse(jsonObject)
            else -> MomentNotSupportedContent
        }
    }
}
