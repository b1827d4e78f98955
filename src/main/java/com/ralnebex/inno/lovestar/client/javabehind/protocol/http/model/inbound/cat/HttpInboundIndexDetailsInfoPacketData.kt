/*
 * Carries the home-page details received over HTTP: couple binding, the cat's state with both
 * partners' food amounts, and guide-completion flags for each scene. Every property starts with a
 * default (unbound, unknown cat with zero food, all guides incomplete), so a new instance holds
 * defined values before any field is set. The nested enums turn integer codes into statuses
 * through their from functions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

import java.io.Serializable

/**
 * 首页详细信息数据Bean
 *
 */
class HttpInboundIndexDetailsInfoPacketData : HttpInboundPacketData(), Serializable {
    /** 情侣绑定信息  */
    var coupleBoundInfo: CoupleBoundInfo = CoupleBoundInfo(BoundStatus.UNBOUND)

    /** 猫猫信息  */
    var informationAboutCat: InfoAboutCat = InfoAboutCat(CatStatus.UNKNOWN, null, 0, 0)

    /** 不同场景的新手引导完成状态  */
    var noviceGuideCompleteStatus: DifferentScenesNoviceGuideCompleteStatus = DifferentScenesNoviceGuideCompleteStatus()

    /**
     * Only bindStatus is required; the partner and timestamp fields stay null unless set, as in
     * the default UNBOUND value.
     */
    data class CoupleBoundInfo(
        /** 绑定状态  */
        var bindStatus: BoundStatus,
        /** 恋爱日期  */
        var loveTimestamp: Long? = null,
        /** 对方名称  */
        var loverName: String? = null,
        /** 对方头像  */
        var loverAvatar: String? = null,
        /** 情侣uid  */
        var coupleUid: Long? = null,
        /** 绑定时间  */
        var bindTimestamp: Long? = null
    ) : Serializable

    data class InfoAboutCat(
        /** 猫猫状态  */
        var catStatus: CatStatus,
        /** 猫猫名称  */
        var nickname: String? = null,
        /** 我的猫粮量  */
        var amountOfCatFoodForOwn: Int,
        /** 对方猫粮量  */
        var amountOfCatFoodForLover: Int
    ) : Serializable

    data class DifferentScenesNoviceGuideCompleteStatus(
        /** 集抓猫粮情况下是否已完成  */
        var wasCompletedInTheCaseOfCatFoodCollection: Boolean = false,
        /** 一起给猫投喂的情况下是否已完成  */
        var wasCompletedInTheCaseOfCatFeedingCatTogether: Boolean = false,
        /** 点击屏幕的情况下是否已完成  */
        var wasCompletedInTheCaseOfScreenTouch: Boolean = false,
        /** 展示绑定情况下是否已完成  */
        var wasCompleteInTheCaseOfShowBind: Boolean = false
    ) : Serializable

    enum class BoundStatus(val type: Int) {
        COUPLE(1),
        UNBOUND(2),
        WAIT_BINDING(3);

        companion object {
            fun from(type: Int): BoundStatus {
                // Scans values() in order; a code with no match, such as 0, gives UNBOUND instead
                // of throwing.
                return values().find { it.type == type } ?: UNBOUND
            }
        }
    }

    enum class CatStatus(val type: Int) {
        UNKNOWN(-1), FED(1), WAITING_FOR_FEEDING(2), HUNGRY_FEW_DAYS(3), LOST(4);

        companion object {
            fun from(type: Int): CatStatus {
                // Works like BoundStatus.from; an unmatched code such as 5 gives UNKNOWN, the same
                // result as code -1.
                return values().find { it.type == type } ?: UNKNOWN
            }
        }
    }
}
