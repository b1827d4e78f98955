/*
 * Key names for red packet milestone status, in six groups (weekly, monthly, quarterly,
 * semi-annual, annual and bound). Every group has exactly four keys, listed in the same order: an
 * achieved flag, a date, a reward coin and a reward amount. Each of the twenty-four values is
 * distinct, so no key is shared across groups.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.redpacket

object RedPacketMilestoneStatusObject {
    
    /**
     * The first key of each group is the achieved flag; the date, coin and amount keys follow it
     * in that order.
     */
    const val WEEKLY_MILESTONE_ACHIEVED = "wk"
    
    const val WEEKLY_MILESTONE_DATE = "wkdt"
    
    const val WEEKLY_REWARD_COIN = "wkcn"
    
    const val WEEKLY_REWARD_AMOUNT = "wkcsh"
    
    const val MONTHLY_MILESTONE_ACHIEVED = "mnth"
    
    const val MONTHLY_MILESTONE_DATE = "mnthdt"
    
    const val MONTHLY_REWARD_COIN = "mnthcn"
    
    const val MONTHLY_REWARD_AMOUNT = "mnthcsh"
    
    const val QUARTERLY_MILESTONE_ACHIEVED = "qtr"
    
    const val QUARTERLY_MILESTONE_DATE = "qtrdt"
    
    const val QUARTERLY_REWARD_COIN = "qtrcn"
    
    const val QUARTERLY_REWARD_AMOUNT = "qtrcsh"
    
    const val SEMI_ANNUAL_MILESTONE_ACHIEVED = "hlfyr"
    
    const val SEMI_ANNUAL_MILESTONE_DATE = "hlfydt"
    
    const val SEMI_ANNUAL_REWARD_COIN = "hlfyrcn"
    
    const val SEMI_ANNUAL_REWARD_AMOUNT = "hlfyrcsh"
    
    const val ANNUAL_MILESTONE_ACHIEVED = "yr"
    
    const val ANNUAL_MILESTONE_DATE = "yrdt"
    
    const val ANNUAL_REWARD_COIN = "yrcn"
    
    const val ANNUAL_REWARD_AMOUNT = "yrcsh"
    
    /**
     * The bound group has the same four-key layout as the five periodic groups above.
     */
    const val BOUND_MILESTONE_ACHIEVED = "rgstr"
    
    const val BOUND_MILESTONE_DATE = "rgstrdt"
    
    const val BOUND_REWARD_COIN = "rgstrcn"
    
    const val BOUND_REWARD_AMOUNT = "rgstrcsh"
}
