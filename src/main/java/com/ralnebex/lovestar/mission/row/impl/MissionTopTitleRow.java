/*
 * Row with no data that only reports the MISSION_TOP_TITLE view type at the head of the page.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class MissionTopTitleRow implements IAwardViewRow {

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.MISSION_TOP_TITLE;
    }
}
