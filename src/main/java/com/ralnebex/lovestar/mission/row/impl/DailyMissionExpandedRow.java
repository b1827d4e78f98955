/*
 * Mutable DAILY_MISSION_EXPANDED row holding alreadyGetMissionCount and
 * alreadyGetMissionTotalRewardCoin. Both are set at construction and can be changed later through
 * setters. It shares the expanded layout with the novice expanded row but maps to its own holder
 * class.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class DailyMissionExpandedRow implements IAwardViewRow {
    private int alreadyGetMissionCount;
    private int alreadyGetMissionTotalRewardCoin;

    /**
     * Neither value is checked, so zero or negative numbers are stored exactly as given.
     */
    public DailyMissionExpandedRow(int alreadyGetMissionCount, int alreadyGetMissionTotalRewardCoin) {
        this.alreadyGetMissionCount = alreadyGetMissionCount;
        this.alreadyGetMissionTotalRewardCoin = alreadyGetMissionTotalRewardCoin;
    }

    public int getAlreadyGetMissionCount() {
        return alreadyGetMissionCount;
    }

    public void setAlreadyGetMissionCount(int alreadyGetMissionCount) {
        this.alreadyGetMissionCount = alreadyGetMissionCount;
    }

    public int getAlreadyGetMissionTotalRewardCoin() {
        return alreadyGetMissionTotalRewardCoin;
    }

    public void setAlreadyGetMissionTotalRewardCoin(int alreadyGetMissionTotalRewardCoin) {
        this.alreadyGetMissionTotalRewardCoin = alreadyGetMissionTotalRewardCoin;
    }

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.DAILY_MISSION_EXPANDED;
    }
}
