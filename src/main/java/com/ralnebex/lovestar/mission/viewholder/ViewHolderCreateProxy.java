/*
 * Turns a RecyclerView view type int into a view holder. The int is mapped to a RewardViewType, a
 * switch picks the layout resource and the ViewHolderSet class, and getView inflates that layout
 * against the parent. The novice and daily expanded rows share one layout, as do the two collapsed
 * rows, and they differ only in holder class.
 */
package com.ralnebex.lovestar.mission.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;

public class ViewHolderCreateProxy {
    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // Any unknown int has already become MISSION_TITLE at this point. The default branch is
        // therefore reached only when an enum constant has no case below.
        IAwardViewRow.RewardViewType rewardViewType = IAwardViewRow.RewardViewType.from(viewType);
        switch (rewardViewType) {
            case MISSION_TOP_TITLE:
                return new ViewHolderSet.MissionTopTiTleView(getView(layoutInflater, viewGroup, R.layout.item_mission_top_title_view));
            case MISSION_TITLE:
                return new ViewHolderSet.MissionTiTleView(getView(layoutInflater, viewGroup, R.layout.item_mission_normal_title_view));
            case MISSION_DESCRIPTION:
                return new ViewHolderSet.MissionDescriptionView(getView(layoutInflater, viewGroup,R.layout.item_mission_description_view));
            case NOVICE_MISSION_EXPANDED:
                return new ViewHolderSet.NoviceMissionExpandedView(getView(layoutInflater, viewGroup, R.layout.item_mission_expanded_view));
            case NOVICE_MISSION_COLLAPSED:
                return new ViewHolderSet.NoviceMissionCollapsedView(getView(layoutInflater, viewGroup, R.layout.item_mission_collapsed_view));
            case DAILY_MISSION_EXPANDED:
                return new ViewHolderSet.DailyMissionExpandedView(getView(layoutInflater, viewGroup,R.layout.item_mission_expanded_view));
            case DAILY_MISSION_COLLAPSED:
                return new ViewHolderSet.DailyMissionCollapsedView(getView(layoutInflater, viewGroup,R.layout.item_mission_collapsed_view));
            case LOTTERY:
                return new ViewHolderSet.DailyMissionLotteryView(getView(layoutInflater, viewGroup,R.layout.item_mission_lottery_view));
            case EMPTY_DATA_PLACEHOLDER:
                // The placeholder layout is wrapped in the DailyMissionLotteryView holder class.
                // That constructor then looks up the lottery ids inside the placeholder layout.
                return new ViewHolderSet.DailyMissionLotteryView(getView(layoutInflater, viewGroup,R.layout.item_mission_data_empty_view));
            default:
                return new ViewHolderSet.MissionTiTleView(getView(layoutInflater, viewGroup, R.layout.item_mission_normal_title_view));
        }
    }
    /**
     * Inflates layoutId using viewGroup for layout params. Passing false leaves the view
     * unattached, since RecyclerView adds it itself and a view that already has a parent cannot be
     * added again.
     */
    private static View getView(LayoutInflater layoutInflater, ViewGroup viewGroup, @LayoutRes int layoutId) {
        return layoutInflater.inflate(layoutId, viewGroup, false);
    }
}
