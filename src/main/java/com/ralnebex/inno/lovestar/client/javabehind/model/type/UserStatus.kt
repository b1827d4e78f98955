package com.ralnebex.inno.lovestar.client.javabehind.model.type

/**
 * 用户状态枚举
 */
enum class UserStatus {
    /**
     * 离线
     */
    OFFLINE,

    /**
     * 在线
     */
    ONLINE,

    /**
     * 后台，监听保活状态
     */
    BACKGROUND,

    /**
     * 在房间里面
     */
    IN_ROOM,

    /**
     * 屏幕暗掉
     */
    SCREEN_OFF
}
