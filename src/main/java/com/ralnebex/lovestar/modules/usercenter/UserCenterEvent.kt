/*
 * Maps integer user-center event codes to enum constants, with from() turning a raw code into its
 * constant.
 */
package com.ralnebex.lovestar.modules.usercenter

object UserCenterEvent {
    /**
     * 系统通知消息类型
     */
    enum class UserCenterEventType(val value: Int) {
        OTHER(0),
        BIND(1),    //亲密付未绑定
        USER(2),    //修改用户信息
        COUPLE(3);   //情侣界面

        companion object {
            fun from(value: Int): UserCenterEventType {
                // Scans the constants in declaration order and returns the first one whose value
                // equals the given code.
                UserCenterEventType.values().forEach { if (it.value == value) return it }
                // Unknown values map to OTHER.
                return OTHER
            }
        }
    }

}
