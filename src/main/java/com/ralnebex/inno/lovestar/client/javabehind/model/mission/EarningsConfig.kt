/*
 * Holds one reward tier of a mission: the times the task must be done, the diamond reward,
 * progress so far and a status that MissionStatus.from decodes from an int.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

class EarningsConfig(
        val earningsId: Long,
        /**
         * 任务要求的次数.
         */
        val times: Int,
        /**
         * 钻石
         */
        val earning: Int,
        /**
         * 当前已达成次数
         */
        val currentTimes: Int,
        /**
         * 任务完成状态.
         */
        val missionStatus: MissionStatus
) {

    enum class MissionStatus(val value: Int) {
        UNDONE(0),  // 未完成
        DONE(1),  // 已完成，奖励未领取
        RECEIVED(2);  // 已领取奖励.

        companion object {
            /**
             * Linear search over values(). Any code with no match, e.g. 5 or -1, falls back to
             * UNDONE instead of throwing.
             */
            fun from(value: Int): MissionStatus {
                var result = UNDONE
                for (status in values()) {
                    if (value == status.value) {
                        result = status
                        break
                    }
                }
                return result
            }
        }
    }
}
