/*
 * Parses moments from JSON, either one object or an array, building each Moment from a single
 * object. The sender is read from top-level keys of that same object. The content object under
 * mmntc goes to MomentContentParser, and the reply array under mmntrl goes to MomentCommentParser,
 * so a moment's nested comments are parsed in the same pass.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.MomentCommentParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.content.MomentContentParser

object LbMomentParser {
    fun parse(jsonArray: JsonArray): ImmutableList<Moment> {
        val momentListBuilder = ImmutableList.Builder<Moment>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            momentListBuilder.add(parse(jsonObject))
        }
        return momentListBuilder.build()
    }

    @JvmStatic
    fun parse(jsonObject: JsonObject): Moment {
        val momentId = jsonObject.getLongOrNotSet("mmntid")
        val senderInfo = parseSender(jsonObject)
        val timestamp = jsonObject.getLongOrNotSet("tmstp")
        val place = JsonParser.getStringOrEmpty(jsonObject, "lctn")
        val content: MomentContent =
            MomentContentParser.parse(JsonParser.getJsonObject(jsonObject, "mmntc"))
        val comments: ImmutableList<MomentComment> =
            MomentCommentParser.parse(JsonParser.getJsonArray(jsonObject, "mmntrl"))
        // replyCount is taken from rc as sent and is not derived from or checked against the size
        // of the comments list parsed above.
        val replyCount = jsonObject.getIntegerOrZero("rc")
        return Moment(momentId, senderInfo, timestamp, place, content, replyCount, comments)
    }

    /**
     * Reads uid, unk and pt from the moment object itself rather than from a nested user object.
     */
    private fun parseSender(jsonObject: JsonObject): UserDisplayInfo {
        val uid = jsonObject.getLongOrNotSet("uid")
        val userName = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val pid = JsonParser.getStringOrEmpty(jsonObject, "pt")
        return UserDisplayInfoImpl(uid, userName, pid)
    }
}
