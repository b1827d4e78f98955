/*
 * Holds the fields shared by every mission. Each concrete subclass returns a fixed jumpToType that
 * tells callers how the button navigates.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

abstract class Mission protected constructor(
        val missionId: Long,
        val title: String,
        val subhead: String,
        val btnText: String,
        val missionType: MissionType,
        val earningsConfigs: List<EarningsConfig>) {

    abstract val jumpToType: JumpToType
}
