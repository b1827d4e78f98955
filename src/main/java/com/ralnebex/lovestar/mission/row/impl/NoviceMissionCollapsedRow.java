/*
 * Row with no data that only reports the NOVICE_MISSION_COLLAPSED view type for the mission list.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class NoviceMissionCollapsedRow implements IAwardViewRow {

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.NOVICE_MISSION_COLLAPSED;
    }
}
