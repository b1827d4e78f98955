/*
 * Converts a JSON array of moment comments into an immutable list of MomentComment, keeping array
 * order. Each element goes to the private object parse, which reads the ids, the time and the in
 * flag from top-level keys. It builds the sender through parseSender from the same object and
 * passes the nested object under mmntrlc to MomentCommentContentParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.content.MomentCommentContentParser

object MomentCommentParser {
    /**
     * LbMomentParser calls this with the array under mmntrl, and an empty array yields an empty
     * list.
     */
    fun parse(jsonArray: JsonArray): ImmutableList<MomentComment> {
        val commentListBuilder = ImmutableList.Builder<MomentComment>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            commentListBuilder.add(parse(jsonObject))
        }
        return commentListBuilder.build()
    }

    private fun parse(jsonObject: JsonObject): MomentComment {
        val commentId = jsonObject.getLongOrNotSet("mmntrid")
        // The comment carries its own id under mmntrid and the id of its moment under mmntid, the
        // same key LbMomentParser reads as the moment's id.
        val momentId = jsonObject.getLongOrNotSet("mmntid")
        val senderInfo = parseSender(jsonObject)
        val timestamp = jsonObject.getLongOrNotSet("tmstp")
        // isRead comes from the in key and is the fifth constructor argument, between timestamp
        // and content, so this order must match MomentComment's parameters.
        val isRead = jsonObject.getBooleanOrFalse("in")
        val content: MomentCommentContent =
            MomentCommentContentParser.parse(JsonParser.getJsonObject(jsonObject, "mmntrlc"))
        return MomentComment(
            commentId,
            momentId,
            senderInfo,
            timestamp,
            isRead,
            content
        )
    }

    private fun parseSender(jsonObject: JsonObject): UserDisplayInfo {
        val uid = jsonObject.getLongOrNotSet("uid")
        val userName = JsonParser.getStringOrEmpty(jsonObject, "unk")
        // Like userName, and like the moment sender in LbMomentParser, pid here is read
        // with the OrEmpty fallback, so the two parseSender methods agree.
        val pid = JsonParser.getStringOrEmpty(jsonObject, "pt")
        return UserDisplayInfoImpl(uid, userName, pid)
    }
}
