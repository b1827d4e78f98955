/*
 * Event carrying the GeneralUser data of the newly bound pairing user.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

class UserBoundEvent(
    /**
     * 配对用户的 "general user" 数据。
     */
    val boundUser: GeneralUser,
)
