/*
 * Builds a MissionSchedule from a JSON object holding the total and the completed mission counts.
 * Both counts are read with getIntegerOrNotSet and passed in that order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionSchedule

import kotlin.jvm.JvmStatic

object MissionScheduleParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): MissionSchedule {
        val totalMissionNum = jsonObject.getIntegerOrNotSet("ttl")
        val completedMissionNum = jsonObject.getIntegerOrNotSet("dn")
        return MissionSchedule(totalMissionNum, completedMissionNum)
    }
}
