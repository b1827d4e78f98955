/*
 * Reads a quiet period from two "hh:mm" strings in a settings object and returns a PeriodImpl of
 * two TimeImpl values. It returns NullPeriod when either key is missing or either string does not
 * split into exactly two pieces.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting
import com.ralnebex.inno.lovestar.client.core.model.base.NullPeriod
import com.ralnebex.inno.lovestar.client.core.model.base.Period
import com.ralnebex.inno.lovestar.client.core.model.base.PeriodImpl
import com.ralnebex.inno.lovestar.client.core.model.base.TimeImpl

object QuietPeriodParser {
    // QUIET_PERIOD_START_TIME: 0:00(hh:mm)
    fun parse(jsonObject: JsonObject): Period {
        var result: Period = NullPeriod
        if (jsonObject.has(LbSetting.QUIET_PERIOD_START_TIME.toString()) &&
            jsonObject.has(LbSetting.QUIET_PERIOD_END_TIME.toString())) {
            val strStartTime = JsonParser.getStringOrEmpty(
                jsonObject,
                LbSetting.QUIET_PERIOD_START_TIME.toString()
            )
            val strEndTime = JsonParser.getStringOrEmpty(
                jsonObject,
                LbSetting.QUIET_PERIOD_END_TIME.toString()
            )
            val pieceStartTime = strStartTime.split(":".toRegex()).toTypedArray()
            val pieceEndTime = strEndTime.split(":".toRegex()).toTypedArray()
            // Example: start "22:30" and end "7:00" split into ["22","30"] and ["7","00"], giving
            // TimeImpl(22, 30) and TimeImpl(7, 0). A value with no colon yields one piece and
            // leaves NullPeriod.
            if (2 == pieceStartTime.size && 2 == pieceEndTime.size) {
                result = PeriodImpl(
                    TimeImpl(pieceStartTime[0].toInt(), pieceStartTime[1].toInt()),
                    TimeImpl(pieceEndTime[0].toInt(), pieceEndTime[1].toInt())
                )
            }
        }
        return result
    }
}
