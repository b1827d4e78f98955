/*
 * Six milestones, from binding to annual, each with an achievement flag, coin reward and date.
 */
package com.ralnebex.inno.lovestar.client.core.model.redpacket

import java.util.Date

class RedPacketMilestoneStatus(
    val bindMilestone: LbMilestone,
    val weeklyMilestone: LbMilestone,
    val monthlyMilestone: LbMilestone,
    val quarterlyMilestone: LbMilestone,
    val semiAnnualMilestone: LbMilestone,
    val annualMilestone: LbMilestone
) {
    /**
     * date is non-null even when isAchieved is false.
     */
    class LbMilestone(val isAchieved: Boolean, val rewardCoin: Int, val date: Date)
}
