/*
 * A mission whose button opens the native page named by appClassName. It fixes jumpToType to
 * APP_NATIVE, so callers holding a Mission can branch on that value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

import com.google.common.collect.ImmutableList

/**
 * app 原生任务类型.
 * @property appClassName 客户端原生各个页面的 className. 用于跳转到对应的各个页面.
 */
class JumpNativeMission(
        missionId: Long,
        title: String,
        subhead: String,
        btnText: String,
        missionType: MissionType,
        val appClassName: String,
        earningsConfigs: ImmutableList<EarningsConfig>) : Mission(missionId, title, subhead, btnText, missionType, earningsConfigs) {

    override val jumpToType: JumpToType
        get() = JumpToType.APP_NATIVE
}
