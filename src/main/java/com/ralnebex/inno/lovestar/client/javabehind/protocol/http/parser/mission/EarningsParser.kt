/*
 * Converts earnings JSON into EarningsConfig values. The array overload walks the elements in
 * index order and hands each one to the object overload. That overload reads five fields and maps
 * the status integer through EarningsConfig.MissionStatus.from. The results are collected by an
 * ImmutableList builder, so callers get a read-only list in the array's order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.EarningsConfig

object EarningsParser {
    fun parse(jsonArray: JsonArray): ImmutableList<EarningsConfig> {
        val builder = ImmutableList.Builder<EarningsConfig>()
        with(JsonParser) {
            // An empty array skips the loop and builds an empty list. Inside with(JsonParser), the
            // call below resolves to the JsonObject overload because of its argument type.
            for (i in 0 until jsonArray.length()) {
                builder.add(parse(jsonArray.getJsonObject(i)))
            }
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): EarningsConfig {
        val missionRewardId = jsonObject.getLongOrNotSet("mssncmpltrwrdid")
        val times = jsonObject.getIntegerOrNotSet("tms")
        val coin = jsonObject.getIntegerOrNotSet("rwrd")
        val dailyMissionTimes = jsonObject.getIntegerOrNotSet("crrnttms")
        // Status is read with getIntegerOrZero rather than a not-set fallback, and that integer is
        // then mapped by MissionStatus.from.
        val missionStatusVal = jsonObject.getIntegerOrZero("stts")
        val missionStatus = EarningsConfig.MissionStatus.from(missionStatusVal)
        return EarningsConfig(missionRewardId, times, coin, dailyMissionTimes, missionStatus)
    }
}
