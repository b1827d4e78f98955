/*
 * Groups one view holder per mission-page row layout as static nested classes. Each constructor
 * runs findViewById once on the inflated item view and stores the children in fields. Getters then
 * hand those views to binding code without repeated lookups. Constructors are package-private, so
 * holders are built only within this package, as ViewHolderCreateProxy does. Each lookup id must
 * exist in the layout that the proxy inflates for that class, or the field stays null.
 */
package com.ralnebex.lovestar.mission.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mission.widget.MissionCompleteProgressView;
import com.ralnebex.lovestar.widget.textview.number.NumberRunningTextView;

public class ViewHolderSet {

    /**
     * Holder for the top title layout. tvMyCoin is typed as NumberRunningTextView, so the view
     * with that id must be that widget or the assignment throws ClassCastException.
     */
    public static final class MissionTopTiTleView extends RecyclerView.ViewHolder {

        private final TextView tvMissionTopTitle;
        private final NumberRunningTextView tvMyCoin;
        /**
         * Not final, unlike the other two fields, though it is assigned only here in the
         * constructor.
         */
        private LinearLayout llMissionTitleRoot;
        MissionTopTiTleView(View itemView) {
            super(itemView);
            llMissionTitleRoot = itemView.findViewById(R.id.llMissionTitleRoot);
            tvMissionTopTitle = itemView.findViewById(R.id.tvMissionTopTitle);
            tvMyCoin = itemView.findViewById(R.id.tvMyCoin);
        }

        public LinearLayout getLlMissionTitleRoot() {
            return llMissionTitleRoot;
        }

        public TextView getTvMissionTopTitle() {
            return tvMissionTopTitle;
        }

        public NumberRunningTextView getTvMyCoin() {
            return tvMyCoin;
        }
    }
    /**
     * Holder for the normal mission title layout. The proxy's default branch also creates it.
     */
    public static final class MissionTiTleView extends RecyclerView.ViewHolder {

        private final LinearLayout llMissionTitle;
        private final TextView tvMissionTitle;
        MissionTiTleView(View itemView) {
            super(itemView);
            // 标题类型
            llMissionTitle = itemView.findViewById(R.id.llMissionTitle);
            tvMissionTitle = itemView.findViewById(R.id.tvMissionTitle);
        }

        public LinearLayout getLlMissionTitle() {
            return llMissionTitle;
        }

        public TextView getTvMissionTitle() {
            return tvMissionTitle;
        }

    }

    /**
     * Holder for one mission's detail row. All seven child views are looked up once here and never
     * reassigned.
     */
    public static final class MissionDescriptionView extends RecyclerView.ViewHolder {
        private final RelativeLayout rlMissionDescriptionRoot;
        private final TextView tvMainTitle;
        private final TextView tvSubTitle;
        private final TextView tvCoin;
        private final TextView tvMissionOperation;
        private final TextView tvMissionProgress;
        /**
         * Typed as a plain View, so the element with id cutLine may be any widget class.
         */
        private final View cutLine;

        MissionDescriptionView(View itemView) {
            super(itemView);
            rlMissionDescriptionRoot = itemView.findViewById(R.id.rlMissionDescriptionRoot);
            tvMainTitle = itemView.findViewById(R.id.tvMainTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvCoin = itemView.findViewById(R.id.tvCoin);
            tvMissionOperation = itemView.findViewById(R.id.tvMissionOperation);
            tvMissionProgress = itemView.findViewById(R.id.tvMissionProgress);
            cutLine = itemView.findViewById(R.id.cutLine);
        }

        public TextView getTvMainTitle() {
            return tvMainTitle;
        }

        public TextView getTvSubTitle() {
            return tvSubTitle;
        }

        public TextView getTvCoin() {
            return tvCoin;
        }

        public TextView getTvMissionOperation() {
            return tvMissionOperation;
        }

        public TextView getTvMissionProgress() {
            return tvMissionProgress;
        }

        public RelativeLayout getRlMissionDescriptionRoot() {
            return rlMissionDescriptionRoot;
        }

        public View getCutLine() {
            return cutLine;
        }
    }

    /**
     * Novice expanded holder over the item_mission_expanded_view layout. The daily expanded holder
     * uses the same layout and tvExpandedView id, so a layout change affects both.
     */
    public static final class NoviceMissionExpandedView extends RecyclerView.ViewHolder {
        // 展开类型的View
        private final TextView expandedView;
        NoviceMissionExpandedView(View itemView) {
            super(itemView);
            expandedView = itemView.findViewById(R.id.tvExpandedView);
        }

        public TextView getExpandedView() {
            return expandedView;
        }
    }

    /**
     * Novice collapsed holder over item_mission_collapsed_view. It shares that layout and the
     * tvCollapsedView id with DailyMissionCollapsedView.
     */
    public static final class NoviceMissionCollapsedView extends RecyclerView.ViewHolder {
        // 收拢类型的View
        private final TextView collapsedTextView;

        NoviceMissionCollapsedView(View itemView) {
            super(itemView);
            collapsedTextView = itemView.findViewById(R.id.tvCollapsedView);
        }

        public TextView getCollapsedTextView() {
            return collapsedTextView;
        }
    }

    /**
     * Daily counterpart of NoviceMissionExpandedView, with the same layout and lookup but a
     * distinct class per view type.
     */
    public static final class DailyMissionExpandedView extends RecyclerView.ViewHolder {
        // 展开类型的View
        private final TextView expandedView;

        DailyMissionExpandedView(View itemView) {
            super(itemView);
            expandedView = itemView.findViewById(R.id.tvExpandedView);
        }

        public TextView getExpandedView() {
            return expandedView;
        }
    }

    /**
     * Daily counterpart of NoviceMissionCollapsedView, with the same layout and lookup but a
     * distinct class per view type.
     */
    public static final class DailyMissionCollapsedView extends RecyclerView.ViewHolder {
        // 收拢类型的View
        private final TextView collapsedTextView;

        DailyMissionCollapsedView(View itemView) {
            super(itemView);
            collapsedTextView = itemView.findViewById(R.id.tvCollapsedView);
        }
        public TextView getCollapsedTextView() {
            return collapsedTextView;
        }
    }

    /**
     * The proxy builds this holder for both the lottery layout and the empty placeholder layout.
     * With the placeholder, any id that layout lacks leaves its field null, so the getters can
     * return null. If missionProgress is present, it must be a MissionCompleteProgressView.
     */
    public static final class DailyMissionLotteryView extends RecyclerView.ViewHolder {
        // 抽奖类型的View
        private final MissionCompleteProgressView missionProgress;
        private final TextView tvMissionProgressDes;
        private final TextView tvGoLottery;
        private final RelativeLayout rlLotteryBg;
        private final TextView tvLotteryDes;

        DailyMissionLotteryView(View itemView) {
            super(itemView);
            missionProgress = itemView.findViewById(R.id.missionProgress);
            tvMissionProgressDes = itemView.findViewById(R.id.tvMissionProgressDes);
            tvGoLottery = itemView.findViewById(R.id.tvGoLottery);
            rlLotteryBg = itemView.findViewById(R.id.rlLotteryBg);
            tvLotteryDes = itemView.findViewById(R.id.tvLotteryDes);
        }

        public MissionCompleteProgressView getMissionProgress() {
            return missionProgress;
        }

        public TextView getTvMissionProgressDes() {
            return tvMissionProgressDes;
        }

        public TextView getTvGoLottery() {
            return tvGoLottery;
        }

        public RelativeLayout getRlLotteryBg() {
            return rlLotteryBg;
        }

        public TextView getTvLotteryDes() {
            return tvLotteryDes;
        }
    }
}
