/*
 * Reads the integer "tp" code from a moment comment JSON object and maps it through
 * MomentCommentContent.Type to choose a parser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.content

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentNotSupportedContent

object MomentCommentContentParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): MomentCommentContent {
        // When "tp" is absent, the UNKNOWN type's value is used as the default, so lookup always
        // gets a number.
        val value = jsonObject.getIntegerOrDefault("tp", MomentCommentContent.Type.UNKNOWN.value)
        // Only TEXT goes on to a dedicated parser; every other Type returns the shared
        // not-supported object, so callers always get content back.
        return when (MomentCommentContent.Type.from(value)) {
            MomentCommentContent.Type.TEXT -> MomentCommentTextContentParser.parse(jsonObject)
            else -> MomentCommentNotSupportedContent
        }
    }
}
