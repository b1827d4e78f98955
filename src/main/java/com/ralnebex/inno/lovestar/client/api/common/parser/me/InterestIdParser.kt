/*
 * Converts interest ids between a JsonArray and a List<Long>: parse reads each element through its
 * string form as a Long, and serialize puts each id into a new array from JSONUtil, catching
 * exceptions and returning what was built.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.me

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import java.util.logging.Level
import java.util.logging.Logger

object InterestIdParser {

    @JvmStatic
    fun parse(jsonArray: JsonArray): List<Long> {
        val result = mutableListOf<Long>()
        try {
            val len = jsonArray.length()
            for (i in 0 until len) {
                // Going through toString accepts an element stored either as a number or as a
                // numeric string. A non-numeric element throws and ends the loop, so only the ids
                // before it are returned.
                result.add(jsonArray.get(i).toString().toLong())
            }
        } catch (e: Exception) {
            Logger.getLogger(InterestIdParser::class.java.name).log(Level.WARNING, e.message, e)
        }
        return result
    }

    @JvmStatic
    fun serialize(interestId: List<Long>): JsonArray {
        val jsonArray = JSONUtil.createJsonArray()
        try {
            for (id in interestId) {
                jsonArray.put(id)
            }
        } catch (e: Exception) {
            Logger.getLogger(e.message)
        }
        return jsonArray
    }
}
