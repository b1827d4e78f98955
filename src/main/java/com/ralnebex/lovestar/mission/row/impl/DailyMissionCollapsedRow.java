/*
 * Row with no data that only reports the DAILY_MISSION_COLLAPSED view type for the mission list.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class DailyMissionCollapsedRow implements IAwardViewRow {

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.DAILY_MISSION_COLLAPSED;
    }
}
