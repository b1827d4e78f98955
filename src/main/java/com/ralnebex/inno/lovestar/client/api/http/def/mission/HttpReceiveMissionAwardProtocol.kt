/*
 * Holds the path, the two request keys and result codes for claiming a mission reward.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.mission

/**
 * Description:
 * 领取任务奖励
 */
object HttpReceiveMissionAwardProtocol {

    const val URL = "mssn/rcvawrds"

    object Outbound {
        const val MISSION_ID = "mssnid"
        const val EARNING_ID = "mssncmpltrwrdid"
    }

    /**
     * The shared codes 0, 1, 5 and 6 sit beside the mission-specific codes from 170001 to 170035.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
        const val REPETITION = 6
        const val MISSION_UNDONE = 170001
        const val ALREADY_RECEIVED = 170002
        const val NO_AWARD = 170003
        const val MISSION_NOT_EXIST = 170004
        const val COUPLE_ALREADY_RECEIVED_MISSION = 170035
    }

}
