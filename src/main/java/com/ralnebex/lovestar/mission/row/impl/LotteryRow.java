/*
 * LOTTERY row that holds a fixed totalNeedCompleteMissionCount and a completed count. The
 * completed count can only grow, by one per updateAlreadyCompleteMissionCount call.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class LotteryRow implements IAwardViewRow {
    private int totalNeedCompleteMissionCount;
    private int alreadyCompleteMissionCount;

    public LotteryRow(int totalNeedCompleteMissionCount, int alreadyCompleteMissionCount) {
        this.totalNeedCompleteMissionCount = totalNeedCompleteMissionCount;
        this.alreadyCompleteMissionCount = alreadyCompleteMissionCount;
    }

    public int getTotalNeedCompleteMissionCount() {
        return totalNeedCompleteMissionCount;
    }

    public int getAlreadyCompleteMissionCount() {
        return alreadyCompleteMissionCount;
    }

    /**
     * Adds exactly one with no check against the total. Starting at 4 of 5, two calls give 6,
     * which exceeds the total.
     */
    public void updateAlreadyCompleteMissionCount() {
        this.alreadyCompleteMissionCount++;
    }

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.LOTTERY;
    }
}
