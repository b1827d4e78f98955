/*
 * Lists mission categories by int code. from maps a code back to its constant.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

/**
 * 任务类型.
 */
enum class MissionType(val value: Int) {
    UNKNOWN(0),

    // 日常任务
    DAILY_MISSION(1),

    // 新手任务
    NEW_MISSION(2),

    // 定时挑战任务
    CHALLENGE_MISSION(3);

    companion object {

        /**
         * Any code other than 0 to 3 yields UNKNOWN, e.g. from(7) returns UNKNOWN.
         */
        fun from(value: Int): MissionType {
            var result = UNKNOWN
            for (m in values()) {
                if (value == m.value) {
                    result = m
                    break
                }
            }
            return result
        }
    }
}
