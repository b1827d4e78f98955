/*
 * Turns a mission-list HTTP response into typed missions. The entry parse extracts the data object
 * and fills three mission lists and a schedule on the caller's packet. Each list goes through the
 * array overload, which calls the object overload for each element. That overload reads the shared
 * fields, parses rewards through EarningsParser, and picks a Mission subclass from the jump type.
 * Daily progress is handed to MissionScheduleParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpNativeMission
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpToType
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpWebMission
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.Mission
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionType
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.UnknownMission
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionListPacketData

object HttpInboundGetMissionListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetMissionListPacketData) {
        val jsonData: JsonObject = HttpResponseDataParser.getDataObject(rawData)
        with(JsonParser) {
            // The three lists use separate keys and the same array overload. Each assignment
            // stands alone, so their order has no effect on the result.
            inboundData.dailyMissions = parse(jsonData.getJsonArray("dlylst"))
            inboundData.newMissions = parse(jsonData.getJsonArray("nwlst"))
            inboundData.challengeMissions = parse(jsonData.getJsonArray("chllnglst"))
            inboundData.missionSchedule = MissionScheduleParser.parse(jsonData.getJsonObject("dlyprcss"))
        }
    }

    /**
     * Builds the list in array order. Inside with(JsonParser), parse(jsonArray.getJsonObject(i))
     * picks the JsonObject overload below by argument type, so this does not recurse into itself.
     */
    fun parse(jsonArray: JsonArray): ImmutableList<Mission> {
        val builder = ImmutableList.builder<Mission>()
        with(JsonParser) {
            for (i in 0 until jsonArray.length()) {
                builder.add(parse(jsonArray.getJsonObject(i)))
            }
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): Mission {
        with(JsonParser) {
            val missionId = jsonObject.getLongOrNotSet("mssnid")
            val title = jsonObject.getStringOrEmpty("ttl")
            val description = jsonObject.getStringOrEmpty("sbhdng")
            val buttonText = jsonObject.getStringOrEmpty("bttntxt")
            // Both type codes are read with getIntegerOrZero. The raw integers are converted by
            // MissionType.from and JumpToType.from before they are used.
            val missionTypeVal = jsonObject.getIntegerOrZero("mssnctgrytyp")
            val jumpToVal = jsonObject.getIntegerOrZero("rdrcttyp")
            val missionType = MissionType.from(missionTypeVal)
            // Rewards are parsed for every mission, whatever its jump type, and passed to each of
            // the three subclasses.
            val earningsConfigs = EarningsParser.parse(jsonObject.getJsonArray("cmpltrwrd"))
            val jumpTo: JumpToType = JumpToType.from(jumpToVal)
            // The jump type decides both the subclass and which extra key is read. APP_NATIVE
            // reads the native class name into JumpNativeMission, and H5_WEB reads a URL into
            // JumpWebMission. Any other value from JumpToType.from yields UnknownMission, which
            // gets no target field.
            return when (jumpTo) {
                JumpToType.APP_NATIVE -> {
                    val nativeActivityClass = jsonObject.getStringOrEmpty("rdrctappclss")
                    JumpNativeMission(
                            missionId, title, description, buttonText,
                            missionType, nativeActivityClass, earningsConfigs
                    )
                }
                JumpToType.H5_WEB -> {
                    val url = jsonObject.getStringOrEmpty("rdrcth5url")
                    JumpWebMission(
                            missionId, title, description,
                            buttonText, missionType, url, earningsConfigs
                    )
                }
                else -> UnknownMission(
                        missionId, title, description,
                        buttonText, missionType, earningsConfigs
                )
            }
        }
    }
}
