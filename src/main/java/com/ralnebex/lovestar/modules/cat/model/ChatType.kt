/*
 * Lists the chat states with their integer codes 0 to 9, and from turns a code back into a state.
 */
package com.ralnebex.lovestar.modules.cat.model

enum class ChatType(val type: Int) {
    UNBOUND(0),       // 解绑
    WAITING_BINDING(1),  // 等待绑定
    GUIDE_GET_FOOD(2),  // 引导去开盲盒
    GUIDE_FEED_CAT(3),  // 引导去喂猫
    REMIND_OTHER(4),  // 提醒对方去喂猫
    HUNGRY_ONE(5),     // 饥饿
    HUNGRY_TWO(6),    // 更加饥饿
    LOST(7),           // 丢失猫
    RECALL(8),        //  遛猫状态
    NORMAL(9)          // 正常状态

    ;

    companion object {
        /**
         * Unknown codes such as 10 or -1 map to UNBOUND instead of failing.
         */
        fun from(type: Int): ChatType {
            val result = values().find { it.type == type }
            return result ?: ChatType.UNBOUND
        }
    }
}
