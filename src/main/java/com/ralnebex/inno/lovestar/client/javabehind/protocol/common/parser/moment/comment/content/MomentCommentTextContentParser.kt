/*
 * Builds a comment's text content from the "msg" string of the same JSON object the dispatcher
 * received, so "tp" and "msg" sit side by side in one object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.content

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentTextContent

object MomentCommentTextContentParser {

    fun parse(jsonObject: JsonObject): MomentCommentTextContent {
        val text = JsonParser.getStringOrEmpty(jsonObject, "msg")
        return MomentCommentTextContent(text)
    }
}
