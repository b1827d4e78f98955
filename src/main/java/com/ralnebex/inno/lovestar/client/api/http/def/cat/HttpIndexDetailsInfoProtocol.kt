/*
 * Holds the endpoint path and response keys for the home page details request. It defines no
 * request keys, so the call sends only the path. The response mixes cat state, couple binding
 * data, both sides' cat food counts and novice guide flags.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpIndexDetailsInfoProtocol {
    /**
     * 获取首页详情页的信息
     */
    const val URL = "v1/cpl/indx"
    /**
     * LOVE_TIME uses the same key that HttpEditLoveTimeProtocol sends. LOVER_NICKNAME uses the
     * same key as the cat nickname edit request, so one key means different things depending on
     * the endpoint.
     */
    object Inbound {
        /** 是否喂过猫了 */
        const val WHETHER_FED_CAT_TOGETHER = "fc"
        /** 情侣关系绑定时间 */
        const val BIND_TIME = "bndt"
        /** 小猫昵称 */
        const val CAT_NAME = "ctnm"
        /** 小猫状态: {0:正常; 10:离家出走} */
        const val CAT_STATUS = "ctstts"
        /** 情侣uid */
        const val LOVER_UID = "uid"
        /** 情侣昵称 */
        const val LOVER_NICKNAME = "unk"
        /** 情侣头像 */
        const val LOVER_AVATAR = "avtr"
        /** 绑定状态 */
        const val BIND_STATUS = "bndstts"
        /** 自己猫粮 */
        const val AMOUNT_OF_CAT_FOOD_FOR_OWN = "myctfds"
        /** 情侣猫粮 */
        const val AMOUNT_OF_CAT_FOOD_FOR_LOVER = "cplctfds"
        /** 是否显示绑定窗口 */
        const val WHETHER_SHOW_BIND = "bsw"
        /** 是否完成首页的双击屏幕效果 */
        const val WHETHER_ACCOMPLISH_SCREEN_TOUCH = "st"
        /** 今天是否已经在 首页 领取了猫粮 */
        const val WHETHER_COLLECTED_CAT_FOOD = "gcf"
        /** 情侣关系信息 */
        const val COUPLE_INFO = "cpl"
        /** 相爱时间毫秒 */
        const val LOVE_TIME = "intcplt"
        /** 新手引导信息 */
        const val NOVICE_GUIDE_INFO = "ng"
    }
}
