/*
 * A mission that carries webUrl for its H5 page and always reports H5_WEB as its jumpToType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

class JumpWebMission(
        missionId: Long,
        title: String,
        subhead: String,
        btnText: String,
        missionType: MissionType,
        val webUrl: String,
        earningsConfigs: List<EarningsConfig>) : Mission(missionId, title, subhead, btnText, missionType, earningsConfigs) {

    override val jumpToType: JumpToType
        get() = JumpToType.H5_WEB
}
