/*
 * Defines the row contract for the mission page list. Every row reports one RewardViewType, and
 * that type's int value is the view type that ViewHolderCreateProxy maps back to the enum when it
 * creates view holders.
 */
package com.ralnebex.lovestar.mission.row.base;

public interface IAwardViewRow {
    /**
     * 任务页面每一行的类型
     */
    enum RewardViewType {
        MISSION_TOP_TITLE(0), //任务页面的顶部标题
        MISSION_TITLE(1),     //任务标题
        MISSION_DESCRIPTION(2), //新手任务和每日任务的明细展示
        NOVICE_MISSION_EXPANDED(3), //展开的新手任务折叠View
        NOVICE_MISSION_COLLAPSED(4),//收缩的新手任务折叠View
        DAILY_MISSION_EXPANDED(5),  //展开的每日任务折叠View
        DAILY_MISSION_COLLAPSED(6), //收缩的每日任务折叠View
        LOTTERY(7),                 //奖励抽奖
        EMPTY_DATA_PLACEHOLDER(8)   //无数据占位布局View
        ;


        private final int typeValue;

        RewardViewType(int numberValue) {
            this.typeValue = numberValue;
        }

        /**
         * Searches values() in order and returns the first constant whose number matches. An
         * unknown number such as 99 does not fail: it falls back to MISSION_TITLE and yields a
         * title row.
         */
        public static RewardViewType from(int numberValue) {
            for (RewardViewType type : values()) {
                if (type.getTypeValue() == numberValue) {
                    return type;
                }
            }
            return MISSION_TITLE;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }

    RewardViewType getRewardViewRowType();

}
