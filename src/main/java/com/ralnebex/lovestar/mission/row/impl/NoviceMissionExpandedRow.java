/*
 * Mutable NOVICE_MISSION_EXPANDED row holding hideMissionCount and hideMissionTotalRewardCoin.
 * Both are set at construction and can be changed later through setters, in the same shape as
 * DailyMissionExpandedRow.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class NoviceMissionExpandedRow implements IAwardViewRow {
    private int hideMissionCount;
    private int hideMissionTotalRewardCoin;

    /**
     * Values are stored unchecked. A count of zero or below is kept as given.
     */
    public NoviceMissionExpandedRow(int hideMissionCount, int hideMissionTotalRewardCoin) {
        this.hideMissionCount = hideMissionCount;
        this.hideMissionTotalRewardCoin = hideMissionTotalRewardCoin;
    }

    public int getHideMissionCount() {
        return hideMissionCount;
    }

    public void setHideMissionCount(int hideMissionCount) {
        this.hideMissionCount = hideMissionCount;
    }

    public int getHideMissionTotalRewardCoin() {
        return hideMissionTotalRewardCoin;
    }

    public void setHideMissionTotalRewardCoin(int hideMissionTotalRewardCoin) {
        this.hideMissionTotalRewardCoin = hideMissionTotalRewardCoin;
    }

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.NOVICE_MISSION_EXPANDED;
    }
}
