/*
 * Row with no data that only reports the EMPTY_DATA_PLACEHOLDER view type for the placeholder
 * layout.
 */
package com.ralnebex.lovestar.mission.row.impl;

import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class EmptyDataView implements IAwardViewRow {

    @Override
    public RewardViewType getRewardViewRowType() {
        return RewardViewType.EMPTY_DATA_PLACEHOLDER;
    }
}
