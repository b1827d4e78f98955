/*
 * Converts an article's reply array into an immutable list of ArticleEliteReply, one reply per
 * JSON object in array order. The array method passes each object to the single-object method,
 * which reads four keys and maps them onto the reply's fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleEliteReply

internal object ArticleEliteReplyParser {

    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<ArticleEliteReply> {
        return ImmutableList.Builder<ArticleEliteReply>().apply {
            for (index in 0 until jsonArray.length()) {
                // The qualified this names the object's own parse, because inside apply the
                // receiver is the list builder.
                add(this@ArticleEliteReplyParser.parse(jsonArray.getJsonObject(index)))
            }
        }.build()
    }

    /**
     * Maps txt to reply, unk to nickName and usrid to userId, while id keeps its name.
     */
    fun parse(jsonObject: JsonObject): ArticleEliteReply {
        val txt = jsonObject.getStringOrEmpty("txt")
        val unk = jsonObject.getStringOrEmpty("unk")
        val id = jsonObject.getLongOrNotSet("id")
        val usrid = jsonObject.getLongOrNotSet("usrid")

        return ArticleEliteReply(
            id = id,
            nickName = unk,
            userId = usrid,
            reply = txt
        )
    }
}
