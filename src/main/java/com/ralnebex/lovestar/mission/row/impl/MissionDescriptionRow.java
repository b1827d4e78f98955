/*
 * Wraps one Mission as a MISSION_DESCRIPTION row. The reference is kept as given and getMission
 * returns that same object.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.inno.lovestar.client.javabehind.model.mission.Mission;
import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class MissionDescriptionRow implements IAwardViewRow {
    private Mission mission;

    public MissionDescriptionRow(Mission mission) {
        this.mission = mission;
    }

    public Mission getMission() {
        return mission;
    }

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.MISSION_DESCRIPTION;
    }
}
