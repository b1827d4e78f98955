/*
 * MISSION_TITLE row holding the title text and a flag that marks whether it heads the daily
 * missions. Both are fixed at construction because there are no setters.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class MissionNormalTitleRow implements IAwardViewRow {
    private String missionTitle;
    /**
     * Package-private and not final, unlike missionTitle. Classes in this package can read it
     * directly, while others use isDailyMissionTitle().
     */
    boolean isDailyMissionTitle;

    public MissionNormalTitleRow(String missionTitle, boolean isDailyMissionTitle) {
        this.missionTitle = missionTitle;
        this.isDailyMissionTitle = isDailyMissionTitle;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public boolean isDailyMissionTitle() {
        return isDailyMissionTitle;
    }

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.MISSION_TITLE;
    }
}
