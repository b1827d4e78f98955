/*
 * Turns checklist task JSON into ChecklistTask models. parseList takes raw text, parse(JsonArray)
 * walks the array in index order, and parse(JsonObject) maps the keys of each element, packing w
 * and h into one ImageSize. Only parseList catches JsonException; the two parse overloads catch
 * nothing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.checklist

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.core.model.checklist.ChecklistTask

object ChecklistTaskParser {
    /**
     * A JsonException raised while creating or parsing the array is logged and the empty list is
     * returned. Because the list is assigned only after parse finishes, one malformed element
     * discards the whole list.
     */
    fun parseList(rawListData: String): List<ChecklistTask> {
        var chkitems: List<ChecklistTask> = emptyList()

        try {
            chkitems = parse(JSONUtil.createJsonArray(rawListData))
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return chkitems
    }

    /**
     * The builder keeps array order, so task i of the result is element i of the input; an empty
     * array gives an empty list.
     */
    fun parse(jsonArray: JsonArray): ImmutableList<ChecklistTask> {
        val builder: ImmutableList.Builder<ChecklistTask> =
            ImmutableList.Builder<ChecklistTask>()
        val jsonObjectsCount: Int = jsonArray.length()
        var i = 0
        while (i < jsonObjectsCount) {
            val jsonObject: JsonObject = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(jsonObject))
            i++
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): ChecklistTask {
        val chkitemid: Long = getLongOrNotSet(jsonObject, "lltid")
        val chkitemttl: String = JsonParser.getStringOrEmpty(jsonObject, "ttl")
        val chkitemmsg: String = JsonParser.getStringOrEmpty(jsonObject, "msg")
        val picturePath: String = JsonParser.getStringOrEmpty(jsonObject, "pt")
        // Width and height use the not-set helper, so a task without w or h still gets an
        // ImageSize, holding not-set values.
        val width: Int = getIntegerOrNotSet(jsonObject, "w")
        val height: Int = getIntegerOrNotSet(jsonObject, "h")
        val pictumbsize = ImageSize(width, height)
        val isdeleted: Boolean = getBooleanOrFalse(jsonObject, "isdn")
        return ChecklistTask(
            chkitemid,
            chkitemttl,
            chkitemmsg,
            picturePath,
            pictumbsize,
            isdeleted
        )
    }
}
