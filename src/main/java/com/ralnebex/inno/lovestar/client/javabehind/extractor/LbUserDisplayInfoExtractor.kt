/*
 * Builds a UserDisplayInfoImpl from the user id, nickname and avatarUrlExPfx of either the current
 * Me or a TypeKnownUser. Both shapes reach callers as the same UserDisplayInfo type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser

import kotlin.jvm.JvmStatic

object LbUserDisplayInfoExtractor {

    @JvmStatic
    fun extract(me: Me): UserDisplayInfo =
            UserDisplayInfoImpl(me.userId, me.nickname, me.avatarUrlExPfx)

    @JvmStatic
    fun extract(user: TypeKnownUser): UserDisplayInfo =
            UserDisplayInfoImpl(user.userId, user.nickname, user.avatarUrlExPfx)
}
