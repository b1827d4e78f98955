/*
 * A mission with no jump target field of its own, so its jumpToType is always UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

/**
 * 未知类型的任务.
 */
class UnknownMission(
        missionId: Long,
        title: String,
        subhead: String,
        btnText: String,
        missionType: MissionType,
        earningsConfigs: List<EarningsConfig>) : Mission(missionId, title, subhead, btnText, missionType, earningsConfigs) {

    override val jumpToType: JumpToType
        get() = JumpToType.UNKNOWN
}
