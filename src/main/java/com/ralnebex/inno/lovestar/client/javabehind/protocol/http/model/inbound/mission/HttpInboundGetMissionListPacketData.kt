/*
 * Holds the parsed mission list reply. The three mission lists start empty and stay empty unless
 * filled, and the schedule stays null until one is set.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.Mission
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionSchedule
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The daily, new and challenge missions and today's progress.
 */
class HttpInboundGetMissionListPacketData : HttpInboundPacketData() {
    var dailyMissions: ImmutableList<Mission> = ImmutableList.of()
    var newMissions: ImmutableList<Mission> = ImmutableList.of()
    var challengeMissions: ImmutableList<Mission> = ImmutableList.of()
    var missionSchedule: MissionSchedule? = null
}
