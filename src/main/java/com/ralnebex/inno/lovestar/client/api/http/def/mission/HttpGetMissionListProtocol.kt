/*
 * Holds the path, the request key for the OS type, three response list keys plus a daily schedule
 * key, and two result codes for fetching missions.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.mission

/**
 * Description:
 * 获取任务列表
 */
object HttpGetMissionListProtocol {

    const val URL = "mssn/gtlst"

    object Outbound {
        const val OS_TYPE = "ostp"
    }

    object Inbound {
        const val DAILY_LIST = "dlylst"
        const val NEW_LIST = "nwlst"
        const val CHALLENGE_LIST = "chllnglst"
        const val DAILY_SCHEDULE = "dlyprcss"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }

}
