package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

/**
 * Socket服务通知的当前用户数据
 */
open class CrHmMeData(
    /** 昵称 */
    val nickname: String,
    /** 用户头像地址的拓展前缀 */
    val avatarUrlExPfx: String,
)
